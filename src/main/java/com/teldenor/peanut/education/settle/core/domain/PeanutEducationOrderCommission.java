/*
 * Lombok generates accessors, equals and hashCode for this one-role income record, which carries
 * order, amount, time, product, buyer and store display fields.
 */
package com.teldenor.peanut.education.settle.core.domain;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 花生课代表订单单个角色的收益
 */
@Data
public class PeanutEducationOrderCommission implements Serializable {
    private String orderId;
    private String orderDetailId;
    private Integer orderSourceType;
    private Integer statisticsType;
    private String memberId;
    private BigDecimal orderAmount;
    private BigDecimal incomeAmount;
    /**
     * settleTime is a Long while orderTime and finishTime stay Strings, and storeId is a String;
     * HuaXiangCardOrderCommisson types settleTime and storeId the other way round.
     */
    private Long settleTime;
    private String orderTime;
    private String finishTime;
    private String productId;
    private String productName;
    private String productImage;
    private Integer isBalance;
    private String buyerName;
    private String buyerImage;
    private Integer isConfirm;
    private String storeId;
    private String storeName;
    private String storeImage;
    private Integer isFansOrder;
}
