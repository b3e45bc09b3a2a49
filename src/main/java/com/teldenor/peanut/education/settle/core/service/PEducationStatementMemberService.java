/*
 * Serves member statement rows either page by page or by a list of statement ids, and leaves all
 * querying to the member statement DAO.
 */
package com.teldenor.peanut.education.settle.core.service;

import com.teldenor.peanut.education.settle.core.domain.BasePageQueryDTO;
import com.teldenor.peanut.education.settle.core.domain.Pager;
import com.teldenor.peanut.education.settle.core.persistence.dao.PEducationStatementMemberDao;
import com.teldenor.peanut.education.settle.core.persistence.po.PEducationStatementMember;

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
public class PEducationStatementMemberService {
    @Autowired
    PEducationStatementMemberDao pEducationStatementMemberDao;

    public Pager<PEducationStatementMember> pageList(BasePageQueryDTO model) {
        // Converts the caller's one-based index to Spring's zero-based page: null, 0 and 1 all map
        // to page 0, and 5 maps to 4.
        int pageIndex = model.getPageIndex() == null ? 0 : (model.getPageIndex() - 1 > 0 ? model.getPageIndex() - 1 : 0);
        Sort sort = new Sort(Sort.Direction.ASC, "statementId");
        // The page size goes into PageRequest unchanged, and results come in a fixed ascending
        // order by statementId.
        Pageable pageable = new PageRequest(pageIndex, model.getPageSize(), sort);
        Page<PEducationStatementMember> pgList = pEducationStatementMemberDao.listAll(pageable);
        // The returned Pager echoes the unconverted one-based index next to the total element
        // count.
        return new Pager<>(pgList.getContent(),
                pgList.getTotalElements(), model.getPageIndex(), model.getPageSize());
    }

    /**
     * 根据对账单Id列表查询会员对账单
     */
    public List<PEducationStatementMember> getStatementMemberDetailByIdList(List<String> idList){
        // Pass-through: selecting by id happens entirely in the DAO query.
        return  pEducationStatementMemberDao.getStatementMemberDetailByIdList(idList);
    }
}
