/*
 * Spring Data repository for TQykSyncOrderCommissionDetail rows keyed by String. It scans paid
 * rows page by page from a timestamp and loads rows by order detail ids.
 */
package com.teldenor.peanut.education.settle.core.persistence.dao;

import com.teldenor.peanut.education.settle.core.persistence.po.TQykSyncOrderCommissionDetail;

import java.sql.Timestamp;
import java.util.List;

import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface TQykSyncOrderCommissionDetailDao  extends JpaRepository<TQykSyncOrderCommissionDetail, String> , JpaSpecificationExecutor<TQykSyncOrderCommissionDetail> {


    /**
     * Only rows with orderType 7 and payStatus 1 qualify. The time bound is inclusive, so a row
     * updated exactly at bizTime is returned again on the next scan from that time.
     */
    @Query("select qyk from  TQykSyncOrderCommissionDetail qyk where qyk.orderType=7 and qyk.payStatus=1 and  qyk.dbUpdatedTime>=:bizTime")
    List<TQykSyncOrderCommissionDetail> listPageByBizTime(@Param("bizTime") Timestamp bizTime, Pageable pageable);

    /**
     * No type or pay status filter applies here, so any row whose orderDetailId is listed is
     * returned.
     */
    @Query("select qyk from TQykSyncOrderCommissionDetail qyk where qyk.orderDetailId in (:idList)")
    List<TQykSyncOrderCommissionDetail> findByIdList(@Param("idList") List<String> idList);


}
