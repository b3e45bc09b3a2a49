/*
 * Spring Data repository for SExpressSettleOrderCommissionDetail rows keyed by String. It scans
 * changed rows page by page from a timestamp and loads rows by order detail ids.
 */
package com.teldenor.peanut.education.settle.core.persistence.dao;

import com.teldenor.peanut.education.settle.core.persistence.po.SExpressSettleOrderCommissionDetail;

import java.sql.Timestamp;
import java.util.List;

import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface SExpressSettleOrderCommissionDetailDao extends JpaRepository<SExpressSettleOrderCommissionDetail, String> , JpaSpecificationExecutor<SExpressSettleOrderCommissionDetail> {


    /**
     * Only rows with orderType 2 are returned. The bound is inclusive, so a row updated exactly at
     * bizTime is returned again on the next scan that starts from that time.
     */
    @Query("select ssocd from  SExpressSettleOrderCommissionDetail ssocd where ssocd.orderType=2 and  ssocd.dbUpdatedTime>=:bizTime")
    List<SExpressSettleOrderCommissionDetail> listPageByBizTime(@Param("bizTime") Timestamp bizTime, Pageable pageable);

    /**
     * Matches on orderDetailId. Ids with no row are simply absent from the result.
     */
    @Query("select zyDetail from SExpressSettleOrderCommissionDetail zyDetail where zyDetail.orderDetailId in (:idList)")
    List<SExpressSettleOrderCommissionDetail> findByIdList(@Param("idList") List<String> idList);
}
