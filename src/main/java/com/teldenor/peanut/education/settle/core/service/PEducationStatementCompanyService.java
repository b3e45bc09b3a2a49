/*
 * Gives read access to company statement rows. pageList turns a one-based page request into a
 * Spring Data page sorted by statementId ascending and wraps it in a Pager. The id lookup passes a
 * list of statement ids straight to the DAO.
 */
package com.teldenor.peanut.education.settle.core.service;

import com.teldenor.peanut.education.settle.core.domain.BasePageQueryDTO;
import com.teldenor.peanut.education.settle.core.domain.Pager;
import com.teldenor.peanut.education.settle.core.persistence.dao.PEducationStatementCompanyDao;
import com.teldenor.peanut.education.settle.core.persistence.po.PEducationStatementCompany;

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
public class PEducationStatementCompanyService {
    @Autowired
    PEducationStatementCompanyDao pEducationStatementCompanyDao;

    public Pager<PEducationStatementCompany> pageList(BasePageQueryDTO model) {
        // A null page index means the first page. Otherwise the one-based index drops by one, and
        // any value of 1 or less clamps to 0: 3 gives page 2, while 0 or -5 give page 0.
        int pageIndex = model.getPageIndex() == null ? 0 : (model.getPageIndex() - 1 > 0 ? model.getPageIndex() - 1 : 0);
        Sort sort = new Sort(Sort.Direction.ASC, "statementId");
        Pageable pageable = new PageRequest(pageIndex, model.getPageSize(), sort);
        Page<PEducationStatementCompany> pgList = pEducationStatementCompanyDao.listAll(pageable);
        // The Pager gets the caller's original index and size rather than the converted zero-based
        // index, together with the total count of matching rows across all pages.
        return new Pager<>(pgList.getContent(),
                pgList.getTotalElements(), model.getPageIndex(), model.getPageSize());
    }

    /**
     * 根据对账单Id列表查询运营中心对账单
     */
    public List<PEducationStatementCompany> getStatementCompanyDetailByIdList(List<String> idList){
        // Returns whatever the DAO yields for these ids; no paging or sorting is applied here.
        return  pEducationStatementCompanyDao.getStatementCompanyDetailByIdList(idList);
    }
}
