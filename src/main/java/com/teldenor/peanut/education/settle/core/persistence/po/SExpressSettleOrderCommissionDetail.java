/*
 * Maps one row of the commission-detail table in the community schema to a mutable JPA entity.
 * Each row holds an order line's identifiers, goods and price data, order and refund status, and
 * the amounts, rates and settlement marks split across the team, distributor, recommend team and
 * diary operator roles. The persistence provider and callers reach every column through a
 * getter/setter pair. No method computes, rounds or checks a value, so amounts, times and flags
 * arrive already worked out. equals and hashCode use every field, so they follow the full row
 * content rather than the key alone.
 */
package com.teldenor.peanut.education.settle.core.persistence.po;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.Objects;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "s_express_settle_order_commission_detail", schema = "community", catalog = "")
public class SExpressSettleOrderCommissionDetail {
    private String orderDetailId;
    /**
     * Nullable numeric code. No value meanings are defined or checked in this class, and a null
     * here is distinct from every code in equals.
     */
    private Integer orderType;
    /**
     * orderId, teamId, orderUserId and orderNo are declared non-nullable columns. Only
     * orderDetailId is the key, so several rows may share one orderId.
     */
    private String orderId;
    private String teamId;
    private String teamLongId;
    /**
     * teamUserId, supplierId and goodSkuId are primitive long. A fresh instance therefore holds 0
     * for each rather than null, and equals compares them with == instead of Objects.equals.
     */
    private long teamUserId;
    /**
     * The operator id, mobile and center id are wrapper types mapped to nullable columns, so a row
     * may carry none of them. Nothing here requires the three to be set together.
     */
    private Long diaryOperatorId;
    private String diaryOperatorMobile;
    private Long diaryOperatorCenterId;
    private long supplierId;
    private String orderUserId;
    private String orderNo;
    /**
     * Primitive like teamUserId, so a SKU id that was never set reads back as 0, not as an absent
     * value.
     */
    private long goodSkuId;
    private String goodSkuName;
    private String title;
    private String goodThumbnail;
    /**
     * Prices and actualAmount are BigDecimal values kept at whatever scale the setter received.
     * Nothing in the class derives actualAmount from goodPrice and goodBuyNum; callers set each
     * one separately.
     */
    private BigDecimal goodCostPrice;
    private BigDecimal goodPrice;
    private Integer goodBuyNum;
    private BigDecimal actualAmount;
    /**
     * Stored as free text of up to 25 characters with no parsing or format check. It is the only
     * order-time field kept as a String, while the other order times are Long.
     */
    private String orderDate;
    /**
     * orderPayTime, deliverTime and confirmTime are plain Long numbers with no unit or zone
     * attached in this class. Any conversion to a date is up to the code that reads or writes
     * them.
     */
    private Long orderPayTime;
    private Long deliverTime;
    private Long confirmTime;
    /**
     * orderStatus and refundStatus are nullable Integer codes. No transition order or allowed
     * range is enforced here, so any int, or null, can be stored.
     */
    private Integer orderStatus;
    private Integer refundStatus;
    /**
     * The refund fields are independent nullable columns. Nothing ties refundAmount to refundCount
     * or requires refundFinishTime to follow refundCreateTime.
     */
    private BigDecimal refundAmount;
    private Integer refundCount;
    private Long refundAfterSaleId;
    private Long refundCreateTime;
    private Long refundFinishTime;
    private BigDecimal promotionFee;
    /**
     * Byte-typed code, so only values from -128 to 127 fit. Its meaning is not defined in this
     * class.
     */
    private Byte recommendType;
    /**
     * Distributor amounts. Their column mappings declare precision 6, while the prices,
     * promotionFee, distributorSettleObject and the two rates declare precision 2. No code here
     * rounds or rescales a value to match.
     */
    private BigDecimal distributorSettleObject;
    private BigDecimal distributorCommission;
    private BigDecimal distributorSubAmount;
    /**
     * The diary operator and operator-center amounts are stored side by side with their
     * commissions. No sum or ratio between sub amount and commission is computed or checked here.
     */
    private BigDecimal diaryOperatorSubAmount;
    private BigDecimal diaryOperatorCenterSubAmount;
    private BigDecimal diaryOperatorCenterCommission;
    private BigDecimal diaryOperatorCommission;
    private BigDecimal distributorSettleCommission;
    private BigDecimal diaryOperatorSettleCommission;
    private BigDecimal diaryOperatorCenterSettleCommission;
    /**
     * The two rates are stored next to the commissions they relate to, but nothing in this class
     * multiplies a rate by an amount. Each commission field is set on its own.
     */
    private BigDecimal diaryOperatorCenterRate;
    private BigDecimal diaryOperatorRate;
    /**
     * Nullable Byte flag. Its allowed values are not defined here, and null compares unequal to
     * any set value in equals.
     */
    private Byte isCanSettle;
    /**
     * The settle moment is kept in two forms, a Timestamp here and a Long in teamSettleTime. This
     * class never converts one to the other or keeps them in step.
     */
    private Timestamp settleTime;
    private Long teamSettleTime;
    /**
     * Flag paired with settleOnlineRecordTime. Nothing here sets the time when the flag changes,
     * so callers must update both together.
     */
    private Byte isHasSyncOnlineRecord;
    private Timestamp settleOnlineRecordTime;
    /**
     * insertTime and updateTime are nullable and have no lifecycle callback in this class. They
     * stay null unless a caller sets them.
     */
    private Timestamp insertTime;
    /**
     * Mobile numbers are free text limited to 20 characters by their column mappings. No format
     * check is done here.
     */
    private String orderUserMobile;
    private String teamMobile;
    /**
     * The team and recommend-team amounts use the same precision 6 mapping as the other
     * commissions and are likewise set directly by callers.
     */
    private BigDecimal teamCommission;
    private BigDecimal teamSubAmount;
    private BigDecimal recommendTeamCommission;
    private BigDecimal recommendTeamSubAmount;
    /**
     * The after-tax commission and sub amounts are separate columns from their pre-tax
     * counterparts. No tax rate or deduction is applied in this class.
     */
    private BigDecimal diaryOperatorAfterTaxCommission;
    private Timestamp updateTime;
    private BigDecimal diaryOperatorSettleAfterTaxCommission;
    private BigDecimal diaryOperatorAfterTaxSubAmount;
    private Timestamp dbUpdatedTime;
    /**
     * The recommend-team columns form a second party on the same order line, with its own ids,
     * amounts, mobile and settle markers. All of them are nullable.
     */
    private String recommendTeamId;
    private String recommendTeamLongId;
    private BigDecimal recommendTeamAfterTaxCommission;
    private BigDecimal recommendTeamSettleCommission;
    private BigDecimal recommendTeamSettleAfterTaxCommission;
    private BigDecimal recommendTeamAfterTaxSubAmount;
    private String recommendTeamMobile;
    /**
     * The recommend-team settle state is spread over a Byte flag, a java.sql.Date, a Long time, a
     * settle number and a month string. No code here derives one from another.
     */
    private Byte recommendTeamIsSettle;
    private Date recommendTeamSettleDate;
    private Long recommendTeamSettleTime;
    private String recommendTeamSettleNo;
    /**
     * String column of up to 50 characters held alongside the numeric diaryOperatorId. Nothing
     * here keeps the two consistent.
     */
    private String diaryOperatorStrId;
    private String recommendTeamSettleMonth;

    @Id
    @Column(name = "order_detail_id", nullable = false, length = 36)
    public String getOrderDetailId() {
        return orderDetailId;
    }

    /**
     * Assigns the key exactly as given. There is no null, blank or length check here against the
     * 36-character column.
     */
    public void setOrderDetailId(String orderDetailId) {
        this.orderDetailId = orderDetailId;
    }

    @Basic
    @Column(name = "order_type", nullable = true)
    public Integer getOrderType() {
        return orderType;
    }

    public void setOrderType(Integer orderType) {
        this.orderType = orderType;
    }

    @Basic
    @Column(name = "order_id", nullable = false, length = 36)
    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    @Basic
    @Column(name = "team_id", nullable = false, length = 36)
    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    @Basic
    @Column(name = "team_long_id", nullable = true, length = 32)
    public String getTeamLongId() {
        return teamLongId;
    }

    public void setTeamLongId(String teamLongId) {
        this.teamLongId = teamLongId;
    }

    /**
     * Returns 0 for an instance whose setter was never called. The primitive type means the entity
     * cannot express a missing team user.
     */
    @Basic
    @Column(name = "team_user_id", nullable = false)
    public long getTeamUserId() {
        return teamUserId;
    }

    /**
     * Takes a primitive long, so passing a null Long from a caller fails with a
     * NullPointerException during unboxing before this method runs.
     */
    public void setTeamUserId(long teamUserId) {
        this.teamUserId = teamUserId;
    }

    @Basic
    @Column(name = "diary_operator_id", nullable = true)
    public Long getDiaryOperatorId() {
        return diaryOperatorId;
    }

    public void setDiaryOperatorId(Long diaryOperatorId) {
        this.diaryOperatorId = diaryOperatorId;
    }

    @Basic
    @Column(name = "diary_operator_mobile", nullable = true, length = 20)
    public String getDiaryOperatorMobile() {
        return diaryOperatorMobile;
    }

    public void setDiaryOperatorMobile(String diaryOperatorMobile) {
        this.diaryOperatorMobile = diaryOperatorMobile;
    }

    @Basic
    @Column(name = "diary_operator_center_id", nullable = true)
    public Long getDiaryOperatorCenterId() {
        return diaryOperatorCenterId;
    }

    public void setDiaryOperatorCenterId(Long diaryOperatorCenterId) {
        this.diaryOperatorCenterId = diaryOperatorCenterId;
    }

    @Basic
    @Column(name = "supplier_id", nullable = false)
    public long getSupplierId() {
        return supplierId;
    }

    public void setSupplierId(long supplierId) {
        this.supplierId = supplierId;
    }

    @Basic
    @Column(name = "order_user_id", nullable = false, length = 64)
    public String getOrderUserId() {
        return orderUserId;
    }

    public void setOrderUserId(String orderUserId) {
        this.orderUserId = orderUserId;
    }

    @Basic
    @Column(name = "order_no", nullable = false, length = 36)
    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    @Basic
    @Column(name = "good_sku_id", nullable = false)
    public long getGoodSkuId() {
        return goodSkuId;
    }

    public void setGoodSkuId(long goodSkuId) {
        this.goodSkuId = goodSkuId;
    }

    @Basic
    @Column(name = "good_sku_name", nullable = true, length = 250)
    public String getGoodSkuName() {
        return goodSkuName;
    }

    public void setGoodSkuName(String goodSkuName) {
        this.goodSkuName = goodSkuName;
    }

    @Basic
    @Column(name = "title", nullable = true, length = 250)
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Basic
    @Column(name = "good_thumbnail", nullable = true, length = 1024)
    public String getGoodThumbnail() {
        return goodThumbnail;
    }

    public void setGoodThumbnail(String goodThumbnail) {
        this.goodThumbnail = goodThumbnail;
    }

    @Basic
    @Column(name = "good_cost_price", nullable = true, precision = 2)
    public BigDecimal getGoodCostPrice() {
        return goodCostPrice;
    }

    /**
     * Stores the value at the scale given. For example, 12.5 and 12.50 both land here unchanged,
     * but they make the entity compare unequal in equals.
     */
    public void setGoodCostPrice(BigDecimal goodCostPrice) {
        this.goodCostPrice = goodCostPrice;
    }

    @Basic
    @Column(name = "good_price", nullable = true, precision = 2)
    public BigDecimal getGoodPrice() {
        return goodPrice;
    }

    public void setGoodPrice(BigDecimal goodPrice) {
        this.goodPrice = goodPrice;
    }

    @Basic
    @Column(name = "good_buy_num", nullable = true)
    public Integer getGoodBuyNum() {
        return goodBuyNum;
    }

    public void setGoodBuyNum(Integer goodBuyNum) {
        this.goodBuyNum = goodBuyNum;
    }

    @Basic
    @Column(name = "actual_amount", nullable = true, precision = 2)
    public BigDecimal getActualAmount() {
        return actualAmount;
    }

    public void setActualAmount(BigDecimal actualAmount) {
        this.actualAmount = actualAmount;
    }

    @Basic
    @Column(name = "order_date", nullable = true, length = 25)
    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    @Basic
    @Column(name = "order_pay_time", nullable = true)
    public Long getOrderPayTime() {
        return orderPayTime;
    }

    public void setOrderPayTime(Long orderPayTime) {
        this.orderPayTime = orderPayTime;
    }

    @Basic
    @Column(name = "deliver_time", nullable = true)
    public Long getDeliverTime() {
        return deliverTime;
    }

    public void setDeliverTime(Long deliverTime) {
        this.deliverTime = deliverTime;
    }

    @Basic
    @Column(name = "confirm_time", nullable = true)
    public Long getConfirmTime() {
        return confirmTime;
    }

    public void setConfirmTime(Long confirmTime) {
        this.confirmTime = confirmTime;
    }

    @Basic
    @Column(name = "order_status", nullable = true)
    public Integer getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(Integer orderStatus) {
        this.orderStatus = orderStatus;
    }

    @Basic
    @Column(name = "refund_status", nullable = true)
    public Integer getRefundStatus() {
        return refundStatus;
    }

    public void setRefundStatus(Integer refundStatus) {
        this.refundStatus = refundStatus;
    }

    @Basic
    @Column(name = "refund_amount", nullable = true, precision = 2)
    public BigDecimal getRefundAmount() {
        return refundAmount;
    }

    public void setRefundAmount(BigDecimal refundAmount) {
        this.refundAmount = refundAmount;
    }

    @Basic
    @Column(name = "refund_count", nullable = true)
    public Integer getRefundCount() {
        return refundCount;
    }

    public void setRefundCount(Integer refundCount) {
        this.refundCount = refundCount;
    }

    @Basic
    @Column(name = "refund_after_sale_id", nullable = true)
    public Long getRefundAfterSaleId() {
        return refundAfterSaleId;
    }

    public void setRefundAfterSaleId(Long refundAfterSaleId) {
        this.refundAfterSaleId = refundAfterSaleId;
    }

    @Basic
    @Column(name = "refund_create_time", nullable = true)
    public Long getRefundCreateTime() {
        return refundCreateTime;
    }

    public void setRefundCreateTime(Long refundCreateTime) {
        this.refundCreateTime = refundCreateTime;
    }

    @Basic
    @Column(name = "refund_finish_time", nullable = true)
    public Long getRefundFinishTime() {
        return refundFinishTime;
    }

    public void setRefundFinishTime(Long refundFinishTime) {
        this.refundFinishTime = refundFinishTime;
    }

    @Basic
    @Column(name = "promotion_fee", nullable = true, precision = 2)
    public BigDecimal getPromotionFee() {
        return promotionFee;
    }

    public void setPromotionFee(BigDecimal promotionFee) {
        this.promotionFee = promotionFee;
    }

    @Basic
    @Column(name = "recommend_type", nullable = true)
    public Byte getRecommendType() {
        return recommendType;
    }

    public void setRecommendType(Byte recommendType) {
        this.recommendType = recommendType;
    }

    @Basic
    @Column(name = "distributor_settle_object", nullable = true, precision = 2)
    public BigDecimal getDistributorSettleObject() {
        return distributorSettleObject;
    }

    public void setDistributorSettleObject(BigDecimal distributorSettleObject) {
        this.distributorSettleObject = distributorSettleObject;
    }

    @Basic
    @Column(name = "distributor_commission", nullable = true, precision = 6)
    public BigDecimal getDistributorCommission() {
        return distributorCommission;
    }

    public void setDistributorCommission(BigDecimal distributorCommission) {
        this.distributorCommission = distributorCommission;
    }

    @Basic
    @Column(name = "distributor_sub_amount", nullable = true, precision = 6)
    public BigDecimal getDistributorSubAmount() {
        return distributorSubAmount;
    }

    public void setDistributorSubAmount(BigDecimal distributorSubAmount) {
        this.distributorSubAmount = distributorSubAmount;
    }

    @Basic
    @Column(name = "diary_operator_sub_amount", nullable = true, precision = 6)
    public BigDecimal getDiaryOperatorSubAmount() {
        return diaryOperatorSubAmount;
    }

    public void setDiaryOperatorSubAmount(BigDecimal diaryOperatorSubAmount) {
        this.diaryOperatorSubAmount = diaryOperatorSubAmount;
    }

    @Basic
    @Column(name = "diary_operator_center_sub_amount", nullable = true, precision = 6)
    public BigDecimal getDiaryOperatorCenterSubAmount() {
        return diaryOperatorCenterSubAmount;
    }

    public void setDiaryOperatorCenterSubAmount(BigDecimal diaryOperatorCenterSubAmount) {
        this.diaryOperatorCenterSubAmount = diaryOperatorCenterSubAmount;
    }

    @Basic
    @Column(name = "diary_operator_center_commission", nullable = true, precision = 6)
    public BigDecimal getDiaryOperatorCenterCommission() {
        return diaryOperatorCenterCommission;
    }

    public void setDiaryOperatorCenterCommission(BigDecimal diaryOperatorCenterCommission) {
        this.diaryOperatorCenterCommission = diaryOperatorCenterCommission;
    }

    @Basic
    @Column(name = "diary_operator_commission", nullable = true, precision = 6)
    public BigDecimal getDiaryOperatorCommission() {
        return diaryOperatorCommission;
    }

    public void setDiaryOperatorCommission(BigDecimal diaryOperatorCommission) {
        this.diaryOperatorCommission = diaryOperatorCommission;
    }

    @Basic
    @Column(name = "distributor_settle_commission", nullable = true, precision = 6)
    public BigDecimal getDistributorSettleCommission() {
        return distributorSettleCommission;
    }

    public void setDistributorSettleCommission(BigDecimal distributorSettleCommission) {
        this.distributorSettleCommission = distributorSettleCommission;
    }

    @Basic
    @Column(name = "diary_operator_settle_commission", nullable = true, precision = 6)
    public BigDecimal getDiaryOperatorSettleCommission() {
        return diaryOperatorSettleCommission;
    }

    public void setDiaryOperatorSettleCommission(BigDecimal diaryOperatorSettleCommission) {
        this.diaryOperatorSettleCommission = diaryOperatorSettleCommission;
    }

    @Basic
    @Column(name = "diary_operator_center_settle_commission", nullable = true, precision = 6)
    public BigDecimal getDiaryOperatorCenterSettleCommission() {
        return diaryOperatorCenterSettleCommission;
    }

    public void setDiaryOperatorCenterSettleCommission(BigDecimal diaryOperatorCenterSettleCommission) {
        this.diaryOperatorCenterSettleCommission = diaryOperatorCenterSettleCommission;
    }

    @Basic
    @Column(name = "diary_operator_center_rate", nullable = true, precision = 2)
    public BigDecimal getDiaryOperatorCenterRate() {
        return diaryOperatorCenterRate;
    }

    public void setDiaryOperatorCenterRate(BigDecimal diaryOperatorCenterRate) {
        this.diaryOperatorCenterRate = diaryOperatorCenterRate;
    }

    @Basic
    @Column(name = "diary_operator_rate", nullable = true, precision = 2)
    public BigDecimal getDiaryOperatorRate() {
        return diaryOperatorRate;
    }

    public void setDiaryOperatorRate(BigDecimal diaryOperatorRate) {
        this.diaryOperatorRate = diaryOperatorRate;
    }

    @Basic
    @Column(name = "is_can_settle", nullable = true)
    public Byte getIsCanSettle() {
        return isCanSettle;
    }

    public void setIsCanSettle(Byte isCanSettle) {
        this.isCanSettle = isCanSettle;
    }

    @Basic
    @Column(name = "settle_time", nullable = true)
    public Timestamp getSettleTime() {
        return settleTime;
    }

    public void setSettleTime(Timestamp settleTime) {
        this.settleTime = settleTime;
    }

    @Basic
    @Column(name = "team_settle_time", nullable = true)
    public Long getTeamSettleTime() {
        return teamSettleTime;
    }

    public void setTeamSettleTime(Long teamSettleTime) {
        this.teamSettleTime = teamSettleTime;
    }

    @Basic
    @Column(name = "is_has_sync_online_record", nullable = true)
    public Byte getIsHasSyncOnlineRecord() {
        return isHasSyncOnlineRecord;
    }

    public void setIsHasSyncOnlineRecord(Byte isHasSyncOnlineRecord) {
        this.isHasSyncOnlineRecord = isHasSyncOnlineRecord;
    }

    @Basic
    @Column(name = "settle_online_record_time", nullable = true)
    public Timestamp getSettleOnlineRecordTime() {
        return settleOnlineRecordTime;
    }

    public void setSettleOnlineRecordTime(Timestamp settleOnlineRecordTime) {
        this.settleOnlineRecordTime = settleOnlineRecordTime;
    }

    @Basic
    @Column(name = "insert_time", nullable = true)
    public Timestamp getInsertTime() {
        return insertTime;
    }

    public void setInsertTime(Timestamp insertTime) {
        this.insertTime = insertTime;
    }

    @Basic
    @Column(name = "order_user_mobile", nullable = true, length = 20)
    public String getOrderUserMobile() {
        return orderUserMobile;
    }

    public void setOrderUserMobile(String orderUserMobile) {
        this.orderUserMobile = orderUserMobile;
    }

    @Basic
    @Column(name = "team_mobile", nullable = true, length = 20)
    public String getTeamMobile() {
        return teamMobile;
    }

    public void setTeamMobile(String teamMobile) {
        this.teamMobile = teamMobile;
    }

    @Basic
    @Column(name = "team_commission", nullable = true, precision = 6)
    public BigDecimal getTeamCommission() {
        return teamCommission;
    }

    public void setTeamCommission(BigDecimal teamCommission) {
        this.teamCommission = teamCommission;
    }

    @Basic
    @Column(name = "team_sub_amount", nullable = true, precision = 6)
    public BigDecimal getTeamSubAmount() {
        return teamSubAmount;
    }

    public void setTeamSubAmount(BigDecimal teamSubAmount) {
        this.teamSubAmount = teamSubAmount;
    }

    @Basic
    @Column(name = "recommend_team_commission", nullable = true, precision = 6)
    public BigDecimal getRecommendTeamCommission() {
        return recommendTeamCommission;
    }

    public void setRecommendTeamCommission(BigDecimal recommendTeamCommission) {
        this.recommendTeamCommission = recommendTeamCommission;
    }

    @Basic
    @Column(name = "recommend_team_sub_amount", nullable = true, precision = 6)
    public BigDecimal getRecommendTeamSubAmount() {
        return recommendTeamSubAmount;
    }

    public void setRecommendTeamSubAmount(BigDecimal recommendTeamSubAmount) {
        this.recommendTeamSubAmount = recommendTeamSubAmount;
    }

    @Basic
    @Column(name = "diary_operator_after_tax_commission", nullable = true, precision = 6)
    public BigDecimal getDiaryOperatorAfterTaxCommission() {
        return diaryOperatorAfterTaxCommission;
    }

    public void setDiaryOperatorAfterTaxCommission(BigDecimal diaryOperatorAfterTaxCommission) {
        this.diaryOperatorAfterTaxCommission = diaryOperatorAfterTaxCommission;
    }

    @Basic
    @Column(name = "update_time", nullable = true)
    public Timestamp getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Timestamp updateTime) {
        this.updateTime = updateTime;
    }

    @Basic
    @Column(name = "diary_operator_settle_after_tax_commission", nullable = true, precision = 6)
    public BigDecimal getDiaryOperatorSettleAfterTaxCommission() {
        return diaryOperatorSettleAfterTaxCommission;
    }

    public void setDiaryOperatorSettleAfterTaxCommission(BigDecimal diaryOperatorSettleAfterTaxCommission) {
        this.diaryOperatorSettleAfterTaxCommission = diaryOperatorSettleAfterTaxCommission;
    }

    @Basic
    @Column(name = "diary_operator_after_tax_sub_amount", nullable = true, precision = 6)
    public BigDecimal getDiaryOperatorAfterTaxSubAmount() {
        return diaryOperatorAfterTaxSubAmount;
    }

    public void setDiaryOperatorAfterTaxSubAmount(BigDecimal diaryOperatorAfterTaxSubAmount) {
        this.diaryOperatorAfterTaxSubAmount = diaryOperatorAfterTaxSubAmount;
    }

    @Basic
    @Column(name = "db_updated_time", nullable = false)
    public Timestamp getDbUpdatedTime() {
        return dbUpdatedTime;
    }

    public void setDbUpdatedTime(Timestamp dbUpdatedTime) {
        this.dbUpdatedTime = dbUpdatedTime;
    }

    @Basic
    @Column(name = "recommend_team_id", nullable = true, length = 36)
    public String getRecommendTeamId() {
        return recommendTeamId;
    }

    public void setRecommendTeamId(String recommendTeamId) {
        this.recommendTeamId = recommendTeamId;
    }

    @Basic
    @Column(name = "recommend_team_long_id", nullable = true, length = 32)
    public String getRecommendTeamLongId() {
        return recommendTeamLongId;
    }

    public void setRecommendTeamLongId(String recommendTeamLongId) {
        this.recommendTeamLongId = recommendTeamLongId;
    }

    @Basic
    @Column(name = "recommend_team_after_tax_commission", nullable = true, precision = 6)
    public BigDecimal getRecommendTeamAfterTaxCommission() {
        return recommendTeamAfterTaxCommission;
    }

    public void setRecommendTeamAfterTaxCommission(BigDecimal recommendTeamAfterTaxCommission) {
        this.recommendTeamAfterTaxCommission = recommendTeamAfterTaxCommission;
    }

    @Basic
    @Column(name = "recommend_team_settle_commission", nullable = true, precision = 6)
    public BigDecimal getRecommendTeamSettleCommission() {
        return recommendTeamSettleCommission;
    }

    public void setRecommendTeamSettleCommission(BigDecimal recommendTeamSettleCommission) {
        this.recommendTeamSettleCommission = recommendTeamSettleCommission;
    }

    @Basic
    @Column(name = "recommend_team_settle_after_tax_commission", nullable = true, precision = 6)
    public BigDecimal getRecommendTeamSettleAfterTaxCommission() {
        return recommendTeamSettleAfterTaxCommission;
    }

    public void setRecommendTeamSettleAfterTaxCommission(BigDecimal recommendTeamSettleAfterTaxCommission) {
        this.recommendTeamSettleAfterTaxCommission = recommendTeamSettleAfterTaxCommission;
    }

    @Basic
    @Column(name = "recommend_team_after_tax_sub_amount", nullable = true, precision = 6)
    public BigDecimal getRecommendTeamAfterTaxSubAmount() {
        return recommendTeamAfterTaxSubAmount;
    }

    public void setRecommendTeamAfterTaxSubAmount(BigDecimal recommendTeamAfterTaxSubAmount) {
        this.recommendTeamAfterTaxSubAmount = recommendTeamAfterTaxSubAmount;
    }

    @Basic
    @Column(name = "recommend_team_mobile", nullable = true, length = 20)
    public String getRecommendTeamMobile() {
        return recommendTeamMobile;
    }

    public void setRecommendTeamMobile(String recommendTeamMobile) {
        this.recommendTeamMobile = recommendTeamMobile;
    }

    @Basic
    @Column(name = "recommend_team_is_settle", nullable = true)
    public Byte getRecommendTeamIsSettle() {
        return recommendTeamIsSettle;
    }

    public void setRecommendTeamIsSettle(Byte recommendTeamIsSettle) {
        this.recommendTeamIsSettle = recommendTeamIsSettle;
    }

    @Basic
    @Column(name = "recommend_team_settle_date", nullable = true)
    public Date getRecommendTeamSettleDate() {
        return recommendTeamSettleDate;
    }

    public void setRecommendTeamSettleDate(Date recommendTeamSettleDate) {
        this.recommendTeamSettleDate = recommendTeamSettleDate;
    }

    @Basic
    @Column(name = "recommend_team_settle_time", nullable = true)
    public Long getRecommendTeamSettleTime() {
        return recommendTeamSettleTime;
    }

    public void setRecommendTeamSettleTime(Long recommendTeamSettleTime) {
        this.recommendTeamSettleTime = recommendTeamSettleTime;
    }

    @Basic
    @Column(name = "recommend_team_settle_no", nullable = true, length = 100)
    public String getRecommendTeamSettleNo() {
        return recommendTeamSettleNo;
    }

    public void setRecommendTeamSettleNo(String recommendTeamSettleNo) {
        this.recommendTeamSettleNo = recommendTeamSettleNo;
    }

    @Basic
    @Column(name = "diary_operator_str_id", nullable = true, length = 50)
    public String getDiaryOperatorStrId() {
        return diaryOperatorStrId;
    }

    public void setDiaryOperatorStrId(String diaryOperatorStrId) {
        this.diaryOperatorStrId = diaryOperatorStrId;
    }

    @Basic
    @Column(name = "recommend_team_settle_month", nullable = true, length = 30)
    public String getRecommendTeamSettleMonth() {
        return recommendTeamSettleMonth;
    }

    public void setRecommendTeamSettleMonth(String recommendTeamSettleMonth) {
        this.recommendTeamSettleMonth = recommendTeamSettleMonth;
    }

    /**
     * Value equality over every column, not just the key. Two instances with the same
     * orderDetailId but, for example, different updateTime values are not equal.
     */
    @Override
    public boolean equals(Object o) {
        // Identity short-cut. The same reference is equal without comparing any fields.
        if (this == o) return true;
        // Requires the exact same runtime class, so an instance of a subclass never equals an
        // instance of this class, and null returns false.
        if (o == null || getClass() != o.getClass()) return false;
        SExpressSettleOrderCommissionDetail that = (SExpressSettleOrderCommissionDetail) o;
        // The three primitive longs are compared with ==. Every other field goes through
        // Objects.equals, where two nulls are equal and null against a value is not. BigDecimal
        // equality includes scale, so 1.5 and 1.50 differ, and Timestamp equality includes
        // nanoseconds.
        return teamUserId == that.teamUserId &&
                supplierId == that.supplierId &&
                goodSkuId == that.goodSkuId &&
                Objects.equals(orderDetailId, that.orderDetailId) &&
                Objects.equals(orderType, that.orderType) &&
                Objects.equals(orderId, that.orderId) &&
                Objects.equals(teamId, that.teamId) &&
                Objects.equals(teamLongId, that.teamLongId) &&
                Objects.equals(diaryOperatorId, that.diaryOperatorId) &&
                Objects.equals(diaryOperatorMobile, that.diaryOperatorMobile) &&
                Objects.equals(diaryOperatorCenterId, that.diaryOperatorCenterId) &&
                Objects.equals(orderUserId, that.orderUserId) &&
                Objects.equals(orderNo, that.orderNo) &&
                Objects.equals(goodSkuName, that.goodSkuName) &&
                Objects.equals(title, that.title) &&
                Objects.equals(goodThumbnail, that.goodThumbnail) &&
                Objects.equals(goodCostPrice, that.goodCostPrice) &&
                Objects.equals(goodPrice, that.goodPrice) &&
                Objects.equals(goodBuyNum, that.goodBuyNum) &&
                Objects.equals(actualAmount, that.actualAmount) &&
                Objects.equals(orderDate, that.orderDate) &&
                Objects.equals(orderPayTime, that.orderPayTime) &&
                Objects.equals(deliverTime, that.deliverTime) &&
                Objects.equals(confirmTime, that.confirmTime) &&
                Objects.equals(orderStatus, that.orderStatus) &&
                Objects.equals(refundStatus, that.refundStatus) &&
                Objects.equals(refundAmount, that.refundAmount) &&
                Objects.equals(refundCount, that.refundCount) &&
                Objects.equals(refundAfterSaleId, that.refundAfterSaleId) &&
                Objects.equals(refundCreateTime, that.refundCreateTime) &&
                Objects.equals(refundFinishTime, that.refundFinishTime) &&
                Objects.equals(promotionFee, that.promotionFee) &&
                Objects.equals(recommendType, that.recommendType) &&
                Objects.equals(distributorSettleObject, that.distributorSettleObject) &&
                Objects.equals(distributorCommission, that.distributorCommission) &&
                Objects.equals(distributorSubAmount, that.distributorSubAmount) &&
                Objects.equals(diaryOperatorSubAmount, that.diaryOperatorSubAmount) &&
                Objects.equals(diaryOperatorCenterSubAmount, that.diaryOperatorCenterSubAmount) &&
                Objects.equals(diaryOperatorCenterCommission, that.diaryOperatorCenterCommission) &&
                Objects.equals(diaryOperatorCommission, that.diaryOperatorCommission) &&
                Objects.equals(distributorSettleCommission, that.distributorSettleCommission) &&
                Objects.equals(diaryOperatorSettleCommission, that.diaryOperatorSettleCommission) &&
                Objects.equals(diaryOperatorCenterSettleCommission, that.diaryOperatorCenterSettleCommission) &&
                Objects.equals(diaryOperatorCenterRate, that.diaryOperatorCenterRate) &&
                Objects.equals(diaryOperatorRate, that.diaryOperatorRate) &&
                Objects.equals(isCanSettle, that.isCanSettle) &&
                Objects.equals(settleTime, that.settleTime) &&
                Objects.equals(teamSettleTime, that.teamSettleTime) &&
                Objects.equals(isHasSyncOnlineRecord, that.isHasSyncOnlineRecord) &&
                Objects.equals(settleOnlineRecordTime, that.settleOnlineRecordTime) &&
                Objects.equals(insertTime, that.insertTime) &&
                Objects.equals(orderUserMobile, that.orderUserMobile) &&
                Objects.equals(teamMobile, that.teamMobile) &&
                Objects.equals(teamCommission, that.teamCommission) &&
                Objects.equals(teamSubAmount, that.teamSubAmount) &&
                Objects.equals(recommendTeamCommission, that.recommendTeamCommission) &&
                Objects.equals(recommendTeamSubAmount, that.recommendTeamSubAmount) &&
                Objects.equals(diaryOperatorAfterTaxCommission, that.diaryOperatorAfterTaxCommission) &&
                Objects.equals(updateTime, that.updateTime) &&
                Objects.equals(diaryOperatorSettleAfterTaxCommission, that.diaryOperatorSettleAfterTaxCommission) &&
                Objects.equals(diaryOperatorAfterTaxSubAmount, that.diaryOperatorAfterTaxSubAmount) &&
                Objects.equals(dbUpdatedTime, that.dbUpdatedTime) &&
                Objects.equals(recommendTeamId, that.recommendTeamId) &&
                Objects.equals(recommendTeamLongId, that.recommendTeamLongId) &&
                Objects.equals(recommendTeamAfterTaxCommission, that.recommendTeamAfterTaxCommission) &&
                Objects.equals(recommendTeamSettleCommission, that.recommendTeamSettleCommission) &&
                Objects.equals(recommendTeamSettleAfterTaxCommission, that.recommendTeamSettleAfterTaxCommission) &&
                Objects.equals(recommendTeamAfterTaxSubAmount, that.recommendTeamAfterTaxSubAmount) &&
                Objects.equals(recommendTeamMobile, that.recommendTeamMobile) &&
                Objects.equals(recommendTeamIsSettle, that.recommendTeamIsSettle) &&
                Objects.equals(recommendTeamSettleDate, that.recommendTeamSettleDate) &&
                Objects.equals(recommendTeamSettleTime, that.recommendTeamSettleTime) &&
                Objects.equals(recommendTeamSettleNo, that.recommendTeamSettleNo) &&
                Objects.equals(diaryOperatorStrId, that.diaryOperatorStrId) &&
                Objects.equals(recommendTeamSettleMonth, that.recommendTeamSettleMonth);
    }

    /**
     * Built from exactly the fields equals compares, so equal instances always produce the same
     * hash. Because BigDecimal hashing is also scale-sensitive, 1.5 and 1.50 hash differently,
     * just as they compare unequal.
     */
    @Override
    public int hashCode() {
        // Objects.hash boxes the three long fields and folds every argument in order, starting
        // from 1 and multiplying by 31 each step; a null field contributes 0. A teamUserId of 5
        // therefore contributes Long.hashCode(5), which is 5, and any setter call that changes a
        // field changes the result.
        return Objects.hash(orderDetailId, orderType, orderId, teamId, teamLongId, teamUserId, diaryOperatorId, diaryOperatorMobile, diaryOperatorCenterId, supplierId, orderUserId, orderNo, goodSkuId, goodSkuName, title, goodThumbnail, goodCostPrice, goodPrice, goodBuyNum, actualAmount, orderDate, orderPayTime, deliverTime, confirmTime, orderStatus, refundStatus, refundAmount, refundCount, refundAfterSaleId, refundCreateTime, refundFinishTime, promotionFee, recommendType, distributorSettleObject, distributorCommission, distributorSubAmount, diaryOperatorSubAmount, diaryOperatorCenterSubAmount, diaryOperatorCenterCommission, diaryOperatorCommission, distributorSettleCommission, diaryOperatorSettleCommission, diaryOperatorCenterSettleCommission, diaryOperatorCenterRate, diaryOperatorRate, isCanSettle, settleTime, teamSettleTime, isHasSyncOnlineRecord, settleOnlineRecordTime, insertTime, orderUserMobile, teamMobile, teamCommission, teamSubAmount, recommendTeamCommission, recommendTeamSubAmount, diaryOperatorAfterTaxCommission, updateTime, diaryOperatorSettleAfterTaxCommission, diaryOperatorAfterTaxSubAmount, dbUpdatedTime, recommendTeamId, recommendTeamLongId, recommendTeamAfterTaxCommission, recommendTeamSettleCommission, recommendTeamSettleAfterTaxCommission, recommendTeamAfterTaxSubAmount, recommendTeamMobile, recommendTeamIsSettle, recommendTeamSettleDate, recommendTeamSettleTime, recommendTeamSettleNo, diaryOperatorStrId, recommendTeamSettleMonth);
    }
}
