/*
 * Turns synced Peanut-education commission detail rows into per-member income summary records, and
 * also pages through those rows by business time. A detail row can pay commission to three roles:
 * the super member, the recommending member and the operator. getIncomeSummaryByOrderId builds the
 * summary with one native SQL query. getIncomeSummaryByOrderIdEx builds the same shape in Java
 * from a single loaded row, with setIsBalance repeating the SQL settlement rule. Both keep only
 * rows with order type 3 and pay status 1, sum commission per (detail id, member id) and derive
 * the id from an MD5 of the same concatenated fields.
 */
package com.teldenor.peanut.education.settle.core.service.income;

import cn.hutool.core.date.DateUtil;

import com.teldenor.common.currency.utils.MD5;
import com.teldenor.peanut.education.settle.core.domain.PeanutEducationOrderCommission;
import com.teldenor.peanut.education.settle.core.domain.SynchronizeOrderListDTO;
import com.teldenor.peanut.education.settle.core.enumrator.IncomestatisticsEnum;
import com.teldenor.peanut.education.settle.core.enumrator.OrderSourceTypeEnum;
import com.teldenor.peanut.education.settle.core.persistence.dao.TSyncOrderAllCommissionDetailDao;
import com.teldenor.peanut.education.settle.core.persistence.po.LittleIncomeOrderEntity;
import com.teldenor.peanut.education.settle.core.persistence.po.TSyncOrderAllCommissionDetail;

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

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

/**
 * @Description: 花生教育订单收益同步服务层
 */
@Service
public class PeanutEducationOrderIncomeSyncService {

    private static final Logger log = LoggerFactory.getLogger(PeanutEducationOrderIncomeSyncService.class);

    /**
     * Shared persistence context used for the native summary query; getIncomeSummaryByOrderId
     * clears it before each run.
     */
    @Resource
    EntityManager entityManager;

    /**
     * Repository for the synced commission detail table, used for paging, lookup by id and the
     * Java summary path.
     */
    @Resource
    TSyncOrderAllCommissionDetailDao tSyncOrderAllCommissionDetailDao;
    /**
     * 按业务时间分页查询订单佣金明细
     */
    public List<TSyncOrderAllCommissionDetail> getPeanutEducationOrder(SynchronizeOrderListDTO model) {
        // Converts the caller's 1-based page number to Spring's 0-based index and clamps it at
        // zero: null, 0 and 1 all give 0, and 3 gives 2.
        int pageIndex = model.getPageIndex() == null ? 0 : model.getPageIndex() - 1 > 0 ? model.getPageIndex() - 1 : 0;
        // Ascending order on update time keeps page boundaries stable while the caller walks
        // forward page by page.
        Sort sort = new Sort(Sort.Direction.ASC, "dbUpdatedTime");
        Pageable pageable = new PageRequest(pageIndex, model.getPageSize(), sort);
        // bizTime is read as epoch milliseconds, formatted and parsed again in the JVM default
        // time zone, so the milliseconds are dropped: a bizTime ending in .750 s becomes the whole
        // second before it.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateStr = sdf.format(new Date(model.getBizTime()));
        Timestamp timestamp = Timestamp.valueOf(dateStr);
        log.info("getPeanutEducationOrder:" + dateStr);
        // The returned page holds at most pageSize rows in dbUpdatedTime order; what the
        // repository matches against the timestamp is defined by listPageByBizTime.
        return tSyncOrderAllCommissionDetailDao.listPageByBizTime(timestamp, pageable);
    }

    /**
     * Returns one LittleIncomeOrderEntity per distinct member that earns commission on the given
     * order detail, or an empty list when the detail row is missing, is not order type 3 or is
     * unpaid.
     */
    public List<LittleIncomeOrderEntity> getIncomeSummaryByOrderId(String orderDetailId){
        // Each of the three union branches projects the same columns from the same detail row for
        // one role: super member, recommend member or operator. Grouping by order_detail_id and
        // member_id then sums income_amount across roles that share a member. For example, super
        // 5.00 and recommend 3.00 for member 10 plus operator 2.00 for member 11 gives two rows,
        // 8.00 and 2.00. A null member becomes -1 only inside the id hash. Columns that are not
        // summed are the same in every branch except is_fans_order.
        String sql = "select\n"
                + "	md5(concat(order_id, order_detail_id, 1, ifnull(member_id,-1), 1)) id,\n"
                + "	1 statistics_type,\n"
                + "	order_id order_id,\n"
                + "	order_detail_id order_detail_id,\n"
                + "	order_source_type order_source_type,\n"
                + "	member_id member_id,\n"
                + "	order_amount order_amount ,\n"
                + "	sum(income_amount) income_amount,\n"
                + "	settle_time settle_time,\n"
                + "	order_time order_time,\n"
                + "	finish_time order_finish_time,\n"
                + "	product_id product_id,\n"
                + "	product_name product_name,\n"
                + "	product_image product_image,\n"
                + "	is_balance is_balance,\n"
                + "	buyer_name buyer_name,\n"
                + "	buyer_image buyer_image,\n"
                + "	is_confirm,\n"
                + "	store_id store_id,\n"
                + "	store_name store_name,\n"
                + "	store_image store_image,\n"
                + "	is_fans_order is_fans_order\n"
                + "from\n"
                + "	(\n"
                + "	select\n"
                + "		tsoacd.order_no order_id,\n"
                + "		tsoacd.order_detail_id,\n"
                + "		256 order_source_type ,\n"
                + "		tsoacd.super_member_long_id member_id,\n"
                + "		tsoacd.order_actual_amount order_amount,\n"
                + "		tsoacd.super_member_commission income_amount,\n"
                + "		tsoacd.settle_time,\n"
                + "		tsoacd.order_date order_time,\n"
                + "		tsoacd.finish_time,\n"
                + "		tsoacd.sku_id product_id,\n"
                + "		if(tsoacd.title= tsoacd.sku_title,tsoacd.title,concat(tsoacd.title, '-', tsoacd.sku_title)) product_name,\n"
                + "		tsoacd.pic_url product_image,\n"
                + "		case\n"
                + "			when tsoacd.order_status = 4 then -1\n"
                + "			when (tsoacd.order_status = 3\n"
                + "			and tsoacd.retired_status = 1) then -1\n"
                + "			when (tsoacd.order_status = 3\n"
                + "			and tsoacd.retired_status in (0,\n"
                + "			2))\n"
                + "			and from_unixtime(tsoacd.settle_time / 1000, '%Y-%m-%d %H:%i:%S') <= current_timestamp() then 1\n"
                + "			else 0 end is_balance,\n"
                + " '' buyer_name,\n"
                + " '' buyer_image,\n"
                + " if(order_status = 3 ,\n"
                + "1,\n"
                + "0) is_confirm,\n"
                + "		tsoacd.store_id,\n"
                + " '' store_name,\n"
                + " '' store_image,\n"
                + "if(tsoacd.super_member_long_id <> tsoacd.super_member_long_id,\n"
                + "1,\n"
                + "0) is_fans_order\n"
                + "	from\n"
                + "		t_sync_order_all_commission_detail tsoacd\n"
                + "	where\n"
                + "		tsoacd.order_detail_id =:orderDetailId\n"
                + "		and tsoacd.order_type = 3\n"
                + "		and pay_status = 1\n"
                + "	union all\n"
                + "	select\n"
                + "		tsoacd.order_no order_id,\n"
                + "		tsoacd.order_detail_id,\n"
                + "		256 order_source_type ,\n"
                + "		tsoacd.recommend_member_long_id member_id,\n"
                + "		tsoacd.order_actual_amount order_amount,\n"
                + "		tsoacd.recommend_member_commission income_amount,\n"
                + "		tsoacd.settle_time,\n"
                + "		tsoacd.order_date order_time,\n"
                + "		tsoacd.finish_time,\n"
                + "		tsoacd.sku_id product_id,\n"
                + "		if(tsoacd.title= tsoacd.sku_title,tsoacd.title,concat(tsoacd.title, '-', tsoacd.sku_title)) product_name,\n"
                + "		tsoacd.pic_url product_image,\n"
                + "		case\n"
                + "			when tsoacd.order_status = 4 then -1\n"
                + "			when (tsoacd.order_status = 3\n"
                + "			and tsoacd.retired_status = 1) then -1\n"
                + "			when (tsoacd.order_status = 3\n"
                + "			and tsoacd.retired_status in (0,\n"
                + "			2))\n"
                + "			and from_unixtime(tsoacd.settle_time / 1000, '%Y-%m-%d %H:%i:%S') <= current_timestamp() then 1\n"
                + "			else 0 end is_balance,\n"
                + "	'' buyer_name,\n"
                + "	'' buyer_image,\n"
                + "	 if(order_status = 3 ,\n"
                + "	1,\n"
                + "	0) is_confirm,\n"
                + "	tsoacd.store_id,\n"
                + "	'' store_name,\n"
                + "	'' store_image,\n"
                + "	if(tsoacd.super_member_long_id <> tsoacd.recommend_member_long_id,\n"
                + "	1,\n"
                + "	0) is_fans_order\n"
                + "	from\n"
                + "		t_sync_order_all_commission_detail tsoacd\n"
                + "	where\n"
                + "		tsoacd.order_detail_id =:orderDetailId\n"
                + "		and tsoacd.order_type = 3\n"
                + "		and pay_status = 1\n"
                + "union all\n"
                + "	select\n"
                + "		tsoacd.order_no order_id,\n"
                + "		tsoacd.order_detail_id,\n"
                + "		256 order_source_type ,\n"
                + "		tsoacd.operator_long_id member_id,\n"
                + "		tsoacd.order_actual_amount order_amount,\n"
                + "		tsoacd.operator_commission income_amount,\n"
                + "		tsoacd.settle_time,\n"
                + "		tsoacd.order_date order_time,\n"
                + "		tsoacd.finish_time,\n"
                + "		tsoacd.sku_id product_id,\n"
                + "		if(tsoacd.title= tsoacd.sku_title,tsoacd.title,concat(tsoacd.title, '-', tsoacd.sku_title)) product_name,\n"
                + "		tsoacd.pic_url product_image,\n"
                + "		case\n"
                + "			when tsoacd.order_status = 4 then -1\n"
                + "			when (tsoacd.order_status = 3\n"
                + "			and tsoacd.retired_status = 1) then -1\n"
                + "			when (tsoacd.order_status = 3\n"
                + "			and tsoacd.retired_status in (0,\n"
                + "			2))\n"
                + "			and from_unixtime(tsoacd.settle_time / 1000, '%Y-%m-%d %H:%i:%S') <= current_timestamp() then 1\n"
                + "			else 0 end is_balance,\n"
                + "	'' buyer_name,\n"
                + "	'' buyer_image,\n"
                + "	 if(order_status = 3 ,\n"
                + "	1,\n"
                + "	0) is_confirm,\n"
                + "	tsoacd.store_id,\n"
                + "	'' store_name,\n"
                + "	'' store_image,\n"
                + "	if(tsoacd.super_member_long_id <> tsoacd.operator_long_id,\n"
                + "	1,\n"
                + "	0) is_fans_order\n"
                + "from\n"
                + "	t_sync_order_all_commission_detail tsoacd\n"
                + "where\n"
                + "	tsoacd.order_detail_id =:orderDetailId\n"
                + "	and tsoacd.order_type = 3\n"
                + "	and pay_status = 1) peanutOrderIncome\n"
                + "group by\n"
                + "	peanutOrderIncome.order_detail_id,\n"
                + "	peanutOrderIncome.member_id";

        //添加SQL执行方法
        Query query = entityManager.createNativeQuery(sql, LittleIncomeOrderEntity.class);        //入参-搜索
        // Clearing detaches every entity in this shared context, so any unflushed change made
        // earlier in the same context is discarded. The rows mapped to LittleIncomeOrderEntity are
        // then built from the query results rather than taken from managed instances that already
        // carry the same ids.
        entityManager.clear();
        // The same named parameter appears in all three union branches, and this one binding fills
        // each of them.
        query.setParameter("orderDetailId",orderDetailId);
        //返回搜索结果
        return query.getResultList();
    }
    /**
     * Builds the same per-member summary as getIncomeSummaryByOrderId in Java instead of SQL. It
     * loads one detail row, expands it into three role records, sums their income per (detail id,
     * member id) and maps each group to an entity whose id is an MD5 of the key fields.
     */
    public List<LittleIncomeOrderEntity> getIncomeSummaryByOrderIdEx(String orderDetailId){
        List<LittleIncomeOrderEntity> resultData = new ArrayList<>();
        // The lookup goes by primary key and uses the order detail id as that key.
        TSyncOrderAllCommissionDetail tsoacd = tSyncOrderAllCommissionDetailDao.findOne(orderDetailId);
        if(tsoacd == null){
            return resultData;
        }else{
            // Applies the same filter as the SQL WHERE clause. A row that fails it yields an empty
            // list rather than null.
            if(tsoacd.getOrderType() != 3 || tsoacd.getPayStatus() !=1){
                return resultData;
            }else{
                // Formats the finish time as "yyyy-MM-dd HH:mm:ss" through Hutool. A null finish
                // time becomes an empty string, not null.
                String finishTime = tsoacd.getFinishTime() == null? "" : DateUtil.formatDateTime(new Date(tsoacd.getFinishTime().getTime()));
                List<PeanutEducationOrderCommission> commissions = new ArrayList<>();
                // First of three role records, for the super member. All three carry the same
                // order-level fields and differ only in member id, income amount and fans flag.
                PeanutEducationOrderCommission peanutEducationOrderCommission = new PeanutEducationOrderCommission();
                //订单数据
                //super
                peanutEducationOrderCommission.setOrderId(tsoacd.getOrderNo());
                peanutEducationOrderCommission.setOrderDetailId(tsoacd.getOrderDetailId());
                peanutEducationOrderCommission.setOrderSourceType(OrderSourceTypeEnum.PEANUT_EDUCATION_ORDER.getCode());
                peanutEducationOrderCommission.setStatisticsType(IncomestatisticsEnum.NONE_ROLE.getCode());
                // Objects.toString with a null default keeps a missing member id as null rather
                // than the text "null". The grouping key and the id hash below both depend on
                // that.
                peanutEducationOrderCommission.setMemberId(Objects.toString(tsoacd.getSuperMemberLongId(), null));
                peanutEducationOrderCommission.setOrderAmount(tsoacd.getOrderActualAmount());
                peanutEducationOrderCommission.setIncomeAmount(tsoacd.getSuperMemberCommission());
                peanutEducationOrderCommission.setSettleTime(tsoacd.getSettleTime());
                peanutEducationOrderCommission.setOrderTime(tsoacd.getOrderDate());
                peanutEducationOrderCommission.setFinishTime(finishTime);
                peanutEducationOrderCommission.setProductId(tsoacd.getSkuId());
                // The product name is the title alone when it equals the SKU title, and otherwise
                // "title-skuTitle": title "Math" with SKU title "Grade 3" gives "Math-Grade 3",
                // matching the SQL if().
                String title = tsoacd.getTitle().equals(tsoacd.getSkuTitle()) ? tsoacd.getTitle() : tsoacd.getTitle() + '-' + tsoacd.getSkuTitle();
                peanutEducationOrderCommission.setProductName(title);
                peanutEducationOrderCommission.setProductImage(tsoacd.getPicUrl());
                // The settlement flag is computed by the same rule for each role record, so it has
                // one value per detail row.
                setIsBalance(tsoacd, peanutEducationOrderCommission);
                // Confirmed means order status 3, matching the SQL is_confirm column.
                if(tsoacd.getOrderStatus() == 3){
                    peanutEducationOrderCommission.setIsConfirm(1);
                }else{
                    peanutEducationOrderCommission.setIsConfirm(0);
                }
                peanutEducationOrderCommission.setStoreId(tsoacd.getStoreId());
                // Store name and image are left empty, as the SQL emits '' for them.
                peanutEducationOrderCommission.setStoreName("");
                peanutEducationOrderCommission.setStoreImage("");
                Integer isFansOrder = Objects.equals(tsoacd.getSuperMemberLongId(), tsoacd.getSuperMemberLongId()) ? 0 : 1;
                peanutEducationOrderCommission.setIsFansOrder(isFansOrder);
                // Records go into the list in the order super, recommend, operator. That order
                // decides which record the later findFirst returns when roles share a member.
                commissions.add(peanutEducationOrderCommission);
                //recommend
                peanutEducationOrderCommission = new PeanutEducationOrderCommission();
                //订单数据
                peanutEducationOrderCommission.setOrderId(tsoacd.getOrderNo());
                // Second role record, for the recommending member. It reuses the finish time and
                // product name computed for the super record.
                peanutEducationOrderCommission.setOrderDetailId(tsoacd.getOrderDetailId());
                peanutEducationOrderCommission.setOrderSourceType(OrderSourceTypeEnum.PEANUT_EDUCATION_ORDER.getCode());
                peanutEducationOrderCommission.setStatisticsType(IncomestatisticsEnum.NONE_ROLE.getCode());
                peanutEducationOrderCommission.setMemberId(Objects.toString(tsoacd.getRecommendMemberLongId(), null));
                peanutEducationOrderCommission.setOrderAmount(tsoacd.getOrderActualAmount());
                peanutEducationOrderCommission.setIncomeAmount(tsoacd.getRecommendMemberCommission());
                peanutEducationOrderCommission.setSettleTime(tsoacd.getSettleTime());
                peanutEducationOrderCommission.setOrderTime(tsoacd.getOrderDate());
                peanutEducationOrderCommission.setFinishTime(finishTime);
                peanutEducationOrderCommission.setProductId(tsoacd.getSkuId());
                peanutEducationOrderCommission.setProductName(title);
                peanutEducationOrderCommission.setProductImage(tsoacd.getPicUrl());
                setIsBalance(tsoacd, peanutEducationOrderCommission);
                if(tsoacd.getOrderStatus() == 3){
                    peanutEducationOrderCommission.setIsConfirm(1);
                }else{
                    peanutEducationOrderCommission.setIsConfirm(0);
                }
                peanutEducationOrderCommission.setStoreId(tsoacd.getStoreId());
                peanutEducationOrderCommission.setStoreName("");
                peanutEducationOrderCommission.setStoreImage("");
                //是否粉丝订单
                isFansOrder = Objects.equals(tsoacd.getSuperMemberLongId(), tsoacd.getRecommendMemberLongId()) ? 0 : 1;
                // The fans flag is 0 when this role's member equals the super member (two nulls
                // count as equal) and 1 otherwise.
                peanutEducationOrderCommission.setIsFansOrder(isFansOrder);
                commissions.add(peanutEducationOrderCommission);
                //operator
                peanutEducationOrderCommission = new PeanutEducationOrderCommission();
                //订单数据
                peanutEducationOrderCommission.setOrderId(tsoacd.getOrderNo());
                // Third role record, for the operator, built the same way with the operator's
                // member id and commission.
                peanutEducationOrderCommission.setOrderDetailId(tsoacd.getOrderDetailId());
                peanutEducationOrderCommission.setOrderSourceType(OrderSourceTypeEnum.PEANUT_EDUCATION_ORDER.getCode());
                peanutEducationOrderCommission.setStatisticsType(IncomestatisticsEnum.NONE_ROLE.getCode());
                peanutEducationOrderCommission.setMemberId(Objects.toString(tsoacd.getOperatorLongId(), null));
                peanutEducationOrderCommission.setOrderAmount(tsoacd.getOrderActualAmount());
                peanutEducationOrderCommission.setIncomeAmount(tsoacd.getOperatorCommission());
                peanutEducationOrderCommission.setSettleTime(tsoacd.getSettleTime());
                peanutEducationOrderCommission.setOrderTime(tsoacd.getOrderDate());
                peanutEducationOrderCommission.setFinishTime(finishTime);
                peanutEducationOrderCommission.setProductId(tsoacd.getSkuId());
                peanutEducationOrderCommission.setProductName(title);
                peanutEducationOrderCommission.setProductImage(tsoacd.getPicUrl());
                setIsBalance(tsoacd, peanutEducationOrderCommission);
                if(tsoacd.getOrderStatus() == 3){
                    peanutEducationOrderCommission.setIsConfirm(1);
                }else{
                    peanutEducationOrderCommission.setIsConfirm(0);
                }
                peanutEducationOrderCommission.setStoreId(tsoacd.getStoreId());
                peanutEducationOrderCommission.setStoreName("");
                peanutEducationOrderCommission.setStoreImage("");
                //是否粉丝订单
                isFansOrder = Objects.equals(tsoacd.getSuperMemberLongId(), tsoacd.getOperatorLongId()) ? 0 : 1;
                peanutEducationOrderCommission.setIsFansOrder(isFansOrder);
                commissions.add(peanutEducationOrderCommission);

                // A List key lets the detail id and the member id group together. Arrays.asList
                // accepts null elements and List equality compares them, so all records with a
                // null member fall into one group.
                Function<PeanutEducationOrderCommission, List<String>> keyExtractor = //keyExtractor 函数，根据订单明细ID和会员ID提取键生成列表
                        wr -> Arrays.asList(wr.getOrderDetailId(),wr.getMemberId());

                // Sums income per key starting from zero. With super 5.00 and recommend 3.00 for
                // member A and operator 2.00 for member B, the map is [detail, A] → 8.00 and
                // [detail, B] → 2.00.
                Map<List<String>, BigDecimal> aggregatedData = commissions
                        .stream()
                        .collect(Collectors.groupingBy(keyExtractor, Collectors.reducing(BigDecimal.ZERO, PeanutEducationOrderCommission::getIncomeAmount, BigDecimal::add)));

                // The collector gives no ordering guarantee, so the order of entries in the result
                // list is not defined.
                for(Iterator<List<String>> iterator = aggregatedData.keySet().iterator(); iterator.hasNext();) {
                    List<String> key = iterator.next();
                    BigDecimal value = aggregatedData.get(key);
                    String orderDetailIdForGroup = key.get(0);
                    String memberId = key.get(1);
                    // Finds the first role record that belongs to this group's member, in super,
                    // recommend, operator order. That record supplies the order id and the fans
                    // flag.
                    Optional<PeanutEducationOrderCommission>  optionalPeanutEducationOrderCommission = commissions.stream().filter(x -> x.getOrderDetailId().equals(orderDetailId) && Objects.equals(x.getMemberId(), memberId)).findFirst();
                    if(optionalPeanutEducationOrderCommission != null){
                        PeanutEducationOrderCommission peanutEducationOrderCommissionFind = optionalPeanutEducationOrderCommission.get();
                        LittleIncomeOrderEntity littleIncomeOrderEntity = new LittleIncomeOrderEntity();
                        littleIncomeOrderEntity.setOrderId(peanutEducationOrderCommissionFind.getOrderId());
                        // The detail id and member id come from the group key, and the income is
                        // the summed value rather than any single role's commission.
                        littleIncomeOrderEntity.setOrderDetailId(orderDetailIdForGroup);
                        littleIncomeOrderEntity.setMemberId(memberId);
                        littleIncomeOrderEntity.setStatisticsType(IncomestatisticsEnum.NONE_ROLE.getCode());
                        littleIncomeOrderEntity.setIncomeAmount(value);
                        // The order-level fields copied here are the same in all three role
                        // records, so reading them from the last record built gives the same
                        // values as reading them from the matched one.
                        littleIncomeOrderEntity.setOrderSourceType(peanutEducationOrderCommission.getOrderSourceType());
                        littleIncomeOrderEntity.setOrderAmount(peanutEducationOrderCommission.getOrderAmount());
                        littleIncomeOrderEntity.setSettleTime(peanutEducationOrderCommission.getSettleTime());
                        littleIncomeOrderEntity.setOrderTime(peanutEducationOrderCommission.getOrderTime());
                        littleIncomeOrderEntity.setOrderFinishTime(peanutEducationOrderCommission.getFinishTime());
                        littleIncomeOrderEntity.setProductId(peanutEducationOrderCommission.getProductId());
                        littleIncomeOrderEntity.setProductName(peanutEducationOrderCommission.getProductName());
                        littleIncomeOrderEntity.setProductImage(peanutEducationOrderCommission.getProductImage());
                        littleIncomeOrderEntity.setIsBalance(peanutEducationOrderCommission.getIsBalance());
                        // Buyer name and image were never set on the role records, so they carry
                        // whatever defaults PeanutEducationOrderCommission has.
                        littleIncomeOrderEntity.setBuyerName(peanutEducationOrderCommission.getBuyerName());
                        littleIncomeOrderEntity.setBuyerImage(peanutEducationOrderCommission.getBuyerImage());
                        littleIncomeOrderEntity.setIsConfirm(peanutEducationOrderCommission.getIsConfirm());
                        littleIncomeOrderEntity.setStoreId(peanutEducationOrderCommission.getStoreId());
                        littleIncomeOrderEntity.setStoreName(peanutEducationOrderCommission.getStoreName());
                        littleIncomeOrderEntity.setStoreImage(peanutEducationOrderCommission.getStoreImage());
                        // When two roles share a member, the fans flag of the earlier role in list
                        // order wins.
                        littleIncomeOrderEntity.setIsFansOrder(peanutEducationOrderCommissionFind.getIsFansOrder());
                        // Concatenates order id, detail id, statistics type code, member id (or
                        // "-1" when null) and "1". This follows the SQL id expression, except that
                        // the statistics type code takes the place of the SQL's literal 1.
                        String newId = littleIncomeOrderEntity.getOrderId() +
                                                 littleIncomeOrderEntity.getOrderDetailId() +
                                                 littleIncomeOrderEntity.getStatisticsType() +
                                                 (littleIncomeOrderEntity.getMemberId() == null ? "-1" : littleIncomeOrderEntity.getMemberId()) + "1";
                        // Deriving the id from these fields gives the same id on every call for
                        // the same order detail and member.
                        String id = MD5.md5(newId,"");
                        littleIncomeOrderEntity.setId(id);
                        resultData.add(littleIncomeOrderEntity);
                    }
                }
                // Holds at most three entities, one per distinct member among the three roles.
                return resultData;
            }
        }
    }

    /**
     * Sets -1 for order status 4, and for status 3 with retired status 1. Sets 1 for status 3 with
     * retired status 0 or 2 once settleTime in epoch milliseconds is at or before now. Sets 0 in
     * every other case. For example, status 3, retired status 2 and a settle time one hour ago
     * give 1, while a settle time one hour ahead gives 0. Here "now" is the JVM clock; the SQL
     * version uses the database's current_timestamp.
     */
    private void setIsBalance(TSyncOrderAllCommissionDetail tsoacd,
            PeanutEducationOrderCommission peanutEducationOrderCommission) {
        //是否已结算（订单完成状态下，退货或退货中的则归属-1，不是的就在结算时间到来的时候，归属1）
        if(tsoacd.getOrderStatus() == 4){
            peanutEducationOrderCommission.setIsBalance(-1);
        }else if(tsoacd.getOrderStatus() == 3 && tsoacd.getRetiredStatus() == 1){
            peanutEducationOrderCommission.setIsBalance(-1);
        }else if(tsoacd.getOrderStatus() == 3
                && (tsoacd.getRetiredStatus() == 0 || tsoacd.getRetiredStatus() == 2)
                && tsoacd.getSettleTime() <= System.currentTimeMillis()){
            peanutEducationOrderCommission.setIsBalance(1);
        }else{
            peanutEducationOrderCommission.setIsBalance(0);
        }
    }

    /**
     * Plain lookup of one detail row by primary key, with no type or pay-status filtering.
     */
    public TSyncOrderAllCommissionDetail findOne(String id){
        return tSyncOrderAllCommissionDetailDao.findOne(id);
    }

}
