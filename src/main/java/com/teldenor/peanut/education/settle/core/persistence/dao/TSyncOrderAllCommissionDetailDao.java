/*
 * Spring Data JPA repository for TSyncOrderAllCommissionDetail, keyed by String, offering
 * inherited CRUD and Specification queries plus two JPQL ones. The paged query keeps only rows
 * with orderType 3 and payStatus 1 whose dbUpdatedTime is at or after bizTime. Because it returns
 * a List rather than a Page, no count query runs.
 */
package com.teldenor.peanut.education.settle.core.persistence.dao;

import com.teldenor.peanut.education.settle.core.persistence.po.TSyncOrderAllCommissionDetail;

import java.sql.Timestamp;
import java.util.List;

import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface TSyncOrderAllCommissionDetailDao extends JpaRepository<TSyncOrderAllCommissionDetail,String>, JpaSpecificationExecutor<TSyncOrderAllCommissionDetail> {

    /**
     * 根据dbUpdatedTime分页获取
     */
    @Query(value = "select tsoacd from  TSyncOrderAllCommissionDetail tsoacd where tsoacd.orderType=3 and tsoacd.payStatus=1 and  tsoacd.dbUpdatedTime>=:bizTime")
    List<TSyncOrderAllCommissionDetail> listPageByBizTime(@Param("bizTime") Timestamp bizTime, Pageable pageable);

    /**
     * Filters on orderDetailId; ids with no matching row are simply missing from the result, and
     * with no ORDER BY the order is not guaranteed.
     */
    @Query(value = "select kdbDetail from TSyncOrderAllCommissionDetail kdbDetail where kdbDetail.orderDetailId in (:idList)")
    List<TSyncOrderAllCommissionDetail> findByIdList(@Param("idList") List<String> idList);
}
