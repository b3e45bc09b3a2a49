/*
 * Spring Data repository for SSettleOrderCommissionDetail rows keyed by String. Its one added
 * query loads rows by a list of order detail ids.
 */
package com.teldenor.peanut.education.settle.core.persistence.dao;

import com.teldenor.peanut.education.settle.core.persistence.po.SSettleOrderCommissionDetail;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface SSettleOrderCommissionDetailDao  extends JpaRepository<SSettleOrderCommissionDetail, String> , JpaSpecificationExecutor<SSettleOrderCommissionDetail> {



    /**
     * Returns only the rows whose orderDetailId is in the list, so a missing id yields nothing
     * rather than an error.
     */
    @Query("select hszyDetail from SSettleOrderCommissionDetail hszyDetail where hszyDetail.orderDetailId in (:idList)")
    List<SSettleOrderCommissionDetail> findByOrderDetailIdList(@Param("idList") List<String> idList);
}
