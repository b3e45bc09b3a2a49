package com.teldenor.peanut.education.settle.core.enumrator;

/**
 * @describe 结算状态枚举，与收益的 is_balance 比较
 */
public enum SettlementStatusEnum {
    /**
     * The income summaries mark refunded rows with is_balance -1.
     */
    INVALID_SETTLEMENT(-1, "失效");

    private Integer code;
    private String msg;

    SettlementStatusEnum(Integer code, String msg) {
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
