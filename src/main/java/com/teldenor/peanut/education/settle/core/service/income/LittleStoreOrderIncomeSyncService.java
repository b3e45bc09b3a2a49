/*
 * Reads little-store income records for syncing. findByOrderId loads the records for a numeric
 * order id given as a string, and getLittleStoreOrder pages records for a business time, sorted by
 * updateTime ascending. getIncomeSummaryByOrderId builds one LittleIncomeOrderEntity per member of
 * an order with native SQL, joining order_base for the buyer and the creation time.
 */
package com.teldenor.peanut.education.settle.core.service.income;

import com.teldenor.peanut.education.settle.core.domain.SynchronizeOrderListDTO;
import com.teldenor.peanut.education.settle.core.persistence.dao.OrderIncomeRecordDao;
import com.teldenor.peanut.education.settle.core.persistence.po.LittleIncomeOrderEntity;
import com.teldenor.peanut.education.settle.core.persistence.po.OrderIncomeRecord;

import java.util.List;

import javax.annotation.Resource;
import javax.persistence.EntityManager;
import javax.persistence.Query;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

/**
 * Holds no state beyond the injected DAO and the shared EntityManager.
 */
@Service
public class LittleStoreOrderIncomeSyncService {

    private static final Logger log = LoggerFactory.getLogger(LittleStoreOrderIncomeSyncService.class);

    @Resource
    OrderIncomeRecordDao orderIncomeRecordDao;

    @Resource
    EntityManager entityManager;

    /**
     * The string is parsed as a Long order id; non-numeric input throws NumberFormatException.
     */
    public List<OrderIncomeRecord> findByOrderId(String orderDetailId) {
        return orderIncomeRecordDao.findByOrderId(Long.valueOf(orderDetailId));
    }

    public List<OrderIncomeRecord> getLittleStoreOrder(SynchronizeOrderListDTO model) {
        //从请求中获得当前第几页
        int pageIndex = model.getPageIndex() == null ? 0 : (model.getPageIndex() - 1) > 0?(model.getPageIndex() - 1) : 0;
        
        // The page index conversion is 1-based to 0-based, as above: null, 0 or 1 give page 0.
        // Ascending updateTime keeps paging through changes in update order.
        Sort sort = new Sort(Sort.Direction.ASC, "updateTime");
        Pageable pageable = new PageRequest(pageIndex, model.getPageSize(),sort);
        // bizTime goes to the DAO unconverted.
        return orderIncomeRecordDao.listPageByBizTime(model.getBizTime(),pageable);
    }

    /**
     * 查询小店订单收益，按订单和用户汇总
     */
    public List<LittleIncomeOrderEntity> getIncomeSummaryByOrderId(Long orderId) {
        // The inner query keeps order records with status 2 or 5 and a non-null member. Grouping
        // on member_type, status and income_amount as well collapses records equal on all of
        // these, so two status-2 records of 5.00 each count once, and the outer sum per member
        // gives 5.00. source_id is summed and is non-null if any record had one. order_id also
        // serves as order_detail_id. is_balance is -1 for status 5; it is 1 for status 2 with
        // settle_time (epoch ms) reached and a source_id; otherwise 0. is_fans_order is 0 only
        // when the member is the buyer.
        String sql = "select\n" +
                "\tmd5(concat(order_id,\n" +
                "\torder_id,\n" +
                "\tifnull(member_id,-1),\n" +
                "\t1)) id,\n" +
                "\t1 statistics_type,\n" +
                "\torder_id,\n" +
                "\torder_id order_detail_id,\n" +
                "\torder_source_type ,\n" +
                "\tmember_id ,\n" +
                "\torder_amount order_amount,\n" +
                "\tsum(littleIncome.income_amount) income_amount ,\n" +
                "\tsettle_time ,\n" +
                "\torder_time ,\n" +
                "\torder_finish_time ,\n" +
                "\tproduct_id product_id,\n" +
                "\tproduct_name product_name,\n" +
                "\tproduct_image product_image,\n" +
                "\tcase\n" +
                "\t\twhen littleIncome.status = 5 then -1\n" +
                "\t\twhen littleIncome.status = 2\n" +
                "\t\tand from_unixtime(littleIncome.settle_time / 1000, '%Y-%m-%d %H:%i:%S') <= current_timestamp()\n" +
                "\t\tand littleIncome.source_id is not null then 1\n" +
                "\t\telse 0 end is_balance ,\n" +
                "\t\tbuyer_name buyer_name,\n" +
                "\t\tbuyer_image buyer_image,\n" +
                "\t\tif(littleIncome.source_id is not null,\n" +
                "\t\t1,\n" +
                "\t\t0) is_confirm,\n" +
                "\t\tstore_id store_id,\n" +
                "\t\tstore_name store_name,\n" +
                "\t\tstore_image store_image,\n" +
                "\t\tif(member_id = buyer_id,\n" +
                "\t\t0,\n" +
                "\t\t1)is_fans_order\n" +
                "\tfrom\n" +
                "\t\t(\n" +
                "\t\tselect\n" +
                "\t\t\tinrecord.order_id,\n" +
                "\t\t\tinrecord.order_source_type,\n" +
                "\t\t\tinrecord.member_id,\n" +
                "\t\t\tinrecord.order_amount,\n" +
                "\t\t\tinrecord.income_amount,\n" +
                "\t\t\tinrecord.settle_time,\n" +
                "\t\t\tfrom_unixtime(obase.create_time / 1000, '%Y-%m-%d %H:%i:%S') order_time,\n" +
                "\t\t\tfrom_unixtime(inrecord.order_time / 1000, '%Y-%m-%d %H:%i:%S') order_finish_time,\n" +
                "\t\t\tinrecord.store_id product_id,\n" +
                "\t\t\tinrecord.store_name collate utf8mb4_general_ci product_name,\n" +
                "\t\t\tinrecord.store_image collate utf8mb4_general_ci product_image,\n" +
                "\t\t\tsum(inrecord.source_id) source_id,\n" +
                "\t\t\tinrecord.buyer_name,\n" +
                "\t\t\tinrecord.buyer_image,\n" +
                "\t\t\tif(inrecord.real_store_id is null,\n" +
                "\t\t\tinrecord.store_id,\n" +
                "\t\t\tinrecord.real_store_id) store_id,\n" +
                "\t\t\tif(inrecord.real_store_name is null,\n" +
                "\t\t\tinrecord.store_name,\n" +
                "\t\t\tinrecord.real_store_name) collate utf8mb4_general_ci store_name,\n" +
                "\t\t\tif(inrecord.real_store_image is null,\n" +
                "\t\t\tinrecord.store_image,\n" +
                "\t\t\tinrecord.real_store_image) collate utf8mb4_general_ci store_image,\n" +
                "\t\t\tobase.buyer_id,\n" +
                "\t\t\tinrecord.status\n" +
                "\t\tfrom\n" +
                "\t\t\torder_income_record inrecord\n" +
                "\t\tinner join order_base oBase on\n" +
                "\t\t\tinRecord.order_id = obase.order_id\n" +
                "\t\twhere\n" +
                "\t\t\tinrecord.order_id =:orderId\n" +
                "\t\t\tand inrecord.status in (2,\n" +
                "\t\t\t5)\n" +
                "\t\t\tand member_id is not null\n" +
                "\t\tgroup by\n" +
                "\t\t\tinrecord.order_id,\n" +
                "\t\t\tinrecord.member_id,\n" +
                "\t\t\tinrecord.`member_type`,\n" +
                "\t\t\tinrecord.status,\n" +
                "\t\t\tinrecord.income_amount ) littleIncome\n" +
                "\tgroup by\n" +
                "\t\tlittleIncome.order_id,\n" +
                "\t\tlittleIncome.member_id";
        // Mapped to the managed entity by its md5 id.
        Query query = entityManager.createNativeQuery(sql, LittleIncomeOrderEntity.class);
        // Clearing first keeps an entity with a matching id, cached earlier in the context, from
        // standing in for the fresh row. It also discards any unflushed changes in this context.
        entityManager.clear();
        query.setParameter("orderId", orderId);
        // Empty list when the order has no record with status 2 or 5 and a member, or no matching
        // order_base row.
        return query.getResultList();
    }
}
