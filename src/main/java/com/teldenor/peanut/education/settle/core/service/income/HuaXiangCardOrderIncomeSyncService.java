/*
 * Turns commission detail rows for Hua Xiang card orders into per-member income rows.
 * getHuaXiangCardOrder pages rows for a business time, sorted by dbUpdatedTime ascending, and
 * findOne loads a single row by sub-order id. Two builders make LittleIncomeOrderEntity lists for
 * one sub-order. getIncomeSummaryByOrderId does it in native SQL, and getIncomeSummaryByOrderIdEx
 * loads the row, builds the same salesperson and operator records in memory and sums them. Both
 * builders keep only order_type 7 with pay_status 1, and both group income by sub-order and
 * member.
 */
package com.teldenor.peanut.education.settle.core.service.income;

import cn.hutool.core.date.DateUtil;

import com.teldenor.common.currency.utils.MD5;
import com.teldenor.peanut.education.settle.core.domain.HuaXiangCardOrderCommisson;
import com.teldenor.peanut.education.settle.core.domain.SynchronizeOrderListDTO;
import com.teldenor.peanut.education.settle.core.enumrator.IncomestatisticsEnum;
import com.teldenor.peanut.education.settle.core.enumrator.OrderSourceTypeEnum;
import com.teldenor.peanut.education.settle.core.persistence.dao.TQykSyncOrderCommissionDetailDao;
import com.teldenor.peanut.education.settle.core.persistence.po.LittleIncomeOrderEntity;
import com.teldenor.peanut.education.settle.core.persistence.po.TQykSyncOrderCommissionDetail;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.persistence.EntityManager;
import javax.persistence.Query;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

/**
 * Spring service with no fields of its own beyond the injected DAO and EntityManager, so calls
 * share only the persistence context.
 */
@Service
public class HuaXiangCardOrderIncomeSyncService {

    private static final Logger log = LoggerFactory.getLogger(HuaXiangCardOrderIncomeSyncService.class);

    /**
     * Repository for the commission detail table, used by findOne, the paged query and the
     * in-memory builder.
     */
    @Resource
    TQykSyncOrderCommissionDetailDao tQykSyncOrderCommissionDetailDao;

    /**
     * Runs the native SQL summary; that method also clears this shared context before querying.
     */
    @Resource
    EntityManager entityManager;

    /**
     * getIncomeSummaryByOrderIdEx makes the same DAO call and treats a null result as "no row",
     * returning an empty list.
     */
    public TQykSyncOrderCommissionDetail findOne(String orderDetailId) {
        return tQykSyncOrderCommissionDetailDao.findOne(orderDetailId);
    }

    /**
     *  分页查询华翔卡订单
     */
    public List<TQykSyncOrderCommissionDetail> getHuaXiangCardOrder(SynchronizeOrderListDTO model) {
        //从请求中获得当前第几页
        int pageIndex = model.getPageIndex() == null ? 0 : (model.getPageIndex() - 1) > 0?(model.getPageIndex() - 1) : 0;
        // The request page is 1-based and Spring pages are 0-based: null gives 0, 1 gives 0, 3
        // gives 2, and 0 or negative gives 0. Sorting ascending by dbUpdatedTime keeps page
        // boundaries stable while walking through updates.
        Sort sort = new Sort(Sort.Direction.ASC, "dbUpdatedTime");
        Pageable pageable = new PageRequest(pageIndex, model.getPageSize(),sort);
        // bizTime is epoch milliseconds. Formatting it to whole seconds in the JVM's default zone
        // and parsing it back drops the milliseconds, so a bizTime ending in 123 ms becomes a
        // Timestamp with 0 ms.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateStr = sdf.format(new Date(model.getBizTime()));
        Timestamp timestamp = Timestamp.valueOf(dateStr);
        return tQykSyncOrderCommissionDetailDao.listPageByBizTime(timestamp,pageable);
    }

    /**
     * 查询华翔卡订单收益（分销员与运营各一条，按子订单和用户汇总）
     */
    public List<LittleIncomeOrderEntity> getIncomeSummaryByOrderId(String orderDetailId) {
        // Each branch of the union emits one row for the sub-order: the first puts
        // salesperson_commission under the salesperson's id, the second puts operator_commission
        // under the operator's id. The outer GROUP BY on order_detail_id and member_id sums
        // income, so if both ids are equal the two rows merge. For example, 3.00 + 2.00 gives one
        // row of 5.00; otherwise two rows come back. The id is md5 of order, sub-order, member or
        // -1, and 1. is_balance is 1 only for order_status 3 with finish_time not after now.
        String sql = "select\n" +
                "\tmd5(concat(order_id,\n" +
                "\torder_detail_id,\n" +
                "\tifnull(member_id,-1),\n" +
                "\t1)) id,\n" +
                "\t1 statistics_type,\n" +
                "\torder_id order_id,\n" +
                "\torder_detail_id order_detail_id,\n" +
                "\torder_source_type order_source_type,\n" +
                "\tmember_id member_id,\n" +
                "\torder_amount order_amount ,\n" +
                "\tsum(income_amount) income_amount,\n" +
                "\tsettle_time settle_time,\n" +
                "\torder_time order_time,\n" +
                "\tfinish_time order_finish_time,\n" +
                "\tproduct_id product_id,\n" +
                "\tproduct_name product_name,\n" +
                "\tproduct_image product_image,\n" +
                "\tis_balance is_balance,\n" +
                "\tbuyer_name buyer_name,\n" +
                "\tbuyer_image buyer_image,\n" +
                "\tis_confirm,\n" +
                "\tstore_id store_id,\n" +
                "\tstore_name store_name,\n" +
                "\tstore_image store_image,\n" +
                "\tis_fans_order is_fans_order\n" +
                "from\n" +
                "\t(\n" +
                "\tselect\n" +
                "\t\ttsoacd.order_no order_id,\n" +
                "\t\ttsoacd.order_detail_id,\n" +
                "\t\t1024 order_source_type ,\n" +   //小程序来源
                "\t\ttsoacd.salesperson_id member_id,\n" +  //分销员
                "\t\ttsoacd.order_actual_amount order_amount,\n" + //实际支付金额
                "\t\ttsoacd.salesperson_commission income_amount,\n" + //收益
                "\t\ttsoacd.finish_time settle_time,\n" + //结算时间
                "\t\ttsoacd.order_date order_time,\n" + //下单时间
                "\t\ttsoacd.finish_time,\n" + //完成时间
                "\t\ttsoacd.sku_id product_id,\n" +
                "\t\tif(tsoacd.title= tsoacd.sku_title,tsoacd.title,concat(tsoacd.title, '-', tsoacd.sku_title)) product_name,\n" +
                "\t\ttsoacd.pic_url product_image,\n" +
                "\t\tcase when (tsoacd.order_status <> 3) then 0 when (tsoacd.order_status = 3) and tsoacd.finish_time <= current_timestamp() then 1 else 0 end is_balance ,\n" +
                "\t\t'' buyer_name,\n" +
                "\t\t'' buyer_image,\n" +
                "\t\tif(order_status = 3,\n" +
                "\t\t1,\n" +
                "\t\t0) is_confirm,\n" +
                "\t\ttsoacd.store_id,\n" +
                "\t\t'' store_name,\n" +
                "\t\t'' store_image,\n" +
                "\t\tif(tsoacd.salesperson_id <> tsoacd.salesperson_id,\n" +
                "\t\t1,\n" +
                "\t\t0) is_fans_order\n" +
                "\tfrom\n" +
                "\t\tt_qyk_sync_order_commission_detail tsoacd\n" +
                "\twhere\n" +
                "\t\ttsoacd.order_detail_id =:orderDetailId\n" +
                "\t\tand tsoacd.order_type = 7\n" +
                "\t\tand pay_status = 1\n" +
                "\tunion all  \n" +
                "\t\tselect\n" +
                "\t\t\ttsoacd.order_no order_id,\n" +
                "\t\t\ttsoacd.order_detail_id,\n" +
                "\t\t\t1024 order_source_type ,\n" +  //小程序来源
                "\t\t\ttsoacd.operator_id member_id,\n" +  //运营
                "\t\t\ttsoacd.order_actual_amount order_amount,\n" + //实际支付金额
                "\t\t\ttsoacd.operator_commission income_amount,\n" + //收益
                "\t\t\ttsoacd.finish_time settle_time,\n" +
                "\t\t\ttsoacd.order_date order_time,\n" +
                "\t\t\ttsoacd.finish_time,\n" +
                "\t\t\ttsoacd.sku_id product_id,\n" +
                "\t\t\tif(tsoacd.title= tsoacd.sku_title,tsoacd.title,concat(tsoacd.title, '-', tsoacd.sku_title)) product_name,\n" +
                "\t\t\ttsoacd.pic_url product_image,\n" +
                "\t\t\tcase when (tsoacd.order_status <> 3) then 0 when (tsoacd.order_status = 3) and tsoacd.finish_time <= current_timestamp() then 1 else 0 end is_balance ,\n" +
                "\t\t\t'' buyer_name,\n" +
                "\t\t\t'' buyer_image,\n" +
                "\t\t\tif(order_status = 3,\n" +
                "\t\t\t1,\n" +
                "\t\t\t0) is_confirm,\n" +
                "\t\t\ttsoacd.store_id,\n" +
                "\t\t\t'' store_name,\n" +
                "\t\t\t'' store_image,\n" +
                "\t\t\tif(tsoacd.salesperson_id <> tsoacd.operator_id,\n" +
                "\t\t\t1,\n" +
                "\t\t\t0) is_fans_order\n" +
                "\t\tfrom\n" +
                "\t\t\tt_qyk_sync_order_commission_detail tsoacd\n" +
                "\t\twhere\n" +
                "\t\t\ttsoacd.order_detail_id =:orderDetailId\n" +
                "\t\t\tand tsoacd.order_type = 7\n" +
                "\t\t\tand pay_status = 1) peanutOrderIncome\n" +
                "group by\n" +
                "\tpeanutOrderIncome.order_detail_id,\n" +
                "\tpeanutOrderIncome.member_id";
        // Results are mapped as managed LittleIncomeOrderEntity instances keyed by the md5 id
        // column.
        Query query = entityManager.createNativeQuery(sql, LittleIncomeOrderEntity.class);
        // Clearing first means a result whose id matches an entity already loaded in this context
        // is built from the fresh row rather than the cached instance. It also detaches everything
        // else the context holds, so unflushed changes are dropped.
        entityManager.clear();
        query.setParameter("orderDetailId", orderDetailId);
        // Empty list when the sub-order is missing, not type 7, or not paid.
        return query.getResultList();
    }

    /**
     * 查询华翔卡订单收益（在内存中计算）
     */
    public List<LittleIncomeOrderEntity> getIncomeSummaryByOrderIdEx(String orderDetailId) {
        // Returned unchanged, and so empty, on every path that skips the build.
        List<LittleIncomeOrderEntity> resultData = new ArrayList<>();
        TQykSyncOrderCommissionDetail  tsoacd = tQykSyncOrderCommissionDetailDao.findOne(orderDetailId);
        if(tsoacd == null) {
            return resultData;
        }
        // Same filter as the SQL builder, so both methods agree on which sub-orders produce
        // income.
        if(tsoacd.getOrderType() == 7 && tsoacd.getPayStatus() == 1) { // 只针对华翔卡的商品（=订单类型7 ，已付款）
            // 分销员，千优卡的话 = 推广者
            String salesPersonId = StringUtils.isEmpty(tsoacd.getSalespersonId()) ?"-1":tsoacd.getSalespersonId();// 分销员为空的话 则为-1；
            // hutool formats the finish time as "yyyy-MM-dd HH:mm:ss"; with no finish time, the
            // settle and finish time strings are both "".
            String settleTime = tsoacd.getFinishTime() == null ? "":DateUtil.formatDateTime(new Date(tsoacd.getFinishTime().getTime()));
            // 拆成收益流水
            List<HuaXiangCardOrderCommisson> commissions = new ArrayList<>();
            // 1  salesperson 收益录入
            HuaXiangCardOrderCommisson huaXiangCardOrderCommission = new HuaXiangCardOrderCommisson();
            // First record: the salesperson's share, keyed by salesPersonId, which is already
            // defaulted to "-1".
            huaXiangCardOrderCommission.setOrderId(tsoacd.getOrderNo());// 主订单
            huaXiangCardOrderCommission.setOrderDetailId(tsoacd.getOrderDetailId()); // 子订单
            huaXiangCardOrderCommission.setOrderSourceType(OrderSourceTypeEnum.HUAXIANG_CARD_ORDER.getCode()); // 千优卡
            huaXiangCardOrderCommission.setStatisticsType(IncomestatisticsEnum.NONE_ROLE.getCode());  //默认
            huaXiangCardOrderCommission.setMemberId(salesPersonId); //用户id（这里是分销员的id）
            huaXiangCardOrderCommission.setOrderAmount(tsoacd.getOrderActualAmount()); //实际支付金额
            huaXiangCardOrderCommission.setIncomeAmount(tsoacd.getSalespersonCommission()); // 收益
            huaXiangCardOrderCommission.setSettleTime(settleTime);  //结算时间
            huaXiangCardOrderCommission.setOrderTime(tsoacd.getOrderDate());  // 下单时间
            huaXiangCardOrderCommission.setFinishTime(settleTime); //完成时间 == 结算时间
            huaXiangCardOrderCommission.setProductId(tsoacd.getSkuId()); //sku ID
            // Title and SKU title "A" and "A" give "A"; "A" and "B" give "A-B". A null title
            // throws here.
            String title = tsoacd.getTitle().equals(tsoacd.getSkuTitle())?tsoacd.getTitle():tsoacd.getTitle() + '-'+tsoacd.getSkuTitle();
            huaXiangCardOrderCommission.setProductName(title); //商品名称
            huaXiangCardOrderCommission.setProductImage(tsoacd.getPicUrl());  //头图
            // Both records get the same flag, because it depends only on the order's status and
            // finish time.
            setIsBalance(tsoacd, huaXiangCardOrderCommission);
            // 已确认,华祥卡 只有待发货、待收货、待自提 订单状态的 可以发起售后
            if(tsoacd.getOrderStatus() == 3) {  // 已完成
                huaXiangCardOrderCommission.setIsConfirm(1); // 已经确认过的，不能再申请售后
            } else {
                huaXiangCardOrderCommission.setIsConfirm(0); // 还未确认
            }
            // 商圈合伙人 店长 城市合伙人 这几个角色暂不考虑
            huaXiangCardOrderCommission.setStoreId(Long.valueOf(tsoacd.getStoreId()));
            // Store name and image are always blank for this order type, matching the SQL's empty
            // strings.
            huaXiangCardOrderCommission.setStoreName("");
            huaXiangCardOrderCommission.setStoreImage("");
            // 是否直属用户
            Integer isFansOrder = salesPersonId.equals(salesPersonId)?0:1;
            huaXiangCardOrderCommission.setIsFansOrder(isFansOrder);
            commissions.add(huaXiangCardOrderCommission);
            // 2  operator 收益录入
            huaXiangCardOrderCommission = new HuaXiangCardOrderCommisson();
            huaXiangCardOrderCommission.setOrderId(tsoacd.getOrderNo());// 主订单
            huaXiangCardOrderCommission.setOrderDetailId(tsoacd.getOrderDetailId()); // 子订单
            huaXiangCardOrderCommission.setOrderSourceType(OrderSourceTypeEnum.HUAXIANG_CARD_ORDER.getCode()); // 千优卡
            huaXiangCardOrderCommission.setStatisticsType(IncomestatisticsEnum.NONE_ROLE.getCode());  //默认
            // The operator id is stored as is, without the "-1" default applied to the
            // salesperson. A null id stays null until the id hash replaces it with "-1".
            huaXiangCardOrderCommission.setMemberId(tsoacd.getOperatorId()); //用户id （这里是运营的id）
            huaXiangCardOrderCommission.setOrderAmount(tsoacd.getOrderActualAmount()); //实际支付金额
            huaXiangCardOrderCommission.setIncomeAmount(tsoacd.getOperatorCommission()); // 收益(运营收益)
            huaXiangCardOrderCommission.setSettleTime(settleTime);  //结算时间
            huaXiangCardOrderCommission.setOrderTime(tsoacd.getOrderDate());  // 下单时间
            huaXiangCardOrderCommission.setFinishTime(settleTime); //完成时间 == 结算时间
            huaXiangCardOrderCommission.setProductId(tsoacd.getSkuId()); //sku ID
            huaXiangCardOrderCommission.setProductName(title); //商品名称
            huaXiangCardOrderCommission.setProductImage(tsoacd.getPicUrl());  //头图
            setIsBalance(tsoacd, huaXiangCardOrderCommission);
            // 已确认,华祥卡 只有待发货、待收货、待自提 订单状态的 可以发起售后
            if(tsoacd.getOrderStatus() == 3) {  // 已完成
                huaXiangCardOrderCommission.setIsConfirm(1); // 已经确认过的，不能再申请售后
            } else {
                huaXiangCardOrderCommission.setIsConfirm(0); // 还未确认
            }
            // 商圈合伙人 店长 城市合伙人 这几个角色暂不考虑
            huaXiangCardOrderCommission.setStoreId(Long.valueOf(tsoacd.getStoreId()));
            huaXiangCardOrderCommission.setStoreName("");
            huaXiangCardOrderCommission.setStoreImage("");
            // 是否直属用户
            isFansOrder = salesPersonId.equals(tsoacd.getOperatorId())?0:1;
            huaXiangCardOrderCommission.setIsFansOrder(isFansOrder);
            commissions.add(huaXiangCardOrderCommission);
            // 3 reduce重复记录
            //先按照orderDetailId和memberId分组，再按收益求和
            Function<HuaXiangCardOrderCommisson, List<String>> keyExtractor = wr -> Arrays.asList(wr.getOrderDetailId(), wr.getMemberId()); // 根据子订单&用户id分组
            // Sums income per key, so matching salesperson and operator ids collapse into one
            // entry. A null commission makes BigDecimal::add throw.
            Map<List<String>, BigDecimal> aggregatedData = commissions.stream().collect(Collectors.groupingBy(keyExtractor,
                    Collectors.reducing(BigDecimal.ZERO, HuaXiangCardOrderCommisson::getIncomeAmount, BigDecimal::add))); //收益求和
            // groupingBy makes no ordering promise, so the order of the returned rows is not
            // defined.
            Iterator<List<String>> iterator = aggregatedData.keySet().iterator();
            while (iterator.hasNext()) {
                List<String> key = iterator.next();
                BigDecimal value = aggregatedData.get(key);
                String orderDetailIdForGroup = key.get(0);
                String memberId = key.get(1);
                // 取该分组对应的收益流水
                Optional<HuaXiangCardOrderCommisson> optionalHuaXiangCardOrderCommission = commissions.stream().filter(x -> x.getOrderDetailId().equals(orderDetailId) && Objects.equals(x.getMemberId(), memberId)).findFirst();
                if(optionalHuaXiangCardOrderCommission != null) {
                    HuaXiangCardOrderCommisson huaXiangCardOrderCommissionFind = optionalHuaXiangCardOrderCommission.get();
                    LittleIncomeOrderEntity littleIncomeOrderEntity = new LittleIncomeOrderEntity();
                    littleIncomeOrderEntity.setOrderId(huaXiangCardOrderCommissionFind.getOrderId()); // 主订单
                    littleIncomeOrderEntity.setOrderDetailId(orderDetailIdForGroup);//子订单
                    littleIncomeOrderEntity.setMemberId(memberId); // 用户ID
                    littleIncomeOrderEntity.setStatisticsType(IncomestatisticsEnum.NONE_ROLE.getCode()); //默认
                    // The summed income for this member, not either record's own commission.
                    littleIncomeOrderEntity.setIncomeAmount(value); // 收益金额(重复的已去除)
                    // The fields from here on come from the operator record. They hold the same
                    // order-level values as the salesperson record, which differs only in member,
                    // income and fan flag.
                    littleIncomeOrderEntity.setOrderSourceType(huaXiangCardOrderCommission.getOrderSourceType()); //订单来源
                    littleIncomeOrderEntity.setOrderAmount(huaXiangCardOrderCommission.getOrderAmount()); // 实际支付金额
                    // Parses the "yyyy-MM-dd HH:mm:ss" string back to epoch milliseconds, so
                    // sub-second precision is lost; it becomes null when no finish time was set.
                    littleIncomeOrderEntity.setSettleTime(StringUtils.isEmpty(huaXiangCardOrderCommission.getSettleTime())?null:Long.valueOf(DateUtil.parse(huaXiangCardOrderCommission.getSettleTime()).getTime())); //结算时间
                    littleIncomeOrderEntity.setOrderTime(huaXiangCardOrderCommission.getOrderTime()); //下单时间
                    littleIncomeOrderEntity.setOrderFinishTime(StringUtils.isEmpty(huaXiangCardOrderCommission.getFinishTime())? "":huaXiangCardOrderCommission.getFinishTime()); //完成时间

                    littleIncomeOrderEntity.setProductId(huaXiangCardOrderCommission.getProductId()); //sku ID
                    littleIncomeOrderEntity.setProductName(huaXiangCardOrderCommission.getProductName()); // 商品名称
                    littleIncomeOrderEntity.setProductImage(huaXiangCardOrderCommission.getProductImage()); // 商品头图
                    littleIncomeOrderEntity.setIsBalance(huaXiangCardOrderCommission.getIsBalance()); // 已结算

                    littleIncomeOrderEntity.setBuyerName(huaXiangCardOrderCommission.getBuyerName()); // 购买用户姓名
                    littleIncomeOrderEntity.setBuyerImage(huaXiangCardOrderCommission.getBuyerImage()); //购买用户头像
                    littleIncomeOrderEntity.setIsConfirm(huaXiangCardOrderCommission.getIsConfirm()); //已确认

                    // The Long store id set above is turned back into a string for the entity.
                    littleIncomeOrderEntity.setStoreId(huaXiangCardOrderCommission.getStoreId().toString()); //合伙人
                    littleIncomeOrderEntity.setStoreName(huaXiangCardOrderCommission.getStoreName()); //合伙人名称
                    littleIncomeOrderEntity.setStoreImage(huaXiangCardOrderCommission.getStoreImage()); //合伙人头像

                    // Taken from the matched record, because this is the one per-member field
                    // besides income.
                    littleIncomeOrderEntity.setIsFansOrder(huaXiangCardOrderCommissionFind.getIsFansOrder());// 是否是直属用户
                    // The same concatenation the SQL hashes: order id, sub-order id, member id or
                    // "-1", then "1". For example, "O1", "D1", "M1" give "O1D1M11".
                    String newId = littleIncomeOrderEntity.getOrderId() + littleIncomeOrderEntity.getOrderDetailId() + (littleIncomeOrderEntity.getMemberId() == null ? "-1" : littleIncomeOrderEntity.getMemberId()) + "1"; // 主订单 + 子订单 + 用户id + 统计品类
                    String id = MD5.md5(newId, "");
                    littleIncomeOrderEntity.setId(id);
                    resultData.add(littleIncomeOrderEntity);
                }
            }
            return resultData;
        } else {
            return resultData;
        }
    }

    /**
     * 1 only when the status is 3 and the finish time is at or before now, so a completed order
     * finishing an hour from now stays 0 until then. With status 3 and a null finish time, getTime
     * throws.
     */
    private void setIsBalance(TQykSyncOrderCommissionDetail  tsoacd, HuaXiangCardOrderCommisson orderCommisson) {
        // 1已结算、0未结算
        if(tsoacd.getOrderStatus() != 3) { // 订单未完成，未结算
            orderCommisson.setIsBalance(0);
        } else if(tsoacd.getOrderStatus() == 3 && tsoacd.getFinishTime().getTime() <= System.currentTimeMillis()) { // 订单已完成 并且 结算时间在当前时间之前
            orderCommisson.setIsBalance(1);
        } else { // 订单已完成， 未到结算时间
            orderCommisson.setIsBalance(0);
        }
    }


}
