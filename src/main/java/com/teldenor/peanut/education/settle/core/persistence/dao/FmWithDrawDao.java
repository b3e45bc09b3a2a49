/*
 * Spring Data repository for FmWithDraw rows keyed by Long. Besides the inherited CRUD and
 * Specification lookups, it pages rows by update time.
 */
package com.teldenor.peanut.education.settle.core.persistence.dao;

import com.teldenor.peanut.education.settle.core.persistence.po.FmWithDraw;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface FmWithDrawDao extends JpaRepository<FmWithDraw, Long> , JpaSpecificationExecutor<FmWithDraw> {

    /**
     * The range is half open. With beginTime 1000 and endTime 2000, an updateTime of 1000 is
     * included and 2000 is not, so adjacent windows never return a row twice. The countQuery
     * supplies the Page total.
     */
    @Query(value = "select fwd from FmWithDraw fwd where fwd.updateTime >=:beginTime and fwd.updateTime < :endTime ",
            countQuery = "SELECT count(*) FROM FmWithDraw  fwd where fwd.updateTime >=:beginTime and fwd.updateTime < :endTime  ")
    Page<FmWithDraw> listPageByBizTime(@Param("beginTime")Long beginTime,@Param("endTime") Long endTime, Pageable pageable);
}
