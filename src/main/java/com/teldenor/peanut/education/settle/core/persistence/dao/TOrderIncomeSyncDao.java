/*
 * Spring Data repository for TOrderIncomeSync rows keyed by Integer. It holds one sync time per
 * order type, which callers read, update or clear by that type.
 */
package com.teldenor.peanut.education.settle.core.persistence.dao;

import com.teldenor.peanut.education.settle.core.persistence.po.TOrderIncomeSync;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface TOrderIncomeSyncDao extends JpaRepository<TOrderIncomeSync, Integer>, JpaSpecificationExecutor<TOrderIncomeSync> {


    /**
     * Returns null when no row exists for the type. More than one row for the type makes Spring
     * Data throw instead of picking one.
     */
    @Query("select tis.syncTime from TOrderIncomeSync  tis where tis.orderType=:orderType")
    Long getBizTime(@Param("orderType") Integer orderType);

    @Modifying
    @Query(" DELETE FROM TOrderIncomeSync tis where tis.orderType=:orderType")
    int deleteByOrderType(@Param("orderType") Integer orderType);

    /**
     * Only updates an existing row. If no row holds the type, it returns 0 and nothing is stored,
     * so a first sync needs a saved row.
     */
    @Modifying
    @Query(" update TOrderIncomeSync tis set tis.syncTime=:syncTime where tis.orderType=:orderType")
    int updateSyncTime(@Param("syncTime") Long synchronizeTime,@Param("orderType") Integer orderType);
}
