/*
 * Spring Data repository for PEducationStatementPushProcessing rows keyed by String. It lists rows
 * page by page for one statement type and deletes them in bulk by statement id, which lets a
 * caller process a page and then clear it.
 */
package com.teldenor.peanut.education.settle.core.persistence.dao;

import com.teldenor.peanut.education.settle.core.persistence.po.PEducationStatementPushProcessing;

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
public interface PEducationStatementPushProcessingDao extends JpaRepository<PEducationStatementPushProcessing,String>, JpaSpecificationExecutor<PEducationStatementPushProcessing> {

    @Modifying
    @Query(value = "delete from PEducationStatementPushProcessing where statementId in (:idList) ")
    int batchDelete(@Param("idList")List<String> idList);

    /**
     * The countQuery repeats the statementType filter, so the Page total counts only rows of that
     * type.
     */
    @Query(value = "select processing from PEducationStatementPushProcessing processing  where processing.statementType=:statementType",countQuery = "select count (*) " +
            "from PEducationStatementPushProcessing processing  " +
            "where processing.statementType=:statementType")
    Page<PEducationStatementPushProcessing> listAll(@Param("statementType") Integer statementType, Pageable pageable);
}
