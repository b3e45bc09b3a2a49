package com.teldenor.peanut.education.settle.core.enumrator;

/**
 * @describe 收益统计类型枚举
 */
public enum IncomestatisticsEnum {
    /**
     * NONE_ROLE is the type of the summaries that do not split by role; the express summary emits
     * one type per role.
     */
    NONE_ROLE(1, "无角色"),
    GROUP_LEADER(2, "团长"),
    OPERATOR(3, "运营商"),
    RECOMMND_GROUP_LEADER(4, "推荐团长"),
    EXPRESS_BUYER(5, "直邮买家");

    private Integer code;
    private String msg;

    IncomestatisticsEnum(Integer code, String msg) {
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
