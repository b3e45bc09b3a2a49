/*
 * Stand-in for the maker's shared library (com.teldenor.common), which is not published:
 * only the members this service calls, written from their callers.
 */
package com.teldenor.common.biz.enumerate.financialmanagement;

/**
 * Withdrawal statuses, compared with fm_with_draw.STATUS.
 */
public enum WithDrawStatusEnum {
    TRANSFER_SUCCESS(3),
    TRANSFER_FAILED(4);

    private Integer code;

    WithDrawStatusEnum(Integer code) {
        this.code = code;
    }

    public Integer getCode() {
        return code;
    }
}
