/*
 * Spring Data repository for OrderIncomeRecord rows keyed by Long, with lookups by order id and a
 * paged scan from a business time.
 */
package com.teldenor.peanut.education.settle.core.persistence.dao;

import com.teldenor.peanut.education.settle.core.persistence.po.OrderIncomeRecord;

import java.util.List;

import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface OrderIncomeRecordDao extends JpaRepository<OrderIncomeRecord, Long> , JpaSpecificationExecutor<OrderIncomeRecord> {


    /**
     * Matches on orderId, not the Long primary key. An order id listed twice still returns each
     * matching row once.
     */
    @Query("select oir from OrderIncomeRecord oir where oir.orderId in (:idList) ")
    List<OrderIncomeRecord> findByIdList(@Param("idList") List<Long> idList);

    /**
     * A record qualifies if either its createTime or its updateTime is at or after bizTime. The
     * query has no ORDER BY, so page order comes only from the Pageable's sort.
     */
    @Query("select oir from OrderIncomeRecord oir where oir.createTime >=:bizTime or oir.updateTime >= :bizTime")
    List<OrderIncomeRecord> listPageByBizTime(@Param("bizTime")Long bizTime, Pageable pageable);

    /**
     * One order can own several income records, so a list is returned. An unknown order id gives
     * an empty list.
     */
    @Query("select oir from OrderIncomeRecord oir where oir.orderId=:orderId")
    List<OrderIncomeRecord> findByOrderId(@Param("orderId") Long orderId);
}
