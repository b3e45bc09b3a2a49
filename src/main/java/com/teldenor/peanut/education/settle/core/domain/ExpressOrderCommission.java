/*
 * Holds one commission record for an express order, covering its amounts, buyer, product, store
 * and status flags, as a plain serializable bean with no logic; Lombok generates its accessors and
 * value methods.
 */
package com.teldenor.peanut.education.settle.core.domain;

import io.swagger.annotations.ApiModel;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.Data;
import org.springframework.context.annotation.Description;

@Description("")
@ApiModel
@Data
public class ExpressOrderCommission implements Serializable {
    private String orderId;
    private String orderDetailId;
    private Integer orderSourceType;
    private Integer statisticsType;
    private String memberId;
    private BigDecimal orderAmount;
    private BigDecimal incomeAmount;
    private Long settleTime;
    /**
     * The order time is a String, while the settle and confirm times are Long, so it must be
     * parsed before it can be compared with them.
     */
    private String orderTime;
    private Long confirmTime;
    private Long productId;
    private String productName;
    private String productImage;
    private Integer isBalance;
    private String buyerName;
    private String buyerImage;
    private Integer isConfirm;
    private Long storeId;
    private String storeName;
    private String storeImage;
    private Integer isFansOrder;
    private Integer display;


    public static void main(String[] args) {

    }
}
