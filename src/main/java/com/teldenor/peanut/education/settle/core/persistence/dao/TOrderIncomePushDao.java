/*
 * Spring Data repository for TOrderIncomePush rows keyed by String. It records the message id
 * returned for a pushed notice.
 */
package com.teldenor.peanut.education.settle.core.persistence.dao;

import com.teldenor.peanut.education.settle.core.persistence.po.TOrderIncomePush;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository
public interface TOrderIncomePushDao extends JpaRepository<TOrderIncomePush, String>, JpaSpecificationExecutor<TOrderIncomePush> {

    /**
     * Runs in its own transaction when none is active and returns the number of rows changed. An
     * unknown id gives 0, and no row is created.
     */
    @Transactional
    @Modifying
    @Query("update TOrderIncomePush set msgId=:msgId  where  id =:id ")
    int updatePushNoticeMsgId(@Param("id")String id, @Param("msgId")String msgId);
}
