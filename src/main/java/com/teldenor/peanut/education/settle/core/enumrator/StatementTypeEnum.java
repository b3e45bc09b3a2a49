/*
 * Lists the statement types, each with a numeric code, a display label and a bill-type string.
 * Only the label has a lookup by code here.
 */
package com.teldenor.peanut.education.settle.core.enumrator;

/**
 * @describe 对账单类型枚举
 */
public enum StatementTypeEnum {
    COMPANY_STATEMENT(1, "运营中心对账单", "kdbStatementCompanyV2")
    , OPERATOR_STATEMENT(2, "运营商对账单", "kdbStatementOperatorV2")
    , MEMBER_STATEMENT(3,  "超级会员对账单", "kdbStatementMemberV2");

    private Integer code;
    private String msg;
    /**
     * A separate identifier string, distinct for each constant and reached only through
     * getBillType; nothing here looks a constant up by it.
     */
    private String billType;

    private StatementTypeEnum(Integer code, String msg, String billType) {
        this.code = code;
        this.msg = msg;
        this.billType = billType;
    }

    public Integer getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getBillType() {
        return billType;
    }

    /**
     * Scans values() linearly. It returns null for an unknown or null code; for example, 2 gives
     * the operator statement label.
     */
    public static String getMsgByCode(Integer code) {
        for (StatementTypeEnum item : values()) {
            if (item.getCode().equals(code)) {
                return item.getMsg();
            }
        }
        return null;
    }
}
