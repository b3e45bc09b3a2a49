/*
 * Income record of a shop order in community.order_income_record, keyed by its own id and holding
 * the order id, create time and update time, all as Longs.
 */
package com.teldenor.peanut.education.settle.core.persistence.po;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 小店订单收入记录
 */
@Entity
@Table(name = "order_income_record", schema = "community", catalog = "")
public class OrderIncomeRecord implements Serializable {
    private Long id;
    private Long orderId;
    private Long createTime;
    private Long updateTime;

    /**
     * The id has no generator, so the caller must set it before persist.
     */
    @Id
    @Column(name = "id")
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * order_id is a plain column, not a relation to OrderBase, so the mapping does not tie the two
     * entities and a record still loads when no OrderBase row has its order id.
     */
    @Basic
    @Column(name = "order_id")
    public Long getOrderId() {
        return orderId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    @Basic
    @Column(name = "create_time")
    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    @Basic
    @Column(name = "update_time")
    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }
}
