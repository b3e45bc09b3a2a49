/*
 * Maps one row of the s_settle_order_commission_detail table in the community schema to a mutable
 * JPA entity, one instance per order_detail_id. Each row carries identifiers for the order, store,
 * team, supplier and goods, plus prices, commission rates and amounts, refund data, several sub
 * amounts, balance ids and settle times. Nothing here computes a value: callers fill every column
 * through the setters and the persistence provider reads them back through the getters. The
 * mapping annotations sit on the getters, so each getter/setter pair, not the field, is what gets
 * persisted. Equality and hashing cover every field, so two instances are equal only when all
 * stored values match.
 */
package com.teldenor.peanut.education.settle.core.persistence.po;

import java.math.BigDecimal;
import java.util.Objects;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * The private fields below carry no mapping annotations. Column names, lengths and nullability
 * come from the annotations on the matching getters, so a new column needs an annotated getter
 * plus a setter, not just a field.
 */
@Entity
@Table(name = "s_settle_order_commission_detail", schema = "community", catalog = "")
public class SSettleOrderCommissionDetail {
    /**
     * Primary key held as a string of up to 36 characters. The getter has no generator annotation,
     * so JPA expects the caller to assign this value before the entity is persisted.
     */
    private String orderDetailId;
    private Integer orderType;                              /*订单类型   */
    /**
     * Declared not null but not unique, so the table schema itself allows several detail rows that
     * share one orderId.
     */
    private String orderId;
    private Long storeId;                                   /*所属门店     */
    /**
     * Team identifiers are split across three fields: teamId and recommendTeamId are strings of up
     * to 36 characters, while teamUserId is a Long.
     */
    private String teamId;
    private Long teamUserId;
    private String recommendTeamId;
    private Long storeRoomId;                               /*便利店Id     */
    /**
     * Stored with length 64, wider than the other string ids here, which are capped at 36.
     */
    private String orderUserId;
    private Long supplierId;
    private String supplierMemberId;
    private String orderNo;
    private Long goodGroupId;
    private Long goodSkuId;
    private String goodSkuName;
    private String goodThumbnail;
    /**
     * Money values use BigDecimal, so arithmetic done by callers avoids binary floating point
     * rounding. These objects are immutable, so a setter call replaces the value rather than
     * changing a shared one.
     */
    private BigDecimal goodGroupCostPrice;
    private BigDecimal goodCostPrice;
    private BigDecimal goodPrice;
    /**
     * A wrapper Integer, so an unset quantity is null rather than 0. Any caller that multiplies it
     * by a price must handle null first.
     */
    private Integer goodBuyNum;
    private BigDecimal actualAmount;
    /**
     * Commission rates are annotated with precision 4 while the commission amounts use precision
     * 2. No code in this class derives teamCommission from teamCommissionRate and actualAmount, so
     * whoever sets one must keep the other consistent.
     */
    private BigDecimal teamCommissionRate;
    private BigDecimal teamCommission;
    /**
     * The recommend team has its own rate and amount pair, set independently of the team pair
     * above. Neither pair is checked against the other here.
     */
    private BigDecimal recommendTeamCommissionRate;
    private BigDecimal recommendTeamCommission;
    /**
     * Kept as free text of up to 25 characters rather than a date type. No format is enforced, so
     * ordering or comparing rows by this column depends on how callers write it.
     */
    private String orderDate;
    /**
     * Pay, deliver and confirm moments are plain nullable Longs. A null means the value was never
     * set; nothing in this class fixes their unit or checks their order.
     */
    private Long orderPayTime;
    private Long deliverTime;
    private Long confirmTime;
    /**
     * Status codes are stored as nullable Integers with no enum or range check. Any integer,
     * including null, is accepted and persisted as given.
     */
    private Integer orderStatus;
    private Integer refundStatus;
    /**
     * Refund amount, count, after-sale id and the create and finish times are independent nullable
     * columns. This class does not require any of them to be filled together.
     */
    private BigDecimal refundAmount;
    private Integer refundCount;
    private Long refundAfterSaleId;
    private Long refundCreateTime;
    private Long refundFinishTime;
    /**
     * Seven nullable sub amounts follow, each precision 2. They are stored side by side and never
     * summed or compared here.
     */
    private BigDecimal platformSubAmount;
    private BigDecimal driverSubAmount;
    private BigDecimal supplierSubAmount;
    private BigDecimal teamSubAmount;
    private BigDecimal recommendTeamSubAmount;
    private BigDecimal groupPlatformSubAmount;
    private BigDecimal groupSupplierSubAmount;
    /**
     * Balance ids are strings of up to 64 characters. Team, supplier and recommend team each have
     * their own, set separately.
     */
    private String teamBalanceId;
    private String supplierBalanceId;
    private String recommendTeamBalanceId;
    /**
     * Pairs with teamNeedSettleTime below. One field holds the settle time, and the other, per its
     * comment, the expected settle time for the team. Both are independent nullable Longs.
     */
    private Long teamSettleTime;        /* 团长结算时间 */
    private Long supplierSettleTime;    /* 供应商结算时间 */
    /**
     * Byte limits this count to the range -128 to 127. A setter call passes the value as given, so
     * callers must convert larger counts themselves.
     */
    private Byte orderCount;
    private Integer summaryStatus;
    /**
     * Supplier settle time and supplier expected settle time follow the same pattern as the team
     * pair: two unrelated nullable Longs.
     */
    private Long teamNeedSettleTime;            /* 团长期望结算时间 */
    private Long supplierNeedSettleTime;        /* 供货商期望结算时间 */

    /**
     * Unlike every other field, these two are primitive ints. They cannot hold null and start at 0
     * on a new instance, so an unset value is written to the not-null columns as 0.
     */
    private int originalOrderStatus;
    private int originalAfterStatus;

    @Id
    @Column(name = "order_detail_id", nullable = false, length = 36)
    public String getOrderDetailId() {
        return orderDetailId;
    }

    public void setOrderDetailId(String orderDetailId) {
        this.orderDetailId = orderDetailId;
    }

    @Basic
    @Column(name = "order_type", nullable = true )
    public Integer getOrderType() {
        return orderType;
    }

    public void setOrderType(Integer orderType) {
        this.orderType = orderType;
    }

    /**
     * The only non-key column besides the two original status columns that is declared not
     * nullable. Every other wrapper-typed column accepts null.
     */
    @Basic
    @Column(name = "order_id", nullable = false, length = 36)
    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    @Basic
    @Column(name = "store_id", nullable = true )
    public Long getStoreId() {
        return storeId;
    }

    public void setStoreId(Long storeId) {
        this.storeId = storeId;
    }

    @Basic
    @Column(name = "team_id", nullable = true, length = 36)
    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    @Basic
    @Column(name = "team_user_id", nullable = true )
    public Long getTeamUserId() {
        return teamUserId;
    }

    public void setTeamUserId(Long teamUserId) {
        this.teamUserId = teamUserId;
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
    @Column(name = "store_room_id", nullable = true )
    public Long getStoreRoomId() {
        return storeRoomId;
    }

    public void setStoreRoomId(Long storeRoomId) {
        this.storeRoomId = storeRoomId;
    }

    @Basic
    @Column(name = "order_user_id", nullable = true, length = 64)
    public String getOrderUserId() {
        return orderUserId;
    }

    public void setOrderUserId(String orderUserId) {
        this.orderUserId = orderUserId;
    }

    @Basic
    @Column(name = "supplier_id", nullable = true )
    public Long getSupplierId() {
        return supplierId;
    }

    public void setSupplierId(Long supplierId) {
        this.supplierId = supplierId;
    }

    @Basic
    @Column(name = "supplier_member_id", nullable = true, length = 36)
    public String getSupplierMemberId() {
        return supplierMemberId;
    }

    public void setSupplierMemberId(String supplierMemberId) {
        this.supplierMemberId = supplierMemberId;
    }

    @Basic
    @Column(name = "order_no", nullable = true, length = 36)
    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    @Basic
    @Column(name = "good_group_id", nullable = true )
    public Long getGoodGroupId() {
        return goodGroupId;
    }

    public void setGoodGroupId(Long goodGroupId) {
        this.goodGroupId = goodGroupId;
    }

    @Basic
    @Column(name = "good_sku_id", nullable = true )
    public Long getGoodSkuId() {
        return goodSkuId;
    }

    public void setGoodSkuId(Long goodSkuId) {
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
    @Column(name = "good_thumbnail", nullable = true, length = 1024)
    public String getGoodThumbnail() {
        return goodThumbnail;
    }

    public void setGoodThumbnail(String goodThumbnail) {
        this.goodThumbnail = goodThumbnail;
    }

    /**
     * Cost price, group cost price and sale price are separate columns with no relation enforced
     * between them.
     */
    @Basic
    @Column(name = "good_group_cost_price", nullable = true, precision = 2)
    public BigDecimal getGoodGroupCostPrice() {
        return goodGroupCostPrice;
    }

    public void setGoodGroupCostPrice(BigDecimal goodGroupCostPrice) {
        this.goodGroupCostPrice = goodGroupCostPrice;
    }

    @Basic
    @Column(name = "good_cost_price", nullable = true, precision = 2)
    public BigDecimal getGoodCostPrice() {
        return goodCostPrice;
    }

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
    @Column(name = "good_buy_num", nullable = true )
    public Integer getGoodBuyNum() {
        return goodBuyNum;
    }

    public void setGoodBuyNum(Integer goodBuyNum) {
        this.goodBuyNum = goodBuyNum;
    }

    /**
     * actualAmount is stored as given. Nothing here derives it from goodPrice and goodBuyNum.
     */
    @Basic
    @Column(name = "actual_amount", nullable = true, precision = 2)
    public BigDecimal getActualAmount() {
        return actualAmount;
    }

    public void setActualAmount(BigDecimal actualAmount) {
        this.actualAmount = actualAmount;
    }

    @Basic
    @Column(name = "team_commission_rate", nullable = true, precision = 4)
    public BigDecimal getTeamCommissionRate() {
        return teamCommissionRate;
    }

    public void setTeamCommissionRate(BigDecimal teamCommissionRate) {
        this.teamCommissionRate = teamCommissionRate;
    }

    @Basic
    @Column(name = "team_commission", nullable = true, precision = 2)
    public BigDecimal getTeamCommission() {
        return teamCommission;
    }

    public void setTeamCommission(BigDecimal teamCommission) {
        this.teamCommission = teamCommission;
    }

    @Basic
    @Column(name = "recommend_team_commission_rate", nullable = true, precision = 4)
    public BigDecimal getRecommendTeamCommissionRate() {
        return recommendTeamCommissionRate;
    }

    public void setRecommendTeamCommissionRate(BigDecimal recommendTeamCommissionRate) {
        this.recommendTeamCommissionRate = recommendTeamCommissionRate;
    }

    @Basic
    @Column(name = "recommend_team_commission", nullable = true, precision = 2)
    public BigDecimal getRecommendTeamCommission() {
        return recommendTeamCommission;
    }

    public void setRecommendTeamCommission(BigDecimal recommendTeamCommission) {
        this.recommendTeamCommission = recommendTeamCommission;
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
    @Column(name = "order_pay_time", nullable = true )
    public Long getOrderPayTime() {
        return orderPayTime;
    }

    public void setOrderPayTime(Long orderPayTime) {
        this.orderPayTime = orderPayTime;
    }

    @Basic
    @Column(name = "deliver_time", nullable = true )
    public Long getDeliverTime() {
        return deliverTime;
    }

    public void setDeliverTime(Long deliverTime) {
        this.deliverTime = deliverTime;
    }

    @Basic
    @Column(name = "confirm_time", nullable = true )
    public Long getConfirmTime() {
        return confirmTime;
    }

    public void setConfirmTime(Long confirmTime) {
        this.confirmTime = confirmTime;
    }

    @Basic
    @Column(name = "order_status", nullable = true )
    public Integer getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(Integer orderStatus) {
        this.orderStatus = orderStatus;
    }

    @Basic
    @Column(name = "refund_status", nullable = true )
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
    @Column(name = "refund_count", nullable = true )
    public Integer getRefundCount() {
        return refundCount;
    }

    public void setRefundCount(Integer refundCount) {
        this.refundCount = refundCount;
    }

    @Basic
    @Column(name = "refund_after_sale_id", nullable = true )
    public Long getRefundAfterSaleId() {
        return refundAfterSaleId;
    }

    public void setRefundAfterSaleId(Long refundAfterSaleId) {
        this.refundAfterSaleId = refundAfterSaleId;
    }

    @Basic
    @Column(name = "refund_create_time", nullable = true )
    public Long getRefundCreateTime() {
        return refundCreateTime;
    }

    public void setRefundCreateTime(Long refundCreateTime) {
        this.refundCreateTime = refundCreateTime;
    }

    @Basic
    @Column(name = "refund_finish_time", nullable = true )
    public Long getRefundFinishTime() {
        return refundFinishTime;
    }

    public void setRefundFinishTime(Long refundFinishTime) {
        this.refundFinishTime = refundFinishTime;
    }

    @Basic
    @Column(name = "platform_sub_amount", nullable = true, precision = 2)
    public BigDecimal getPlatformSubAmount() {
        return platformSubAmount;
    }

    public void setPlatformSubAmount(BigDecimal platformSubAmount) {
        this.platformSubAmount = platformSubAmount;
    }

    @Basic
    @Column(name = "driver_sub_amount", nullable = true, precision = 2)
    public BigDecimal getDriverSubAmount() {
        return driverSubAmount;
    }

    public void setDriverSubAmount(BigDecimal driverSubAmount) {
        this.driverSubAmount = driverSubAmount;
    }

    @Basic
    @Column(name = "supplier_sub_amount", nullable = true, precision = 2)
    public BigDecimal getSupplierSubAmount() {
        return supplierSubAmount;
    }

    public void setSupplierSubAmount(BigDecimal supplierSubAmount) {
        this.supplierSubAmount = supplierSubAmount;
    }

    @Basic
    @Column(name = "team_sub_amount", nullable = true, precision = 2)
    public BigDecimal getTeamSubAmount() {
        return teamSubAmount;
    }

    public void setTeamSubAmount(BigDecimal teamSubAmount) {
        this.teamSubAmount = teamSubAmount;
    }

    @Basic
    @Column(name = "recommend_team_sub_amount", nullable = true, precision = 2)
    public BigDecimal getRecommendTeamSubAmount() {
        return recommendTeamSubAmount;
    }

    public void setRecommendTeamSubAmount(BigDecimal recommendTeamSubAmount) {
        this.recommendTeamSubAmount = recommendTeamSubAmount;
    }

    @Basic
    @Column(name = "group_platform_sub_amount", nullable = true, precision = 2)
    public BigDecimal getGroupPlatformSubAmount() {
        return groupPlatformSubAmount;
    }

    public void setGroupPlatformSubAmount(BigDecimal groupPlatformSubAmount) {
        this.groupPlatformSubAmount = groupPlatformSubAmount;
    }

    @Basic
    @Column(name = "group_supplier_sub_amount", nullable = true, precision = 2)
    public BigDecimal getGroupSupplierSubAmount() {
        return groupSupplierSubAmount;
    }

    public void setGroupSupplierSubAmount(BigDecimal groupSupplierSubAmount) {
        this.groupSupplierSubAmount = groupSupplierSubAmount;
    }

    @Basic
    @Column(name = "team_balance_id", nullable = true, length = 64)
    public String getTeamBalanceId() {
        return teamBalanceId;
    }

    public void setTeamBalanceId(String teamBalanceId) {
        this.teamBalanceId = teamBalanceId;
    }

    @Basic
    @Column(name = "supplier_balance_id", nullable = true, length = 64)
    public String getSupplierBalanceId() {
        return supplierBalanceId;
    }

    public void setSupplierBalanceId(String supplierBalanceId) {
        this.supplierBalanceId = supplierBalanceId;
    }

    @Basic
    @Column(name = "recommend_team_balance_id", nullable = true, length = 64)
    public String getRecommendTeamBalanceId() {
        return recommendTeamBalanceId;
    }

    public void setRecommendTeamBalanceId(String recommendTeamBalanceId) {
        this.recommendTeamBalanceId = recommendTeamBalanceId;
    }

    @Basic
    @Column(name = "team_settle_time", nullable = true )
    public Long getTeamSettleTime() {
        return teamSettleTime;
    }

    public void setTeamSettleTime(Long teamSettleTime) {
        this.teamSettleTime = teamSettleTime;
    }

    @Basic
    @Column(name = "supplier_settle_time", nullable = true )
    public Long getSupplierSettleTime() {
        return supplierSettleTime;
    }

    public void setSupplierSettleTime(Long supplierSettleTime) {
        this.supplierSettleTime = supplierSettleTime;
    }

    /**
     * The Byte type of the getter must match the field. Widening it to Integer or Long means
     * changing the field, the getter, the setter and equals and hashCode together.
     */
    @Basic
    @Column(name = "order_count", nullable = true )
    public Byte getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(Byte orderCount) {
        this.orderCount = orderCount;
    }

    /**
     * Nullable Integer with no constraint in this class on which codes are valid.
     */
    @Basic
    @Column(name = "summary_status", nullable = true )
    public Integer getSummaryStatus() {
        return summaryStatus;
    }

    public void setSummaryStatus(Integer summaryStatus) {
        this.summaryStatus = summaryStatus;
    }

    @Basic
    @Column(name = "team_need_settle_time", nullable = true )
    public Long getTeamNeedSettleTime() {
        return teamNeedSettleTime;
    }

    public void setTeamNeedSettleTime(Long teamNeedSettleTime) {
        this.teamNeedSettleTime = teamNeedSettleTime;
    }

    @Basic
    @Column(name = "supplier_need_settle_time", nullable = true )
    public Long getSupplierNeedSettleTime() {
        return supplierNeedSettleTime;
    }

    public void setSupplierNeedSettleTime(Long supplierNeedSettleTime) {
        this.supplierNeedSettleTime = supplierNeedSettleTime;
    }

    /**
     * Declared not nullable and typed as a primitive. A freshly built entity therefore always has
     * a value here, 0 unless a setter ran.
     */
    @Basic
    @Column(name = "original_order_status", nullable = false )
    public int getOriginalOrderStatus() {
        return originalOrderStatus;
    }

    public void setOriginalOrderStatus(int originalOrderStatus) {
        this.originalOrderStatus = originalOrderStatus;
    }

    @Basic
    @Column(name = "original_after_status", nullable = false )
    public int getOriginalAfterStatus() {
        return originalAfterStatus;
    }

    public void setOriginalAfterStatus(int originalAfterStatus) {
        this.originalAfterStatus = originalAfterStatus;
    }

    /**
     * Value equality over every field, the primary key included. Two instances with the same
     * orderDetailId but any other differing column are not equal.
     */
    @Override
    public boolean equals(Object o) {
        // The identity check returns early, so comparing an instance with itself never walks the
        // field list.
        if (this == o) return true;
        // getClass comparison rather than instanceof means an instance of a subclass is never
        // equal to a base-class instance, which keeps the comparison symmetric.
        if (o == null || getClass() != o.getClass()) return false;
        SSettleOrderCommissionDetail that = (SSettleOrderCommissionDetail) o;
        // The two primitive ints are compared with ==; every other field goes through
        // Objects.equals, which treats two nulls as equal. BigDecimal equality depends on scale,
        // so 1.0 and 1.00 in the same amount field make two otherwise identical rows unequal. Any
        // new field must be added here and to hashCode together.
        return originalOrderStatus == that.originalOrderStatus &&
                originalAfterStatus == that.originalAfterStatus &&
                Objects.equals(orderDetailId, that.orderDetailId) &&
                Objects.equals(orderType, that.orderType) &&
                Objects.equals(orderId, that.orderId) &&
                Objects.equals(storeId, that.storeId) &&
                Objects.equals(teamId, that.teamId) &&
                Objects.equals(teamUserId, that.teamUserId) &&
                Objects.equals(recommendTeamId, that.recommendTeamId) &&
                Objects.equals(storeRoomId, that.storeRoomId) &&
                Objects.equals(orderUserId, that.orderUserId) &&
                Objects.equals(supplierId, that.supplierId) &&
                Objects.equals(supplierMemberId, that.supplierMemberId) &&
                Objects.equals(orderNo, that.orderNo) &&
                Objects.equals(goodGroupId, that.goodGroupId) &&
                Objects.equals(goodSkuId, that.goodSkuId) &&
                Objects.equals(goodSkuName, that.goodSkuName) &&
                Objects.equals(goodThumbnail, that.goodThumbnail) &&
                Objects.equals(goodGroupCostPrice, that.goodGroupCostPrice) &&
                Objects.equals(goodCostPrice, that.goodCostPrice) &&
                Objects.equals(goodPrice, that.goodPrice) &&
                Objects.equals(goodBuyNum, that.goodBuyNum) &&
                Objects.equals(actualAmount, that.actualAmount) &&
                Objects.equals(teamCommissionRate, that.teamCommissionRate) &&
                Objects.equals(teamCommission, that.teamCommission) &&
                Objects.equals(recommendTeamCommissionRate, that.recommendTeamCommissionRate) &&
                Objects.equals(recommendTeamCommission, that.recommendTeamCommission) &&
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
                Objects.equals(platformSubAmount, that.platformSubAmount) &&
                Objects.equals(driverSubAmount, that.driverSubAmount) &&
                Objects.equals(supplierSubAmount, that.supplierSubAmount) &&
                Objects.equals(teamSubAmount, that.teamSubAmount) &&
                Objects.equals(recommendTeamSubAmount, that.recommendTeamSubAmount) &&
                Objects.equals(groupPlatformSubAmount, that.groupPlatformSubAmount) &&
                Objects.equals(groupSupplierSubAmount, that.groupSupplierSubAmount) &&
                Objects.equals(teamBalanceId, that.teamBalanceId) &&
                Objects.equals(supplierBalanceId, that.supplierBalanceId) &&
                Objects.equals(recommendTeamBalanceId, that.recommendTeamBalanceId) &&
                Objects.equals(teamSettleTime, that.teamSettleTime) &&
                Objects.equals(supplierSettleTime, that.supplierSettleTime) &&
                Objects.equals(orderCount, that.orderCount) &&
                Objects.equals(summaryStatus, that.summaryStatus) &&
                Objects.equals(teamNeedSettleTime, that.teamNeedSettleTime) &&
                Objects.equals(supplierNeedSettleTime, that.supplierNeedSettleTime);
    }

    /**
     * Consistent with equals: both use the same full field set, so equal instances always hash
     * alike.
     */
    @Override
    public int hashCode() {

        // Objects.hash boxes the two primitive ints and hashes a null element as 0. Argument order
        // changes the result, so reordering this list changes every hash. Because every mutable
        // field is included, changing any value of an instance stored in a HashSet or used as a
        // HashMap key moves its hash, and the collection will no longer find it.
        return Objects.hash(orderDetailId, orderType, orderId, storeId, teamId, teamUserId, recommendTeamId, storeRoomId, orderUserId, supplierId, supplierMemberId, orderNo, goodGroupId, goodSkuId, goodSkuName, goodThumbnail, goodGroupCostPrice, goodCostPrice, goodPrice, goodBuyNum, actualAmount, teamCommissionRate, teamCommission, recommendTeamCommissionRate, recommendTeamCommission, orderDate, orderPayTime, deliverTime, confirmTime, orderStatus, refundStatus, refundAmount, refundCount, refundAfterSaleId, refundCreateTime, refundFinishTime, platformSubAmount, driverSubAmount, supplierSubAmount, teamSubAmount, recommendTeamSubAmount, groupPlatformSubAmount, groupSupplierSubAmount, teamBalanceId, supplierBalanceId, recommendTeamBalanceId, teamSettleTime, supplierSettleTime, orderCount, summaryStatus, teamNeedSettleTime, supplierNeedSettleTime, originalOrderStatus, originalAfterStatus);
    }
}
