/*
 * Spring Data repository for PEducationStatementPushProcessingAck rows keyed by String. It lists
 * rows page by page for one statement type and removes them in bulk by statement id, so a caller
 * can read a page and then delete the ids it has handled.
 */
package com.teldenor.peanut.education.settle.core.persistence.dao;

import com.teldenor.peanut.education.settle.core.persistence.po.PEducationStatementPushProcessingAck;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface PEducationStatementPushProcessingAckDao extends JpaRepository<PEducationStatementPushProcessingAck,String>, JpaSpecificationExecutor<PEducationStatementPushProcessingAck> {

    @Modifying
    @Query(value = "delete from PEducationStatementPushProcessingAck where statementId in (:idList) ")
    int batchDelete(@Param("idList")List<String> idList);

    /**
     * Only rows of the given statementType are paged, and the countQuery applies the same filter
     * so the Page total matches.
     */
    @Query(value = "select processingAck from PEducationStatementPushProcessingAck processingAck where processingAck.statementType=:statementType",countQuery = "select count (*) from PEducationStatementPushProcessingAck  processingAck where processingAck.statementType=:statementType ")
    Page<PEducationStatementPushProcessingAck> listAll(@Param("statementType")Integer statementType, Pageable pageable);
}
