/*
 * Stores the sync time per sync type; the type code is the key, so the table holds at most one row
 * per type.
 */
package com.teldenor.peanut.education.settle.core.persistence.po;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 订单收益同步时间，每个同步类型一行
 */
@Entity
@Table(name = "t_order_income_sync", schema = "community", catalog = "")
public class TOrderIncomeSync implements Serializable {
    private Integer orderType;//同步订单收益类型
    private Long syncTime;

    @Id
    @Column(name = "order_type")
    public Integer getOrderType() {
        return orderType;
    }

    public void setOrderType(Integer orderType) {
        this.orderType = orderType;
    }

    /**
     * Saving a time for a type that is already stored overwrites that row's time instead of adding
     * a row.
     */
    @Basic
    @Column(name = "sync_time")
    public Long getSyncTime() {
        return syncTime;
    }

    public void setSyncTime(Long syncTime) {
        this.syncTime = syncTime;
    }
}
