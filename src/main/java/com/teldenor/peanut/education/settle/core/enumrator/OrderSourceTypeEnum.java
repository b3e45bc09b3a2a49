/*
 * Maps each numeric order-source code to a display label. Every code is a distinct power of two.
 * Both lookups scan values() in declaration order and return null when no constant carries the
 * given code.
 */
package com.teldenor.peanut.education.settle.core.enumrator;

/**
 * @describe 订单来源类型枚举
 */
public enum  OrderSourceTypeEnum {
    GATHERING_ORDER(1,"到店付")
    , GOODS_VOUCHER_ORDER(2, "到店兑换")
    , ONLINE_STORE_ORDER(4, "花生严选")
    , PROMOTION_COUPON_ORDER(8,"商品推广券")
    , WELL_STORE_ORDER(16, "星选好店")
    , GOOD_DEAL_TOURS_ORDER(32, "星选")
    , SUNING_ORDER(128, "苏宁易购")
    , PEANUT_EDUCATION_ORDER(256,"花生课代表")
    , PEANUT_EXRPESS_ORDER(512,"花生直邮")
    , HUAXIANG_CARD_ORDER(1024,"花享卡")
    ;

    /**
     * Set once in the constructor and never changed afterwards, so each constant's code is fixed.
     */
    private Integer code;
    private String msg;

    private OrderSourceTypeEnum(Integer code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public Integer getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Compares with item.getCode().equals(code), so a null argument matches nothing and returns
     * null instead of throwing. For example, 256 returns the label of PEANUT_EDUCATION_ORDER, and
     * 64 returns null.
     */
    public static String getMsgByCode(Integer code) {
        for (OrderSourceTypeEnum item : values()) {
            if (item.getCode().equals(code)) {
                return item.getMsg();
            }
        }
        return null;
    }

    /**
     * Works like getMsgByCode but returns the constant itself, so callers must check the result
     * for null.
     */
    public static OrderSourceTypeEnum getByCode(Integer code) {
        for (OrderSourceTypeEnum item : values()) {
            if (item.getCode().equals(code)) {
                return item;
            }
        }
        return null;
    }
}
