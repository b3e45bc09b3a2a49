/*
 * Member statement row in community.p_education_statement_member. A String statement id keys each
 * row, which links a company, operator and user to an account date and one pair of member
 * commission amounts. The annotations on the getters make JPA use property access, so the
 * accessors, not the fields, define the mapping.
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
 * 超级会员对账单
 */
@Entity
@Table(name = "p_education_statement_member", schema = "community", catalog = "")
public class PEducationStatementMember implements Serializable {
    private String statementId;
    private String companyId;
    private String operatorId;
    private String userId;
    private String accountDate;
    private BigDecimal commissionAmountMemberBefore;
    private BigDecimal commissionAmountMemberAfter;

    /**
     * statementId has no generator, so the caller assigns it before persist. The push-queue
     * entities, PEducationStatementPushProcessing and its Ack, and the operator push DTO all use a
     * field of the same name.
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
    @Column(name = "company_id")
    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    @Basic
    @Column(name = "operator_id")
    public String getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

    @Basic
    @Column(name = "user_id")
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * accountDate is text, so ordering or range filters on it compare strings; these follow date
     * order only when every value shares one fixed-width format.
     */
    @Basic
    @Column(name = "account_date")
    public String getAccountDate() {
        return accountDate;
    }

    public void setAccountDate(String accountDate) {
        this.accountDate = accountDate;
    }

    /**
     * The before and after amounts are separate nullable columns; this mapping derives neither
     * from the other, so code that changes one must set the other itself.
     */
    @Basic
    @Column(name = "commission_amount_member_before")
    public BigDecimal getCommissionAmountMemberBefore() {
        return commissionAmountMemberBefore;
    }

    public void setCommissionAmountMemberBefore(BigDecimal commissionAmountMemberBefore) {
        this.commissionAmountMemberBefore = commissionAmountMemberBefore;
    }

    @Basic
    @Column(name = "commission_amount_member_after")
    public BigDecimal getCommissionAmountMemberAfter() {
        return commissionAmountMemberAfter;
    }

    public void setCommissionAmountMemberAfter(BigDecimal commissionAmountMemberAfter) {
        this.commissionAmountMemberAfter = commissionAmountMemberAfter;
    }
}
