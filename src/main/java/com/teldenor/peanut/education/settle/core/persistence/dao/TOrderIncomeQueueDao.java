/*
 * Spring Data repository for TOrderIncomeQueue rows keyed by Integer. It reads queued rows page by
 * page for one order type and deletes handled rows by order detail id.
 */
package com.teldenor.peanut.education.settle.core.persistence.dao;

import com.teldenor.peanut.education.settle.core.persistence.po.TOrderIncomeQueue;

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
public interface TOrderIncomeQueueDao extends JpaRepository<TOrderIncomeQueue, Integer>, JpaSpecificationExecutor<TOrderIncomeQueue> {

    /**
     * The delete is keyed on orderDetailId, not on the Integer key, so every queue row for those
     * details is removed. It returns the count.
     */
    @Transactional
    @Modifying
    @Query("delete from TOrderIncomeQueue where  orderDetailId in (:idList) ")
    int batchDelete(@Param("idList")List<String> idList);

    /**
     * The query has no ORDER BY. Without a sort in the Pageable, the order of rows across pages is
     * left to the database.
     */
    @Query("select queue from TOrderIncomeQueue queue where queue.orderType=:orderType")
    List<TOrderIncomeQueue> listPage(@Param("orderType") Integer orderType,Pageable pageable);

}
