/*
 * Stand-in for the maker's shared library (com.teldenor.common), which is not published:
 * only the members this service calls, written from their callers.
 */
package com.teldenor.common.biz.enumerate.third;

/**
 * Order statuses of the education orders (t_sync_order_all_commission_detail.order_status):
 * 3 is completed, 4 is closed.
 */
public enum ThirdFrameworkOrderStatusEnum {
    OVER(4);

    private Integer code;

    ThirdFrameworkOrderStatusEnum(Integer code) {
        this.code = code;
    }

    public Integer getCode() {
        return code;
    }
}
