/*
 * Gives read access to order-income data through several DAOs. Four lookups pass a list of ids
 * straight to one DAO each. listPageQueue pages through TOrderIncomeQueue rows of one order type.
 * It turns the caller's 1-based page number into Spring Data's 0-based index and sorts by
 * createTime.
 */
package com.teldenor.peanut.education.settle.core.service.income;

import com.teldenor.peanut.education.settle.core.domain.SynchronizeOrderListDTO;
import com.teldenor.peanut.education.settle.core.persistence.dao.OrderIncomeRecordDao;
import com.teldenor.peanut.education.settle.core.persistence.dao.SExpressSettleOrderCommissionDetailDao;
import com.teldenor.peanut.education.settle.core.persistence.dao.TOrderIncomeDao;
import com.teldenor.peanut.education.settle.core.persistence.dao.TOrderIncomeQueueDao;
import com.teldenor.peanut.education.settle.core.persistence.dao.TQykSyncOrderCommissionDetailDao;
import com.teldenor.peanut.education.settle.core.persistence.dao.TSyncOrderAllCommissionDetailDao;
import com.teldenor.peanut.education.settle.core.persistence.po.OrderIncomeRecord;
import com.teldenor.peanut.education.settle.core.persistence.po.SExpressSettleOrderCommissionDetail;
import com.teldenor.peanut.education.settle.core.persistence.po.TOrderIncomeQueue;
import com.teldenor.peanut.education.settle.core.persistence.po.TQykSyncOrderCommissionDetail;
import com.teldenor.peanut.education.settle.core.persistence.po.TSyncOrderAllCommissionDetail;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

@Service
public class TOrderIncomeQueueService {

    @Autowired
    TOrderIncomeDao tOrderIncomeDao;
    @Autowired
    TOrderIncomeQueueDao tOrderIncomeQueueDao;
    @Autowired
    OrderIncomeRecordDao orderIncomeRecordDao;
    @Autowired
    SExpressSettleOrderCommissionDetailDao sExpressSettleOrderCommissionDetailDao;
    @Autowired
    TSyncOrderAllCommissionDetailDao tSyncOrderAllCommissionDetailDao;
    @Autowired
    TQykSyncOrderCommissionDetailDao tQykSyncOrderCommissionDetailDao;


    /**
     * 查询轻有课订单佣金明细
     */
    public List<TQykSyncOrderCommissionDetail> findTQykSyncOrderCommissionDetails(List<String> orderDetailIdList) {
        return tQykSyncOrderCommissionDetailDao.findByIdList(orderDetailIdList);
    }

    /**
     * 查询结算的直邮单商品佣金明细
     */
    public List<SExpressSettleOrderCommissionDetail> findSSettleOrderCommissionDetails(List<String> orderDetailIdList) {
        return sExpressSettleOrderCommissionDetailDao.findByIdList(orderDetailIdList);
    }

    /**
     * 查询直邮订单所有的分润信息
     */
    public List<TSyncOrderAllCommissionDetail> findTSyncOrderAllCommissionDetails(List<String> orderDetailIdList) {
        return tSyncOrderAllCommissionDetailDao.findByIdList(orderDetailIdList);
    }

    /**
     * 从小订单结算表中查询收益记录
     */
    public List<OrderIncomeRecord> findLittleOrderIncomeDetails(List<Long> orderDetailIdList) {
        // Unlike the other lookups, this one takes numeric ids.
        return orderIncomeRecordDao.findByIdList(orderDetailIdList);
    }

    public List<TOrderIncomeQueue> listPageQueue(SynchronizeOrderListDTO model,
                                                 Integer orderType, Integer sortDirection) {
        // A null page index, or one of 1 or less, gives page 0; otherwise it is shifted down by
        // one. For example, 3 becomes 2, and 0 or -5 becomes 0.
        int pageIndex = model.getPageIndex() == null ? 0
                : model.getPageIndex() - 1 > 0 ? model.getPageIndex() - 1 : 0;
        Sort sort;
        // Only 1 sorts ascending; any other value sorts newest first. A null sortDirection fails
        // when it is unboxed for the comparison.
        if (sortDirection == 1) {
            sort = new Sort(Sort.Direction.ASC, "createTime");
        } else {
            sort = new Sort(Sort.Direction.DESC, "createTime");
        }
        // The page size is passed unchanged; PageRequest rejects a size below 1 with
        // IllegalArgumentException.
        Pageable pageable = new PageRequest(pageIndex, model.getPageSize(), sort);
        // The order type filter and the paging are both applied by the DAO query.
        return tOrderIncomeQueueDao.listPage(orderType, pageable);
    }

}
