/*
 * Statements already pushed and waiting for the receiver's confirmation, one row per statement id
 * with its type code and create time.
 */
package com.teldenor.peanut.education.settle.core.persistence.po;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 已推送、待接收方确认的对账单
 */
@Entity
@Table(name = "p_education_statement_push_processing_ack", schema = "community", catalog = "")
public class PEducationStatementPushProcessingAck implements Serializable {
    private String statementId;
    private Integer statementType;//StatementTypeEnum
    /**
     * createTime is the only time field in the two push tables and is held as a Long, unlike the
     * String dates of the statement rows.
     */
    private Long createTime;

    /**
     * Keyed like PEducationStatementPushProcessing by statement id, so each statement can wait for
     * confirmation only once.
     */
    @Id
    @Column(name = "statement_id")
    public String getStatementId() {
        return statementId;
    }

    public void setStatementId(String statementId) {
        this.statementId = statementId;
    }

    @Basic
    @Column(name = "statement_type")
    public Integer getStatementType() {
        return statementType;
    }

    public void setStatementType(Integer statementType) {
        this.statementType = statementType;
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
