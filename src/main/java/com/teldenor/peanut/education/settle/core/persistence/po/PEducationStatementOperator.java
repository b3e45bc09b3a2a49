/*
 * Maps one row of the community.p_education_statement_operator table to a JPA entity keyed by
 * statementId. Each row holds a company and operator id, an account date, a settle time and
 * commission amounts in before/after pairs for operator, member and company. The mapping
 * annotations sit on the getters, so the persistence provider reads and writes state through these
 * getter/setter pairs rather than the fields, and renaming a getter changes the column mapping.
 * Setters only assign: no value is validated, rounded or defaulted, and every column but the key
 * may be null.
 */
package com.teldenor.peanut.education.settle.core.persistence.po;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Objects;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 日结算单运营商合并表
 */
@Entity
@Table(name = "p_education_statement_operator", schema = "community", catalog = "")
public class PEducationStatementOperator implements Serializable {
    /**
     * Each BigDecimal column declares precision = 2 and no scale. Those attributes only shape
     * generated DDL, so the setters store each BigDecimal exactly as the caller passes it.
     */
    private BigDecimal commissionAmount;
    private String companyId;
    private String operatorId;
    /**
     * Account date is a plain String capped at 10 characters in the column definition, and this
     * class never parses or checks its format.
     */
    private String accountDate;
    private BigDecimal commissionAmountOperatorBefore;
    private BigDecimal commissionAmountOperatorAfter;
    private BigDecimal commissionAmountMemberBefore;
    private BigDecimal commissionAmountMemberAfter;
    private String statementId;
    /**
     * Settle time is a nullable Long, and this class sets no unit or range for it.
     */
    private Long settleTime;
    private BigDecimal commissionAmountCompanyBefore;
    private BigDecimal commissionAmountCompanyAfter;

    @Basic
    @Column(name = "commission_amount", nullable = true, precision = 2)
    public BigDecimal getCommissionAmount() {
        return commissionAmount;
    }

    public void setCommissionAmount(BigDecimal commissionAmount) {
        this.commissionAmount = commissionAmount;
    }

    @Basic
    @Column(name = "company_id", nullable = true, length = 32)
    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    @Basic
    @Column(name = "operator_id", nullable = true, length = 32)
    public String getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

    @Basic
    @Column(name = "account_date", nullable = true, length = 10)
    public String getAccountDate() {
        return accountDate;
    }

    public void setAccountDate(String accountDate) {
        this.accountDate = accountDate;
    }

    /**
     * Operator, member and company amounts each come as a before and after column, and nothing
     * here keeps them consistent with commissionAmount or with each other.
     */
    @Basic
    @Column(name = "commission_amount_operator_before", nullable = true, precision = 2)
    public BigDecimal getCommissionAmountOperatorBefore() {
        return commissionAmountOperatorBefore;
    }

    public void setCommissionAmountOperatorBefore(BigDecimal commissionAmountOperatorBefore) {
        this.commissionAmountOperatorBefore = commissionAmountOperatorBefore;
    }

    @Basic
    @Column(name = "commission_amount_operator_after", nullable = true, precision = 2)
    public BigDecimal getCommissionAmountOperatorAfter() {
        return commissionAmountOperatorAfter;
    }

    public void setCommissionAmountOperatorAfter(BigDecimal commissionAmountOperatorAfter) {
        this.commissionAmountOperatorAfter = commissionAmountOperatorAfter;
    }

    @Basic
    @Column(name = "commission_amount_member_before", nullable = true, precision = 2)
    public BigDecimal getCommissionAmountMemberBefore() {
        return commissionAmountMemberBefore;
    }

    public void setCommissionAmountMemberBefore(BigDecimal commissionAmountMemberBefore) {
        this.commissionAmountMemberBefore = commissionAmountMemberBefore;
    }

    @Basic
    @Column(name = "commission_amount_member_after", nullable = true, precision = 2)
    public BigDecimal getCommissionAmountMemberAfter() {
        return commissionAmountMemberAfter;
    }

    public void setCommissionAmountMemberAfter(BigDecimal commissionAmountMemberAfter) {
        this.commissionAmountMemberAfter = commissionAmountMemberAfter;
    }

    /**
     * statementId is the only identifier column and is declared not null, so it must be set before
     * the entity is persisted.
     */
    @Id
    @Column(name = "statement_id", nullable = false, length = 32)
    public String getStatementId() {
        return statementId;
    }

    public void setStatementId(String statementId) {
        this.statementId = statementId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PEducationStatementOperator that = (PEducationStatementOperator) o;
        return Objects.equals(commissionAmount, that.commissionAmount) &&
                Objects.equals(companyId, that.companyId) &&
                Objects.equals(operatorId, that.operatorId) &&
                Objects.equals(accountDate, that.accountDate) &&
                Objects.equals(commissionAmountOperatorBefore, that.commissionAmountOperatorBefore) &&
                Objects.equals(commissionAmountOperatorAfter, that.commissionAmountOperatorAfter) &&
                Objects.equals(commissionAmountMemberBefore, that.commissionAmountMemberBefore) &&
                Objects.equals(commissionAmountMemberAfter, that.commissionAmountMemberAfter) &&
                Objects.equals(statementId, that.statementId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(commissionAmount, companyId, operatorId, accountDate, commissionAmountOperatorBefore, commissionAmountOperatorAfter, commissionAmountMemberBefore, commissionAmountMemberAfter, statementId);
    }

    @Basic
    @Column(name = "settle_time", nullable = true)
    public Long getSettleTime() {
        return settleTime;
    }

    public void setSettleTime(Long settleTime) {
        this.settleTime = settleTime;
    }

    /**
     * The company before/after pair is mapped like the operator and member pairs, but unlike them
     * it is not part of equals or hashCode.
     */
    @Basic
    @Column(name = "commission_amount_company_before", nullable = true, precision = 2)
    public BigDecimal getCommissionAmountCompanyBefore() {
        return commissionAmountCompanyBefore;
    }

    public void setCommissionAmountCompanyBefore(BigDecimal commissionAmountCompanyBefore) {
        this.commissionAmountCompanyBefore = commissionAmountCompanyBefore;
    }

    @Basic
    @Column(name = "commission_amount_company_after", nullable = true, precision = 2)
    public BigDecimal getCommissionAmountCompanyAfter() {
        return commissionAmountCompanyAfter;
    }

    public void setCommissionAmountCompanyAfter(BigDecimal commissionAmountCompanyAfter) {
        this.commissionAmountCompanyAfter = commissionAmountCompanyAfter;
    }
}
