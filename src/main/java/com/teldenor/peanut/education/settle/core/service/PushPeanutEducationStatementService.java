/*
 * Moves statement IDs between a pending push table and an acknowledgement log table, and pages
 * through each table. onStatementPushSuccess deletes IDs from the pending table and writes one log
 * row per ID stamped with the current time, and retryStatementPush moves them the other way. Each
 * move, and the log purge, runs in a transaction rolled back on any exception, so a failed insert
 * also undoes the delete before it. Both list methods turn the caller's 1-based page number into
 * the 0-based index Spring Data uses. getPeanutEducationStatementParam parses a pipe-separated
 * setting for paging and retry wait.
 */
package com.teldenor.peanut.education.settle.core.service;

import com.teldenor.peanut.education.settle.core.domain.BasePageQueryDTO;
import com.teldenor.peanut.education.settle.core.domain.Pager;
import com.teldenor.peanut.education.settle.core.domain.PushStatementVO;
import com.teldenor.peanut.education.settle.core.enumrator.StatementTypeEnum;
import com.teldenor.peanut.education.settle.core.persistence.dao.PEducationStatementPushProcessingAckDao;
import com.teldenor.peanut.education.settle.core.persistence.dao.PEducationStatementPushProcessingDao;
import com.teldenor.peanut.education.settle.core.persistence.po.PEducationStatementPushProcessing;
import com.teldenor.peanut.education.settle.core.persistence.po.PEducationStatementPushProcessingAck;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 对账单推送业务处理
 *
 */
@Service
public class PushPeanutEducationStatementService {

    private static final Logger log = LoggerFactory.getLogger(PushPeanutEducationStatementService.class);


    @Autowired
    PEducationStatementPushProcessingDao pEducationStatementPushProcessingDao;
    @Autowired
    PEducationStatementPushProcessingAckDao pEducationStatementPushProcessingAckDao;


    /**
     * 返回正在处理中的对账单推送异常数据
     * @param model
     * @return
     */
    public Pager<PEducationStatementPushProcessing> getOrderStatementPushProcessingList(Integer statementType, BasePageQueryDTO model){
        // Converts the 1-based page to a 0-based index and clamps null, zero and negatives to 0:
        // page 3 gives 2, and page 0 or -5 gives 0.
        int pageIndex=model.getPageIndex()==null?0:((model.getPageIndex()-1)>0?(model.getPageIndex()-1):0);
        List<String> sortList=new ArrayList<>();
        sortList.add("statementId");
        // Sorted descending by statementId, unlike the log list, which is ascending by createTime.
        Sort sort=new Sort(Sort.Direction.DESC,sortList);
        Pageable pageable = new PageRequest(pageIndex, model.getPageSize(),sort);
        Page<PEducationStatementPushProcessing> pgList=pEducationStatementPushProcessingDao.listAll(statementType,pageable);
        // The Pager gets the caller's page number (1 when null), not the clamped index, so a
        // request for page 0 returns the first page's rows but reports page 0.
        return new Pager<>(pgList.getContent(),pgList.getTotalElements(),model.getPageIndex()==null?1:model.getPageIndex(),model.getPageSize());
    }

    public Pager<PEducationStatementPushProcessingAck> getOrderStatementPushProcessingAckList(Integer statementType, BasePageQueryDTO model){
        int pageIndex=model.getPageIndex()==null?0:((model.getPageIndex()-1)>0?(model.getPageIndex()-1):0);
        // Oldest acknowledgements come first.
        Sort sort = new Sort(Sort.Direction.ASC, "createTime");
        Pageable pageable = new PageRequest(pageIndex, model.getPageSize(),sort);
        Page<PEducationStatementPushProcessingAck> pgList=pEducationStatementPushProcessingAckDao.listAll(statementType,pageable);
        return new Pager<>(pgList.getContent(),pgList.getTotalElements(),model.getPageIndex()==null?1:model.getPageIndex(),model.getPageSize());
    }

    /**
     * 批量删除日志
     * @param idList
     * @return
     */
    @Transactional(rollbackFor = {Exception.class, RuntimeException.class})
    public boolean batchAckDelete(List<String> idList){
        // True only if at least one row was deleted; an empty or unmatched list gives false, and
        // the transaction still commits.
        return pEducationStatementPushProcessingAckDao.batchDelete(idList)>0;
    }

    /**
     * 推送成功时批量从主表移到日志表
     * @param statementTypeEnum
     * @param idList
     * @return
     */
    @Transactional(rollbackFor = {Exception.class, RuntimeException.class})
    public boolean onStatementPushSuccess(StatementTypeEnum statementTypeEnum, List<String> idList){
        //1.从主表删除
        pEducationStatementPushProcessingDao.batchDelete(idList);

        //2.到日志表新增
        for (String id:idList) {
            // Each ID is saved and flushed on its own, so a failing insert throws inside the loop
            // and the rollback also restores the rows deleted above.
            PEducationStatementPushProcessingAck orderStatementPushProcessingAck = new PEducationStatementPushProcessingAck();
            orderStatementPushProcessingAck.setStatementId(id);
            orderStatementPushProcessingAck.setStatementType(statementTypeEnum.getCode());
            // Epoch milliseconds; the log list sorts on this value.
            orderStatementPushProcessingAck.setCreateTime(System.currentTimeMillis());
            pEducationStatementPushProcessingAckDao.saveAndFlush(orderStatementPushProcessingAck);
        }
        // Always true; a failure shows up as an exception, not as false.
        return true;
    }


    /**
     * 批量从日志表移动到主表，重新推送对账单
     * @param statementTypeEnum
     * @param idList
     * @return
     */
    @Transactional(rollbackFor = {Exception.class, RuntimeException.class})
    public Boolean retryStatementPush(StatementTypeEnum statementTypeEnum, List<String> idList) {
        //1.从日志表删除
        pEducationStatementPushProcessingAckDao.batchDelete(idList);

        //2.到主表新增
        for (String id:idList) {
            // Unlike the log row, the pending row gets no createTime here.
            PEducationStatementPushProcessing orderStatementPushProcessing = new PEducationStatementPushProcessing();
            orderStatementPushProcessing.setStatementId(id);
            orderStatementPushProcessing.setStatementType(statementTypeEnum.getCode());
            pEducationStatementPushProcessingDao.saveAndFlush(orderStatementPushProcessing);
        }
        // Always true; errors propagate as exceptions and roll back the delete above.
        return true;
    }

    /**
     * Parses "pageIndex|pageSize|retryWaittingHours", for example "2|20|6". Missing or non-numeric
     * parts keep the defaults 1, 8 and 4. Empty parts keep their place, so "|20" keeps pageIndex 1
     * and sets pageSize to 20.
     */
    public PushStatementVO getPeanutEducationStatementParam(String param) {
        // Defaults apply to every field that the parameter string does not set.
        PushStatementVO pushStatementVO = new PushStatementVO();
        pushStatementVO.setPageIndex(1);
        pushStatementVO.setPageSize(8);
        pushStatementVO.setRetryWaittingHours(4);
        if (StringUtils.isNotEmpty(param)) {
            // splitPreserveAllTokens keeps empty fields; a plain split would collapse "|20" to one
            // token and put 20 into pageIndex.
            String[] parameters = StringUtils.splitPreserveAllTokens(param, "|");
            if (parameters != null) {
                // isNumeric accepts digits only, so "-1", " 5" or "" keep the default; a digit
                // string too large for int still passes and makes parseInt throw
                // NumberFormatException.
                if (parameters.length > 0 && StringUtils.isNumeric(parameters[0])) {
                    pushStatementVO.setPageIndex(Integer.parseInt(parameters[0]));
                }

                if (parameters.length > 1 && StringUtils.isNumeric(parameters[1])) {
                    pushStatementVO.setPageSize(Integer.parseInt(parameters[1]));
                }

                // Tokens after the third are ignored, so "2|20|6|9" sets retry wait to 6.
                if (parameters.length > 2 && StringUtils.isNumeric(parameters[2])) {
                    pushStatementVO.setRetryWaittingHours(Integer.parseInt(parameters[2]));
                }
            }
        }

        return pushStatementVO;
    }

}
