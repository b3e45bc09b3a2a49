/*
 * Maps each row of t_sync_order_all_commission_detail in the community schema onto a JPA entity,
 * one row per order detail. Each row holds the detail's status codes, its settle and finish times,
 * and the ids of its super member, recommender, operator and buyer. It also holds each party's
 * commission, the paid amount and the product display fields. Because @Id sits on a getter, the
 * provider uses property access and reads and writes every column through its getter and setter,
 * so a new column needs an annotated getter, not just a field. The class only holds values and
 * computes nothing.
 */
package com.teldenor.peanut.education.settle.core.persistence.po;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 花生课代表订单佣金明细
 */
@Entity
@Table(name = "t_sync_order_all_commission_detail", schema = "community", catalog = "")
public class TSyncOrderAllCommissionDetail implements Serializable {
    /**
     * Primary key. Because the key is the detail id and not orderId, several rows may carry the
     * same orderId or orderNo.
     */
    private String orderDetailId;
    private String orderId;
    private String orderNo;
    /**
     * The status codes are plain boxed integers with no enum or range check. The income tests here
     * write order type 3, pay status 1, and order status 3 for a finished detail or 4 for a
     * refunded one.
     */
    private Integer orderType;
    private Integer payStatus;
    private Integer orderStatus;
    private Integer retiredStatus;
    /**
     * Holds epoch milliseconds in the tests here, which write 0 for a detail that is not yet
     * settled.
     */
    private Long settleTime;
    private Timestamp finishTime;
    /**
     * Kept as text, not as a Timestamp like finishTime. The tests write it as yyyy-MM-dd HH:mm:ss,
     * so any date arithmetic needs a parse first.
     */
    private String orderDate;
    /**
     * These are boxed Long ids, so a missing party maps to null. The buyer may be the same member
     * as the super member, as in the income tests where both are 11.
     */
    private Long superMemberLongId;
    private Long recommendMemberLongId;
    private Long operatorLongId;
    private Long buyerLongId;
    /**
     * Money is held as BigDecimal, so compare amounts with compareTo rather than equals. Equals
     * also compares scale, so 4 and 4.00 are not equal.
     */
    private BigDecimal superMemberCommission;
    private BigDecimal recommendMemberCommission;
    private BigDecimal operatorCommission;
    private BigDecimal buyerMemberCommission;
    /**
     * The paid amount is kept apart from the four commissions, and nothing here ties them together
     * or checks a sum.
     */
    private BigDecimal orderActualAmount;
    private String skuId;
    private String title;
    private String skuTitle;
    private String picUrl;
    private String storeId;
    /**
     * Boxed, so a NULL column reads back as null rather than 0. The tests store 1 or 0 here.
     */
    private Integer isControlGood;//是否掌控商品
    private Timestamp updateTime;
    /**
     * This is a second timestamp column, separate from updateTime. Both are mapped independently,
     * and this class sets neither of them itself.
     */
    private Timestamp dbUpdatedTime;

    @Id
    @Column(name = "order_detail_id")
    public String getOrderDetailId() {
        return orderDetailId;
    }

    /**
     * Setters store whatever they are given, null included, without checks. The provider also
     * calls them when it loads a row.
     */
    public void setOrderDetailId(String orderDetailId) {
        this.orderDetailId = orderDetailId;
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
    @Column(name = "order_no")
    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    @Basic
    @Column(name = "order_type")
    public Integer getOrderType() {
        return orderType;
    }

    public void setOrderType(Integer orderType) {
        this.orderType = orderType;
    }

    @Basic
    @Column(name = "pay_status")
    public Integer getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(Integer payStatus) {
        this.payStatus = payStatus;
    }

    @Basic
    @Column(name = "order_status")
    public Integer getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(Integer orderStatus) {
        this.orderStatus = orderStatus;
    }

    @Basic
    @Column(name = "retired_status")
    public Integer getRetiredStatus() {
        return retiredStatus;
    }

    public void setRetiredStatus(Integer retiredStatus) {
        this.retiredStatus = retiredStatus;
    }

    @Basic
    @Column(name = "settle_time")
    public Long getSettleTime() {
        return settleTime;
    }

    public void setSettleTime(Long settleTime) {
        this.settleTime = settleTime;
    }

    @Basic
    @Column(name = "finish_time")
    public Timestamp getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(Timestamp finishTime) {
        this.finishTime = finishTime;
    }

    @Basic
    @Column(name = "order_date")
    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    @Basic
    @Column(name = "super_member_long_id")
    public Long getSuperMemberLongId() {
        return superMemberLongId;
    }

    public void setSuperMemberLongId(Long superMemberLongId) {
        this.superMemberLongId = superMemberLongId;
    }

    @Basic
    @Column(name = "recommend_member_long_id")
    public Long getRecommendMemberLongId() {
        return recommendMemberLongId;
    }

    public void setRecommendMemberLongId(Long recommendMemberLongId) {
        this.recommendMemberLongId = recommendMemberLongId;
    }

    @Basic
    @Column(name = "operator_long_id")
    public Long getOperatorLongId() {
        return operatorLongId;
    }

    public void setOperatorLongId(Long operatorLongId) {
        this.operatorLongId = operatorLongId;
    }

    @Basic
    @Column(name = "buyer_long_id")
    public Long getBuyerLongId() {
        return buyerLongId;
    }

    public void setBuyerLongId(Long buyerLongId) {
        this.buyerLongId = buyerLongId;
    }

    @Basic
    @Column(name = "super_member_commission")
    public BigDecimal getSuperMemberCommission() {
        return superMemberCommission;
    }

    public void setSuperMemberCommission(BigDecimal superMemberCommission) {
        this.superMemberCommission = superMemberCommission;
    }

    @Basic
    @Column(name = "recommend_member_commission")
    public BigDecimal getRecommendMemberCommission() {
        return recommendMemberCommission;
    }

    public void setRecommendMemberCommission(BigDecimal recommendMemberCommission) {
        this.recommendMemberCommission = recommendMemberCommission;
    }

    @Basic
    @Column(name = "operator_commission")
    public BigDecimal getOperatorCommission() {
        return operatorCommission;
    }

    public void setOperatorCommission(BigDecimal operatorCommission) {
        this.operatorCommission = operatorCommission;
    }

    @Basic
    @Column(name = "buyer_member_commission")
    public BigDecimal getBuyerMemberCommission() {
        return buyerMemberCommission;
    }

    public void setBuyerMemberCommission(BigDecimal buyerMemberCommission) {
        this.buyerMemberCommission = buyerMemberCommission;
    }

    @Basic
    @Column(name = "order_actual_amount")
    public BigDecimal getOrderActualAmount() {
        return orderActualAmount;
    }

    public void setOrderActualAmount(BigDecimal orderActualAmount) {
        this.orderActualAmount = orderActualAmount;
    }

    @Basic
    @Column(name = "sku_id")
    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    @Basic
    @Column(name = "title")
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Basic
    @Column(name = "sku_title")
    public String getSkuTitle() {
        return skuTitle;
    }

    public void setSkuTitle(String skuTitle) {
        this.skuTitle = skuTitle;
    }

    @Basic
    @Column(name = "pic_url")
    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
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
    @Column(name = "is_control_good")
    public Integer getIsControlGood() {
        return isControlGood;
    }

    public void setIsControlGood(Integer isControlGood) {
        this.isControlGood = isControlGood;
    }

    @Basic
    @Column(name = "update_time")
    public Timestamp getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Timestamp updateTime) {
        this.updateTime = updateTime;
    }

    @Basic
    @Column(name = "db_updated_time")
    public Timestamp getDbUpdatedTime() {
        return dbUpdatedTime;
    }

    public void setDbUpdatedTime(Timestamp dbUpdatedTime) {
        this.dbUpdatedTime = dbUpdatedTime;
    }
}
