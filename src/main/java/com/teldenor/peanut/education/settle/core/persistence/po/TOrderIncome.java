/*
 * One income detail row in community.t_order_income, tying an order and sub-order to a member,
 * with order and income amounts, several times, state flags and product, buyer and store display
 * fields. The @Id on a getter makes JPA use property access, so the mapping follows the accessors
 * and their @Column names. The String id has no generator, so the caller must set it before
 * persist.
 */
package com.teldenor.peanut.education.settle.core.persistence.po;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 自营收益明细
 */
@Entity
@Table(name = "t_order_income", schema = "community", catalog = "")
public class TOrderIncome implements Serializable {
    private String id;
    private String orderId;//订单号
    private String orderDetailId;//子订单id
    private String orderNo;
    private Integer orderSourceType;//订单来源
    private String orderSourceTypeDesc;
    private Integer statisticsType;//统计类型
    private String memberId;//会员id
    private BigDecimal orderAmount;//订单金额
    private BigDecimal incomeAmount;//收入金额
    private String orderTime;//下单时间
    private String settleTime;//结算时间
    private String confirmTime;//确认时间
    private Long teamSettleTime;
    private String orderFinishTime;//收货时间
    private String productId;
    private String productName;
    private String productImage;
    private String buyerName;
    private String buyerImage;
    private String storeId;
    private String storeName;
    private String storeImage;
    private Integer isFansOrder;//是否是粉丝订单
    private Integer isBalance;//提现状态
    private Integer isConfirm;//是否确认
    private Integer source;//同步订单收益类型
    private String loseEfficacy;//失效原因

    /**
     * Only id is declared unique in this mapping; order_id and order_detail_id carry no uniqueness
     * here, so several rows may share an order.
     */
    @Id
    @Column(name = "id")
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Basic
    @Column(name = "order_id")
    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    @Basic
    @Column(name = "order_detail_id")
    public String getOrderDetailId() {
        return orderDetailId;
    }

    public void setOrderDetailId(String orderDetailId) {
        this.orderDetailId = orderDetailId;
    }

    /**
     * orderNo is a column separate from orderId, and nothing in the mapping keeps the two
     * consistent.
     */
    @Basic
    @Column(name = "order_no")
    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    @Basic
    @Column(name = "order_source_type")
    public Integer getOrderSourceType() {
        return orderSourceType;
    }

    public void setOrderSourceType(Integer orderSourceType) {
        this.orderSourceType = orderSourceType;
    }

    /**
     * The description is stored beside the source-type code as its own column, so changing one
     * does not update the other.
     */
    @Basic
    @Column(name = "order_source_type_desc")
    public String getOrderSourceTypeDesc() {
        return orderSourceTypeDesc;
    }

    public void setOrderSourceTypeDesc(String orderSourceTypeDesc) {
        this.orderSourceTypeDesc = orderSourceTypeDesc;
    }

    @Basic
    @Column(name = "statistics_type")
    public Integer getStatisticsType() {
        return statisticsType;
    }

    public void setStatisticsType(Integer statisticsType) {
        this.statisticsType = statisticsType;
    }

    @Basic
    @Column(name = "member_id")
    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    @Basic
    @Column(name = "order_amount")
    public BigDecimal getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(BigDecimal orderAmount) {
        this.orderAmount = orderAmount;
    }

    /**
     * Amounts are BigDecimal, so compare them with compareTo: equals also weighs scale, so 10.0
     * and 10.00 differ under equals.
     */
    @Basic
    @Column(name = "income_amount")
    public BigDecimal getIncomeAmount() {
        return incomeAmount;
    }

    public void setIncomeAmount(BigDecimal incomeAmount) {
        this.incomeAmount = incomeAmount;
    }

    /**
     * orderTime, settleTime, confirmTime and orderFinishTime are text, so ordering or range checks
     * on them compare strings unless converted first.
     */
    @Basic
    @Column(name = "order_time")
    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    @Basic
    @Column(name = "settle_time")
    public String getSettleTime() {
        return settleTime;
    }

    public void setSettleTime(String settleTime) {
        this.settleTime = settleTime;
    }

    @Basic
    @Column(name = "confirm_time")
    public String getConfirmTime() {
        return confirmTime;
    }

    public void setConfirmTime(String confirmTime) {
        this.confirmTime = confirmTime;
    }

    /**
     * teamSettleTime is the only numeric time in this row; the mapping gives no rule that ties it
     * to the text settleTime.
     */
    @Basic
    @Column(name = "team_settle_time")
    public Long getTeamSettleTime() {
        return teamSettleTime;
    }

    public void setTeamSettleTime(Long teamSettleTime) {
        this.teamSettleTime = teamSettleTime;
    }

    @Basic
    @Column(name = "order_finish_time")
    public String getOrderFinishTime() {
        return orderFinishTime;
    }

    public void setOrderFinishTime(String orderFinishTime) {
        this.orderFinishTime = orderFinishTime;
    }

    @Basic
    @Column(name = "product_id")
    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    @Basic
    @Column(name = "product_name")
    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    @Basic
    @Column(name = "product_image")
    public String getProductImage() {
        return productImage;
    }

    public void setProductImage(String productImage) {
        this.productImage = productImage;
    }

    @Basic
    @Column(name = "buyer_name")
    public String getBuyerName() {
        return buyerName;
    }

    public void setBuyerName(String buyerName) {
        this.buyerName = buyerName;
    }

    @Basic
    @Column(name = "buyer_image")
    public String getBuyerImage() {
        return buyerImage;
    }

    public void setBuyerImage(String buyerImage) {
        this.buyerImage = buyerImage;
    }

    @Basic
    @Column(name = "store_id")
    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    @Basic
    @Column(name = "store_name")
    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    @Basic
    @Column(name = "store_image")
    public String getStoreImage() {
        return storeImage;
    }

    public void setStoreImage(String storeImage) {
        this.storeImage = storeImage;
    }

    /**
     * The flags are boxed Integers, so a null column reaches Java as null and throws if unboxed
     * into an int.
     */
    @Basic
    @Column(name = "is_fans_order")
    public Integer getIsFansOrder() {
        return isFansOrder;
    }

    public void setIsFansOrder(Integer isFansOrder) {
        this.isFansOrder = isFansOrder;
    }

    /**
     * SettlementStatusEnum, whose doc ties it to is_balance, declares -1 as the invalid state, and
     * the income summaries mark refunded rows that way.
     */
    @Basic
    @Column(name = "is_balance")
    public Integer getIsBalance() {
        return isBalance;
    }

    public void setIsBalance(Integer isBalance) {
        this.isBalance = isBalance;
    }

    @Basic
    @Column(name = "is_confirm")
    public Integer getIsConfirm() {
        return isConfirm;
    }

    public void setIsConfirm(Integer isConfirm) {
        this.isConfirm = isConfirm;
    }

    /**
     * source holds the same kind of sync type code as orderType in TOrderIncomeQueue and
     * TOrderIncomeSync, per their matching field comments.
     */
    @Basic
    @Column(name = "source")
    public Integer getSource() {
        return source;
    }

    public void setSource(Integer source) {
        this.source = source;
    }

    /**
     * A free-text reason, kept separate from the isBalance code, so setting one does not change
     * the other.
     */
    @Basic
    @Column(name = "lose_efficacy")
    public String getLoseEfficacy() {
        return loseEfficacy;
    }

    public void setLoseEfficacy(String loseEfficacy) {
        this.loseEfficacy = loseEfficacy;
    }
}
