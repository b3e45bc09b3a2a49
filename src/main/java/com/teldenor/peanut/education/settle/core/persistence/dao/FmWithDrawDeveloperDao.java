/*
 * Spring Data repository for FmWithDrawDeveloper rows keyed by Long, using only inherited CRUD,
 * paging and Specification lookups.
 */
package com.teldenor.peanut.education.settle.core.persistence.dao;

import com.teldenor.peanut.education.settle.core.persistence.po.FmWithDrawDeveloper;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

@Repository
public interface FmWithDrawDeveloperDao extends JpaRepository<FmWithDrawDeveloper, Long> , JpaSpecificationExecutor<FmWithDrawDeveloper> {


}
