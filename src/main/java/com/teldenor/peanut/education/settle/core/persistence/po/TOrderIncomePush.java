/*
 * Record of an income-arrival push: the order and member it was for, the message id and the time
 * it was made, keyed by a String id that has no generator.
 */
package com.teldenor.peanut.education.settle.core.persistence.po;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 收益到账推送记录
 */
@Entity
@Table(name = "t_order_income_push", schema = "community", catalog = "")
public class TOrderIncomePush implements Serializable {
    private String id;
    private String orderId;
    private String memberId;
    private String msgId;
    private Long createTime;

    /**
     * The caller must assign the id before persist, and a repeated id collides on the primary key.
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
    @Column(name = "member_id")
    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    /**
     * msgId is the only link to the sent message, and the mapping does not block a null value.
     */
    @Basic
    @Column(name = "msg_id")
    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    /**
     * createTime is a Long, unlike the String order times of TOrderIncome.
     */
    @Basic
    @Column(name = "create_time")
    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }
}
