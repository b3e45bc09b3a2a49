/*
 * Maps one row of community.p_education_statement_company, keyed by statement id, to a JPA entity:
 * a service-fee amount for a company and accounting date, with before and after balances for the
 * headquarters, operator and employee accounts. Because @Id sits on a getter, the provider reads
 * and writes state through the accessor pairs, not the fields. equals and hashCode both cover all
 * ten properties, so they agree with each other and change whenever any setter runs.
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
 * An empty catalog string leaves the catalog unspecified, so only the schema qualifies the table
 * name.
 */
@Entity
@Table(name = "p_education_statement_company", schema = "community", catalog = "")
public class PEducationStatementCompany implements Serializable {

    /**
     * 服务费收入金额
     */
    private BigDecimal commissionAmount;

    private String companyId;

    /**
     * Stored as text in account_date; nothing here checks or parses its format.
     */
    private String accountDate;
    /**
     * 总部账户变更前余额
     */
    private BigDecimal commissionAmountCompanyBefore;
    /**
     * 总部账户变更后余额
     */
    private BigDecimal commissionAmountCompanyAfter;
    /**
     * 运营商账户变更前余额
     */
    private BigDecimal commissionAmountOperatorBefore;
    /**
     * 运营商账户变更后余额
     */
    private BigDecimal commissionAmountOperatorAfter;
    /**
     * 员工账户变更前余额
     */
    private BigDecimal commissionAmountMemberBefore;
    /**
     * 员工账户变更后余额
     */
    private BigDecimal commissionAmountMemberAfter;

    /**
     * Primary key; there is no generator, so callers must assign it before saving.
     */
    private String statementId;

    /**
     * Under property access, mapping annotations belong on getters like this one; the same
     * annotations placed on a field would be ignored.
     */
    @Basic
    @Column(name = "commission_amount")
    public BigDecimal getCommissionAmount() {
        return commissionAmount;
    }

    /**
     * Setters store the argument as given, including null; nothing checks that the before and
     * after balances relate to the commission amount.
     */
    public void setCommissionAmount(BigDecimal commissionAmount) {
        this.commissionAmount = commissionAmount;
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
    @Column(name = "account_date")
    public String getAccountDate() {
        return accountDate;
    }

    public void setAccountDate(String accountDate) {
        this.accountDate = accountDate;
    }

    @Basic
    @Column(name = "commission_amount_company_before")
    public BigDecimal getCommissionAmountCompanyBefore() {
        return commissionAmountCompanyBefore;
    }

    public void setCommissionAmountCompanyBefore(BigDecimal commissionAmountCompanyBefore) {
        this.commissionAmountCompanyBefore = commissionAmountCompanyBefore;
    }

    @Basic
    @Column(name = "commission_amount_company_after")
    public BigDecimal getCommissionAmountCompanyAfter() {
        return commissionAmountCompanyAfter;
    }

    public void setCommissionAmountCompanyAfter(BigDecimal commissionAmountCompanyAfter) {
        this.commissionAmountCompanyAfter = commissionAmountCompanyAfter;
    }

    @Basic
    @Column(name = "commission_amount_operator_before")
    public BigDecimal getCommissionAmountOperatorBefore() {
        return commissionAmountOperatorBefore;
    }

    public void setCommissionAmountOperatorBefore(BigDecimal commissionAmountOperatorBefore) {
        this.commissionAmountOperatorBefore = commissionAmountOperatorBefore;
    }

    @Basic
    @Column(name = "commission_amount_operator_after")
    public BigDecimal getCommissionAmountOperatorAfter() {
        return commissionAmountOperatorAfter;
    }

    public void setCommissionAmountOperatorAfter(BigDecimal commissionAmountOperatorAfter) {
        this.commissionAmountOperatorAfter = commissionAmountOperatorAfter;
    }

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

    @Id
    @Column(name = "statement_id")
    public String getStatementId() {
        return statementId;
    }

    public void setStatementId(String statementId) {
        this.statementId = statementId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing classes rather than using instanceof means a subclass instance, such as a
        // provider-generated proxy, never equals a plain instance with the same values.
        if (o == null || getClass() != o.getClass()) return false;
        PEducationStatementCompany that = (PEducationStatementCompany) o;
        // BigDecimal.equals is scale-sensitive: amounts of 1.0 and 1.00 make two otherwise
        // identical rows unequal. Identity covers every column, not just statementId, so two loads
        // of the same key differ once either one is modified.
        return Objects.equals(commissionAmount, that.commissionAmount) && Objects.equals(companyId, that.companyId) && Objects.equals(accountDate, that.accountDate) && Objects.equals(commissionAmountCompanyBefore, that.commissionAmountCompanyBefore) && Objects.equals(commissionAmountCompanyAfter, that.commissionAmountCompanyAfter) && Objects.equals(commissionAmountOperatorBefore, that.commissionAmountOperatorBefore) && Objects.equals(commissionAmountOperatorAfter, that.commissionAmountOperatorAfter) && Objects.equals(commissionAmountMemberBefore, that.commissionAmountMemberBefore) && Objects.equals(commissionAmountMemberAfter, that.commissionAmountMemberAfter) && Objects.equals(statementId, that.statementId);
    }

    @Override
    public int hashCode() {
        // Built from the same fields as equals; since it shifts whenever a setter runs, an
        // instance must not be modified while it is held in a hash-based set or used as a map key.
        return Objects.hash(commissionAmount, companyId, accountDate, commissionAmountCompanyBefore, commissionAmountCompanyAfter, commissionAmountOperatorBefore, commissionAmountOperatorAfter, commissionAmountMemberBefore, commissionAmountMemberAfter, statementId);
    }
}
