/*
 * Lists the income categories for order synchronization, with consecutive codes 1 through 6 and a
 * label for each.
 */
package com.teldenor.peanut.education.settle.core.enumrator;

import org.springframework.context.annotation.Description;

@Description("同步订单收益类型")
public enum SynchronizeOrderIncomeTypeEnum {
    PEANUT_EDUCATION_INCOME(1,"花生课代表订单收益"),
    EXPRESS_INCOME(2,"直邮订单收益"),
    LITTLE_STORE_INCOME(3,"小店历史订单收益"),
    YX_BALANCE(4,"直邮余额-旧钱包"),
    HUA_XIANG_CARD_INCOME(5,"日记花享卡收益"),
    ZY_BALANCE(6,"直邮余额-新钱包")
    ;

    /**
     * Codes run 1 to 6 with no gaps; a new constant needs an unused code so getMsgByCode stays
     * unambiguous.
     */
    private Integer code;
    private String msg;

    SynchronizeOrderIncomeTypeEnum(Integer code,String msg){
        this.code=code;
        this.msg=msg;
    }

    public Integer getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Returns the label of the first constant whose code equals the argument, or null when none
     * matches or the argument is null.
     */
    public static String getMsgByCode(Integer code) {
        for (SynchronizeOrderIncomeTypeEnum item : values()) {
            if (item.getCode().equals(code)) {
                return item.getMsg();
            }
        }
        return null;
    }
}
