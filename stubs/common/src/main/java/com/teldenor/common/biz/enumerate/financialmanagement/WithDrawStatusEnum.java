/*
 * Stand-in for the maker's shared library (com.teldenor.common), which is not published:
 * only the members this service calls, written from their callers.
 */
package com.teldenor.common.biz.enumerate.financialmanagement;

/**
 * Withdrawal statuses, compared with fm_with_draw.STATUS.
 */
public enum WithDrawStatusEnum {
    TRANSFER_SUCCESS(3, "转账成功"),
    TRANSFER_FAILED(4, "转账失败");

    private Integer code;
    private String msg;

    WithDrawStatusEnum(Integer code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public Integer getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
