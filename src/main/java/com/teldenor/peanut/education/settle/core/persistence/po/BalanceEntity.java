/*
 * Read model for account balances: one entity per account id, with member, balance, cashed
 * balance, update time and wallet type. The mapping annotations sit on the getters, so JPA uses
 * property access and reads and writes through these accessors. With no @Table, the table name
 * defaults to the entity name.
 */
package com.teldenor.peanut.education.settle.core.persistence.po;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;

/**
 * 账户余额，BalanceService 的原生查询结果
 */
@Entity
public class BalanceEntity implements Serializable {
    private Long accountId;
    private String memberId;
    private BigDecimal balance;
    private BigDecimal cashedBalance;
    private Long updateTime;
    private Integer walletType;

    /**
     * account_id is the identity, so rows of one query that repeat an account_id map to a single
     * entity instance within one persistence context.
     */
    @Id
    @Column(name = "account_id")
    public Long getAccountId() {
        return accountId;
    }

    public void setAccountId(Long accountId) {
        this.accountId = accountId;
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
     * Both amounts are BigDecimal, so compare them with compareTo: equals also weighs scale, so
     * 5.0 and 5.00 are not equal.
     */
    @Basic
    @Column(name = "balance")
    public BigDecimal getBalance() {
        return balance;
    }

    public void setBalance(BigDecimal balance) {
        this.balance = balance;
    }

    @Basic
    @Column(name = "cashed_balance")
    public BigDecimal getCashedBalance() {
        return cashedBalance;
    }

    public void setCashedBalance(BigDecimal cashedBalance) {
        this.cashedBalance = cashedBalance;
    }

    @Basic
    @Column(name = "update_time")
    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    @Basic
    @Column(name = "wallet_type")
    public Integer getWalletType() {
        return walletType;
    }

    public void setWalletType(Integer walletType) {
        this.walletType = walletType;
    }
}
