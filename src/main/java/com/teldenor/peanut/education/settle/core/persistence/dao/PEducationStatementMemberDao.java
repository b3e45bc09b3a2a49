/*
 * Spring Data repository for PEducationStatementMember rows keyed by String. It offers an
 * unfiltered paged listing and a lookup by a list of statement ids. The two queries are
 * independent, and neither writes.
 */
package com.teldenor.peanut.education.settle.core.persistence.dao;

import com.teldenor.peanut.education.settle.core.persistence.po.PEducationStatementMember;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface PEducationStatementMemberDao extends JpaRepository<PEducationStatementMember,String>, JpaSpecificationExecutor<PEducationStatementMember> {

    /**
     * Pages over every row with no filter. The separate countQuery gives the Page its total count,
     * so callers can tell how many pages remain.
     */
    @Query(value = "select osd from  PEducationStatementMember osd ",
            countQuery = "select count (*) from PEducationStatementMember osd ")
    Page<PEducationStatementMember> listAll(Pageable pageable);


    /**
     * Filters on statementId, so the result can be shorter than idList when some ids have no row.
     * Duplicate ids in the list do not duplicate rows.
     */
    @Query("select osd from PEducationStatementMember  osd where osd.statementId in (:idList)")
    List<PEducationStatementMember> getStatementMemberDetailByIdList(@Param("idList") List<String> idList);
}
