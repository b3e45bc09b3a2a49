/*
 * Card-order commission detail from community.t_qyk_sync_order_commission_detail, one row per
 * sub-order id. A row carries order identity and status codes, amounts, product and store display
 * fields, and the commissions of two roles side by side: salesperson and operator. The @Id on a
 * getter makes JPA use property access through these accessors. Times use java.sql.Timestamp,
 * except orderDate, which is text.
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
 * 花享卡订单佣金明细
 */
@Entity
@Table(name = "t_qyk_sync_order_commission_detail", schema = "community", catalog = "")
public class TQykSyncOrderCommissionDetail implements Serializable {
    private String orderDetailId;
    private String orderId;
    private String orderNo;
    private Integer orderType;
    private Integer payStatus;
    private Integer orderStatus;
    private String salespersonId;//分销员
    private String operatorId;//运营
    private BigDecimal salespersonCommission;
    private BigDecimal operatorCommission;
    private BigDecimal orderActualAmount;
    private Timestamp finishTime;
    private String orderDate;
    private String skuId;
    private String title;
    private String skuTitle;
    private String picUrl;
    private String storeId;
    private Timestamp dbUpdatedTime;

    /**
     * orderDetailId is the key and has no generator, so the caller assigns it, and each sub-order
     * has at most one row here.
     */
    @Id
    @Column(name = "order_detail_id")
    public String getOrderDetailId() {
        return orderDetailId;
    }

    public void setOrderDetailId(String orderDetailId) {
        this.orderDetailId = orderDetailId;
    }

    /**
     * order_id and order_no are plain columns with no uniqueness in this mapping, so several
     * sub-order rows may share one order.
     */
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

    /**
     * payStatus and orderStatus are separate boxed Integer codes; a null column stays null and
     * throws if unboxed.
     */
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

    /**
     * Each role id has its own commission column, so a row with a null salesperson or operator may
     * still hold a commission for the other role.
     */
    @Basic
    @Column(name = "salesperson_id")
    public String getSalespersonId() {
        return salespersonId;
    }

    public void setSalespersonId(String salespersonId) {
        this.salespersonId = salespersonId;
    }

    @Basic
    @Column(name = "operator_id")
    public String getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

    /**
     * Commissions and the actual amount are BigDecimal; use compareTo, since equals also weighs
     * scale, so 3.5 and 3.50 differ under equals.
     */
    @Basic
    @Column(name = "salesperson_commission")
    public BigDecimal getSalespersonCommission() {
        return salespersonCommission;
    }

    public void setSalespersonCommission(BigDecimal salespersonCommission) {
        this.salespersonCommission = salespersonCommission;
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
    @Column(name = "order_actual_amount")
    public BigDecimal getOrderActualAmount() {
        return orderActualAmount;
    }

    public void setOrderActualAmount(BigDecimal orderActualAmount) {
        this.orderActualAmount = orderActualAmount;
    }

    /**
     * The getter returns the stored Timestamp itself, and Timestamp is mutable, so changing the
     * returned object changes this entity's state.
     */
    @Basic
    @Column(name = "finish_time")
    public Timestamp getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(Timestamp finishTime) {
        this.finishTime = finishTime;
    }

    /**
     * orderDate is text while finishTime is a Timestamp, so comparing the two requires parsing
     * orderDate first.
     */
    @Basic
    @Column(name = "order_date")
    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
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

    /**
     * picUrl, title and skuTitle are display text for the product line, mapped as plain columns
     * with no length or null rules in this mapping.
     */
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

    /**
     * dbUpdatedTime is mapped like any other column; nothing in this mapping sets it on save, so
     * it holds only what the caller or the database puts there.
     */
    @Basic
    @Column(name = "db_updated_time")
    public Timestamp getDbUpdatedTime() {
        return dbUpdatedTime;
    }

    public void setDbUpdatedTime(Timestamp dbUpdatedTime) {
        this.dbUpdatedTime = dbUpdatedTime;
    }
}
