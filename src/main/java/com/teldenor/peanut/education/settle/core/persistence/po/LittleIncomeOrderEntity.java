/*
 * Describes one income record of an order line as a JPA entity, with order, product, buyer and
 * store details plus integer status flags; Lombok's @Data generates accessors, equals, hashCode
 * and toString over every non-static field.
 */
package com.teldenor.peanut.education.settle.core.persistence.po;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Transient;

import lombok.Data;

/**
 * 小程序收入明细
 */
@Data
@Entity
public class LittleIncomeOrderEntity implements Serializable {
    @Transient
    private static final long serialVersionUID = 1L;
    @Id
    private String id;

    //统计类型
    private Integer statisticsType;

    //订单号
    private String orderId;

    //子订单id
    private String orderDetailId;

    //订单来源
    private Integer orderSourceType;

    //会员id
    private String memberId;

    //订单金额
    private BigDecimal orderAmount;

    //收入金额
    private BigDecimal incomeAmount;

    //下单时间
    private String orderTime;

    //结算时间
    private Long settleTime;

    //收货时间
    private String orderFinishTime;

    //商品id
    private String productId;
    //商品名称
    private String productName;
    //商品图片
    private String productImage;

    //买家姓名
    private String buyerName;
    //买家头像
    private String buyerImage;

    //店铺id
    private String storeId;
    //店铺名称
    private String storeName;
    //店铺头像
    private String storeImage;

    // 是否是粉丝订单
    private Integer isFansOrder;
    // 提现状态
    private Integer isBalance;
    // 是否确认
    private Integer isConfirm;
}
