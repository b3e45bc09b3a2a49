/*
 * JPA entity mapping one row of community.fm_with_draw, whose columns cover a member, amounts,
 * recipient account details, audit and transfer outcomes, flags and timestamps. Mapping is
 * property-based: the @Id on the id getter makes the provider read each column through its
 * annotated getter and write it through the plain setter, so the bare fields carry no annotations.
 * The provider builds instances through the no-arg constructor and then calls the setters. equals
 * and hashCode compare the whole state of every field rather than just the id.
 */
package com.teldenor.peanut.education.settle.core.persistence.po;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Objects;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Registered as a managed entity, so it can be loaded, persisted and named in JPQL queries by its
 * class name.
 */
@Entity
@Table(name = "fm_with_draw", schema = "community", catalog = "")
public class FmWithDraw {

    /**
     * JPA requires a public or protected no-arg constructor to build instances when it loads rows.
     */
    public FmWithDraw(){
    }
    /**
     * Primitive key with no generation strategy mapped, so the caller must set it before
     * persisting; an unset id reads as 0 rather than null.
     */
    private long withDrawId;

    private String memberId;

    /**
     * The mapping declares AMOUNT non-null, yet the field is an object, so it can still be null in
     * memory until it is set.
     */
    private BigDecimal amount;

    private String recipientOwner;

    private String recipientNumber;

    private String recipientMobile;

    private Integer recipientBankType;

    private String recipientBankName;
    private String withDrawNumber;

    /**
     * Primitive because APPLY_TIME is non-null, so an unset value is stored as 0; every other time
     * column here is a nullable Long, so an absent value stays null instead of becoming 0.
     */
    private long applyTime;

    private Long estimateTime;

    private Long transferTime;

    private Integer status;

    /**
     * Flag columns such as this one are nullable Integers, so callers must handle null as well as
     * the stored codes, and a null flag is not equal to 0 in equals.
     */
    private Integer isDelete;

    private Long createTime;

    private Long updateTime;

    private Long deleteTime;

    private Integer retryCount;

    private Integer isFailedReleaseFrozen;

    /**
     * Mapped as an ordinary non-null column; nothing in this mapping has the provider fill or
     * increment it, so whoever writes the row supplies the value.
     */
    private Timestamp version;

    private String failedReason;

    private String auditorName;

    private String auditorId;

    private String rejectReason;

    private Long auditTime;

    private String remark;

    private String transferId;

    private BigDecimal channelServiceFee;

    private BigDecimal transferAmount;

    private Long storeId;

    /**
     * Kept as a separate nullable Long alongside the 32-character string memberId; nothing in this
     * class links or derives one from the other.
     */
    private Long memberShortId;

    private Integer cardType;

    private String bankUnionCode;

    private Integer isHead;

    private Integer isSupplier;

    private String relateIp;

    private Integer channelType;

    private Integer isTransferOffline;

    private Long developerId;

    private String transferOfflineVoucher;

    @Id
    @Column(name = "WITH_DRAW_ID", nullable = false)
    public long getWithDrawId() {
        return withDrawId;
    }

    /**
     * Setters do no checks; the provider calls them with whatever the row holds when it loads an
     * entity.
     */
    public void setWithDrawId(long withDrawId) {
        this.withDrawId = withDrawId;
    }

    @Basic
    @Column(name = "MEMBER_ID", nullable = true, length = 32)
    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    /**
     * precision and length only shape a generated schema; the BigDecimal keeps whatever scale it
     * was given, which matters for equals below.
     */
    @Basic
    @Column(name = "AMOUNT", nullable = false, precision = 6)
    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    @Basic
    @Column(name = "RECIPIENT_OWNER", nullable = true, length = 100)
    public String getRecipientOwner() {
        return recipientOwner;
    }

    public void setRecipientOwner(String recipientOwner) {
        this.recipientOwner = recipientOwner;
    }

    @Basic
    @Column(name = "RECIPIENT_NUMBER", nullable = true, length = 100)
    public String getRecipientNumber() {
        return recipientNumber;
    }

    public void setRecipientNumber(String recipientNumber) {
        this.recipientNumber = recipientNumber;
    }

    @Basic
    @Column(name = "RECIPIENT_MOBILE", nullable = true, length = 20)
    public String getRecipientMobile() {
        return recipientMobile;
    }

    public void setRecipientMobile(String recipientMobile) {
        this.recipientMobile = recipientMobile;
    }

    @Basic
    @Column(name = "RECIPIENT_BANK_TYPE", nullable = true)
    public Integer getRecipientBankType() {
        return recipientBankType;
    }

    public void setRecipientBankType(Integer recipientBankType) {
        this.recipientBankType = recipientBankType;
    }

    @Basic
    @Column(name = "RECIPIENT_BANK_NAME", nullable = true, length = 100)
    public String getRecipientBankName() {
        return recipientBankName;
    }

    public void setRecipientBankName(String recipientBankName) {
        this.recipientBankName = recipientBankName;
    }

    @Basic
    @Column(name = "WITH_DRAW_NUMBER", nullable = true, length = 64)
    public String getWithDrawNumber() {
        return withDrawNumber;
    }

    public void setWithDrawNumber(String withDrawNumber) {
        this.withDrawNumber = withDrawNumber;
    }

    @Basic
    @Column(name = "APPLY_TIME", nullable = false)
    public long getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(long applyTime) {
        this.applyTime = applyTime;
    }

    @Basic
    @Column(name = "ESTIMATE_TIME", nullable = true)
    public Long getEstimateTime() {
        return estimateTime;
    }

    public void setEstimateTime(Long estimateTime) {
        this.estimateTime = estimateTime;
    }

    @Basic
    @Column(name = "TRANSFER_TIME", nullable = true)
    public Long getTransferTime() {
        return transferTime;
    }

    public void setTransferTime(Long transferTime) {
        this.transferTime = transferTime;
    }

    @Basic
    @Column(name = "STATUS", nullable = true)
    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    @Basic
    @Column(name = "IS_DELETE", nullable = true)
    public Integer getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(Integer isDelete) {
        this.isDelete = isDelete;
    }

    @Basic
    @Column(name = "CREATE_TIME", nullable = true)
    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    @Basic
    @Column(name = "UPDATE_TIME", nullable = true)
    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    @Basic
    @Column(name = "DELETE_TIME", nullable = true)
    public Long getDeleteTime() {
        return deleteTime;
    }

    public void setDeleteTime(Long deleteTime) {
        this.deleteTime = deleteTime;
    }

    @Basic
    @Column(name = "RETRY_COUNT", nullable = true)
    public Integer getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(Integer retryCount) {
        this.retryCount = retryCount;
    }

    @Basic
    @Column(name = "IS_FAILED_RELEASE_FROZEN", nullable = true)
    public Integer getIsFailedReleaseFrozen() {
        return isFailedReleaseFrozen;
    }

    public void setIsFailedReleaseFrozen(Integer isFailedReleaseFrozen) {
        this.isFailedReleaseFrozen = isFailedReleaseFrozen;
    }

    /**
     * VERSION is a Timestamp, while the other time columns are Long numbers, so equals compares it
     * with Timestamp.equals, which also takes nanoseconds into account.
     */
    @Basic
    @Column(name = "VERSION", nullable = false)
    public Timestamp getVersion() {
        return version;
    }

    public void setVersion(Timestamp version) {
        this.version = version;
    }

    @Basic
    @Column(name = "FAILED_REASON", nullable = true, length = 255)
    public String getFailedReason() {
        return failedReason;
    }

    public void setFailedReason(String failedReason) {
        this.failedReason = failedReason;
    }

    @Basic
    @Column(name = "AUDITOR_NAME", nullable = true, length = 255)
    public String getAuditorName() {
        return auditorName;
    }

    public void setAuditorName(String auditorName) {
        this.auditorName = auditorName;
    }

    @Basic
    @Column(name = "AUDITOR_ID", nullable = true, length = 64)
    public String getAuditorId() {
        return auditorId;
    }

    public void setAuditorId(String auditorId) {
        this.auditorId = auditorId;
    }

    @Basic
    @Column(name = "REJECT_REASON", nullable = true, length = 255)
    public String getRejectReason() {
        return rejectReason;
    }

    public void setRejectReason(String rejectReason) {
        this.rejectReason = rejectReason;
    }

    @Basic
    @Column(name = "AUDIT_TIME", nullable = true)
    public Long getAuditTime() {
        return auditTime;
    }

    public void setAuditTime(Long auditTime) {
        this.auditTime = auditTime;
    }

    @Basic
    @Column(name = "REMARK", nullable = true, length = 255)
    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    @Basic
    @Column(name = "TRANSFER_ID", nullable = true, length = 64)
    public String getTransferId() {
        return transferId;
    }

    public void setTransferId(String transferId) {
        this.transferId = transferId;
    }

    /**
     * The fee and the transfer amount are separate non-null columns with precision 2. Nothing in
     * this class derives either one from AMOUNT, so each is set independently.
     */
    @Basic
    @Column(name = "CHANNEL_SERVICE_FEE", nullable = false, precision = 2)
    public BigDecimal getChannelServiceFee() {
        return channelServiceFee;
    }

    public void setChannelServiceFee(BigDecimal channelServiceFee) {
        this.channelServiceFee = channelServiceFee;
    }

    @Basic
    @Column(name = "TRANSFER_AMOUNT", nullable = false, precision = 2)
    public BigDecimal getTransferAmount() {
        return transferAmount;
    }

    public void setTransferAmount(BigDecimal transferAmount) {
        this.transferAmount = transferAmount;
    }

    @Basic
    @Column(name = "STORE_ID", nullable = true)
    public Long getStoreId() {
        return storeId;
    }

    public void setStoreId(Long storeId) {
        this.storeId = storeId;
    }

    @Basic
    @Column(name = "MEMBER_SHORT_ID", nullable = true)
    public Long getMemberShortId() {
        return memberShortId;
    }

    public void setMemberShortId(Long memberShortId) {
        this.memberShortId = memberShortId;
    }

    @Basic
    @Column(name = "CARD_TYPE", nullable = true)
    public Integer getCardType() {
        return cardType;
    }

    public void setCardType(Integer cardType) {
        this.cardType = cardType;
    }

    @Basic
    @Column(name = "BANK_UNION_CODE", nullable = true, length = 20)
    public String getBankUnionCode() {
        return bankUnionCode;
    }

    public void setBankUnionCode(String bankUnionCode) {
        this.bankUnionCode = bankUnionCode;
    }

    @Basic
    @Column(name = "IS_HEAD", nullable = true)
    public Integer getIsHead() {
        return isHead;
    }

    public void setIsHead(Integer isHead) {
        this.isHead = isHead;
    }

    @Basic
    @Column(name = "IS_SUPPLIER", nullable = true)
    public Integer getIsSupplier() {
        return isSupplier;
    }

    public void setIsSupplier(Integer isSupplier) {
        this.isSupplier = isSupplier;
    }

    @Basic
    @Column(name = "RELATE_IP", nullable = true, length = 50)
    public String getRelateIp() {
        return relateIp;
    }

    public void setRelateIp(String relateIp) {
        this.relateIp = relateIp;
    }

    @Basic
    @Column(name = "CHANNEL_TYPE", nullable = true)
    public Integer getChannelType() {
        return channelType;
    }

    public void setChannelType(Integer channelType) {
        this.channelType = channelType;
    }

    @Basic
    @Column(name = "IS_TRANSFER_OFFLINE", nullable = true)
    public Integer getIsTransferOffline() {
        return isTransferOffline;
    }

    public void setIsTransferOffline(Integer isTransferOffline) {
        this.isTransferOffline = isTransferOffline;
    }

    @Basic
    @Column(name = "DEVELOPER_ID", nullable = true)
    public Long getDeveloperId() {
        return developerId;
    }

    public void setDeveloperId(Long developerId) {
        this.developerId = developerId;
    }

    /**
     * At 1000 characters this is the widest string column here. As with the other lengths, the
     * limit lives in the mapping and the database, not in the setter.
     */
    @Basic
    @Column(name = "TRANSFER_OFFLINE_VOUCHER", nullable = true, length = 1000)
    public String getTransferOfflineVoucher() {
        return transferOfflineVoucher;
    }

    public void setTransferOfflineVoucher(String transferOfflineVoucher) {
        this.transferOfflineVoucher = transferOfflineVoucher;
    }

    /**
     * Value equality over the entity's whole state. Identical references match at once, and null
     * or an object of another runtime class never matches. Then the two primitives are compared
     * with == and every other field with Objects.equals, which treats two nulls as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Using getClass rather than instanceof means an instance of a subclass is never equal to
        // a plain FmWithDraw, even with identical values.
        if (o == null || getClass() != o.getClass()) return false;
        FmWithDraw that = (FmWithDraw) o;
        // BigDecimal fields use BigDecimal.equals, which depends on scale: an amount of 10.0 and
        // one of 10.00 make two entities unequal although the values match. Two objects with the
        // same withDrawId but any differing column are also unequal.
        return withDrawId == that.withDrawId &&
                applyTime == that.applyTime &&
                Objects.equals(memberId, that.memberId) &&
                Objects.equals(amount, that.amount) &&
                Objects.equals(recipientOwner, that.recipientOwner) &&
                Objects.equals(recipientNumber, that.recipientNumber) &&
                Objects.equals(recipientMobile, that.recipientMobile) &&
                Objects.equals(recipientBankType, that.recipientBankType) &&
                Objects.equals(recipientBankName, that.recipientBankName) &&
                Objects.equals(withDrawNumber, that.withDrawNumber) &&
                Objects.equals(estimateTime, that.estimateTime) &&
                Objects.equals(transferTime, that.transferTime) &&
                Objects.equals(status, that.status) &&
                Objects.equals(isDelete, that.isDelete) &&
                Objects.equals(createTime, that.createTime) &&
                Objects.equals(updateTime, that.updateTime) &&
                Objects.equals(deleteTime, that.deleteTime) &&
                Objects.equals(retryCount, that.retryCount) &&
                Objects.equals(isFailedReleaseFrozen, that.isFailedReleaseFrozen) &&
                Objects.equals(version, that.version) &&
                Objects.equals(failedReason, that.failedReason) &&
                Objects.equals(auditorName, that.auditorName) &&
                Objects.equals(auditorId, that.auditorId) &&
                Objects.equals(rejectReason, that.rejectReason) &&
                Objects.equals(auditTime, that.auditTime) &&
                Objects.equals(remark, that.remark) &&
                Objects.equals(transferId, that.transferId) &&
                Objects.equals(channelServiceFee, that.channelServiceFee) &&
                Objects.equals(transferAmount, that.transferAmount) &&
                Objects.equals(storeId, that.storeId) &&
                Objects.equals(memberShortId, that.memberShortId) &&
                Objects.equals(cardType, that.cardType) &&
                Objects.equals(bankUnionCode, that.bankUnionCode) &&
                Objects.equals(isHead, that.isHead) &&
                Objects.equals(isSupplier, that.isSupplier) &&
                Objects.equals(relateIp, that.relateIp) &&
                Objects.equals(channelType, that.channelType) &&
                Objects.equals(isTransferOffline, that.isTransferOffline) &&
                Objects.equals(developerId, that.developerId) &&
                Objects.equals(transferOfflineVoucher, that.transferOfflineVoucher);
    }

    /**
     * Hashes the same fields that equals compares, so equal objects get equal hashes. Every field
     * has a setter, so calling any setter changes the hash, and an instance must not be modified
     * while it sits in a HashSet or serves as a HashMap key.
     */
    @Override
    public int hashCode() {

        // Objects.hash boxes the two primitive longs and folds all values into one int, with null
        // fields contributing 0. BigDecimal's hashCode also depends on scale, which keeps it
        // consistent with equals.
        return Objects.hash(withDrawId, memberId, amount, recipientOwner, recipientNumber, recipientMobile, recipientBankType, recipientBankName, withDrawNumber, applyTime, estimateTime, transferTime, status, isDelete, createTime, updateTime, deleteTime, retryCount, isFailedReleaseFrozen, version, failedReason, auditorName, auditorId, rejectReason, auditTime, remark, transferId, channelServiceFee, transferAmount, storeId, memberShortId, cardType, bankUnionCode, isHead, isSupplier, relateIp, channelType, isTransferOffline, developerId, transferOfflineVoucher);
    }
}
