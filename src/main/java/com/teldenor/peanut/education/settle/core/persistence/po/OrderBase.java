/*
 * Maps only the order_id key of community.order_base, so loading an instance reads no other column
 * and every other column of the table stays out of reach of Java code.
 */
package com.teldenor.peanut.education.settle.core.persistence.po;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 小店订单
 */
@Entity
@Table(name = "order_base", schema = "community", catalog = "")
public class OrderBase implements Serializable {
    private Long orderId;

    @Id
    @Column(name = "order_id")
    public Long getOrderId() {
        return orderId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }
}
