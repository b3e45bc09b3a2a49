/*
 * Spring Data repository for TOrderIncome rows keyed by String. It offers bulk deletes by order or
 * order detail id, a repair pair that finds and rewrites long member ids, a bulk settle-status
 * update, and a lookup by order detail id. The error finder and the member id update share the
 * same length rule, so a repaired row drops out of later searches.
 */
package com.teldenor.peanut.education.settle.core.persistence.dao;

import com.teldenor.peanut.education.settle.core.persistence.po.TOrderIncome;

import java.util.List;

import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository
public interface TOrderIncomeDao extends JpaRepository<TOrderIncome, String>, JpaSpecificationExecutor<TOrderIncome> {

    @Modifying
    @Query("DELETE FROM TOrderIncome  oir where oir.orderId=:orderId")
    int deleteByOrderId(@Param("orderId") String orderId);

    /**
     * Like the order delete but narrowed to one order detail. A detail can have several income
     * rows, and all of them go.
     */
    @Modifying
    @Query("DELETE FROM TOrderIncome  oir where oir.orderDetailId=:orderDetailId")
    int deleteByOrderDetailId(@Param("orderDetailId") String orderDetailId);

    /**
     * The list form lets one statement clear many details. The returned count sums every removed
     * row.
     */
    @Modifying
    @Query("DELETE FROM TOrderIncome  oir where oir.orderDetailId in (:orderDetailIdList) ")
    int deleteByOrderDetailIdList(@Param("orderDetailIdList") List<String>  orderDetailIdList );

    /**
     * Selects rows with statisticsType 2 or 4 whose memberId has at least 32 characters. The
     * Pageable limits how many are repaired per call.
     */
    @Query("select tOrderIncome from TOrderIncome tOrderIncome where  tOrderIncome.statisticsType in (2,4) and length(tOrderIncome.memberId) >=32 ")
    List<TOrderIncome> findErrorRecords(Pageable pageable);

    /**
     * The length check makes a repeat call a no-op once fixed. If a 40-character id is replaced by
     * a 10-character one, a second call matches 0 rows. A replacement of 32 or more characters
     * would stay matchable.
     */
    @Transactional
    @Modifying
    @Query("UPDATE  TOrderIncome  tOrderIncome SET tOrderIncome.memberId=:memberId WHERE tOrderIncome.orderDetailId=:orderDetailId and tOrderIncome.statisticsType=:statisticsType and length(tOrderIncome.memberId) >=32 ")
    int updateMemberIdByOrderDetailId(@Param("memberId") String memberId,@Param("orderDetailId") String orderDetailId,@Param("statisticsType") Integer statisticsType);

    /**
     * Flags rows with settleTime after initSettleTime and up to currentTime. For example, with
     * bounds "A" and "B", a row at exactly A is skipped and a row at B is flagged. Only rows still
     * at isBalance 0 change, so reruns never flag a row twice. The times are compared as strings.
     */
    @Transactional
    @Modifying
    @Query("update TOrderIncome  tOrderIncome set tOrderIncome.isBalance=1 WHERE tOrderIncome.settleTime <= :currentTime and tOrderIncome.settleTime >:initSettleTime and tOrderIncome.isBalance=0" +
            "and  tOrderIncome.source in (1,2)")
    int updateSettleStatus(@Param("currentTime")String currentTime,@Param("initSettleTime")String initSettleTime);


    /**
     * Returns every income row of one order detail, or an empty list.
     */
    @Query("select tOrderIncome from TOrderIncome tOrderIncome where  tOrderIncome.orderDetailId=:orderDetailId ")
    List<TOrderIncome> findByOrderDetailId(@Param("orderDetailId") String orderDetailId);
}
