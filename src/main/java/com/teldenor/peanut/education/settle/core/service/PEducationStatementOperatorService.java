/*
 * Pages through operator statement rows and fetches them by statement id. Page numbers are handled
 * the same way as in the company and member services.
 */
package com.teldenor.peanut.education.settle.core.service;

import com.teldenor.peanut.education.settle.core.domain.BasePageQueryDTO;
import com.teldenor.peanut.education.settle.core.domain.Pager;
import com.teldenor.peanut.education.settle.core.persistence.dao.PEducationStatementOperatorDao;
import com.teldenor.peanut.education.settle.core.persistence.po.PEducationStatementOperator;

import java.util.List;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

@Service
@Slf4j
public class PEducationStatementOperatorService {
    @Autowired
    PEducationStatementOperatorDao pEducationStatementOperatorDao;

    public Pager<PEducationStatementOperator> pageList(BasePageQueryDTO model) {
        // Page index mapping: null becomes 0, n becomes n - 1 for n of 2 or more, and anything
        // below 2 becomes 0. For example, 2 gives zero-based page 1.
        int pageIndex = model.getPageIndex() == null ? 0 : (model.getPageIndex() - 1 > 0 ? model.getPageIndex() - 1 : 0);
        Sort sort = new Sort(Sort.Direction.ASC, "statementId");
        Pageable pageable = new PageRequest(pageIndex, model.getPageSize(), sort);
        Page<PEducationStatementOperator> pgList = pEducationStatementOperatorDao.listAll(pageable);
        // getTotalElements counts matches across all pages, while the Pager carries the caller's
        // one-based index as given.
        return new Pager<>(pgList.getContent(),
                pgList.getTotalElements(), model.getPageIndex(), model.getPageSize());
    }

    /**
     * 根据对账单Id列表查询运营商对账单
     */
    public List<PEducationStatementOperator> getStatementOperatorDetailByIdList(List<String> idList){
        // Delegates straight to the DAO, so an empty id list gets whatever the DAO returns for it.
        return  pEducationStatementOperatorDao.getStatementOperatorDetailByIdList(idList);
    }
}
