/*
 * Queue of order income sync work: each row names an order, sub-order and order number, the sync
 * type and two times. Unlike the other income entities, its Integer key is generated by the
 * database.
 */
package com.teldenor.peanut.education.settle.core.persistence.po;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 订单收益同步队列
 */
@Entity
@Table(name = "t_order_income_queue", schema = "community", catalog = "")
public class TOrderIncomeQueue implements Serializable {
    private Integer id;
    private String orderDetailId;
    private String orderId;
    private String orderNo;
    private Integer orderType;//同步订单收益类型
    private Long bizTime;
    private Long createTime;

    /**
     * With IDENTITY, a new object's id stays null until the insert runs; Hibernate must insert at
     * persist time to learn it, so JDBC batching of these inserts is off. The Integer key tops out
     * at 2147483647.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id")
    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    @Basic
    @Column(name = "order_detail_id")
    public String getOrderDetailId() {
        return orderDetailId;
    }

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

    /**
     * Same kind of sync type code as the key of TOrderIncomeSync, which stores one sync time per
     * type.
     */
    @Basic
    @Column(name = "order_type")
    public Integer getOrderType() {
        return orderType;
    }

    public void setOrderType(Integer orderType) {
        this.orderType = orderType;
    }

    /**
     * bizTime and createTime are both Longs, and the mapping sets no rule tying one to the other.
     */
    @Basic
    @Column(name = "biz_time")
    public Long getBizTime() {
        return bizTime;
    }

    public void setBizTime(Long bizTime) {
        this.bizTime = bizTime;
    }

    @Basic
    @Column(name = "create_time")
    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }
}
