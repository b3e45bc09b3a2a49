/*
 * Reads express-order commission details, turns one order detail into per-role income rows, and
 * queues details whose settle time has changed so their income is computed again. Paged reads go
 * through the express-detail DAO with a 1-based page number. The income summary comes either from
 * one native SQL union over the express and settle detail tables or from Java code working on the
 * two rows fetched by id. Both paths yield LittleIncomeOrderEntity rows whose id is an MD5 over
 * order, detail, role and member. The native query and the queue insert share the injected
 * EntityManager, and the insert runs inside the transaction that orderSync's annotation opens.
 */
package com.teldenor.peanut.education.settle.core.service.income;

import com.teldenor.common.currency.utils.MD5;
import com.teldenor.peanut.education.settle.core.domain.ExpressOrderCommission;
import com.teldenor.peanut.education.settle.core.domain.SynchronizeOrderListDTO;
import com.teldenor.peanut.education.settle.core.enumrator.IncomestatisticsEnum;
import com.teldenor.peanut.education.settle.core.enumrator.OrderSourceTypeEnum;
import com.teldenor.peanut.education.settle.core.persistence.dao.SExpressSettleOrderCommissionDetailDao;
import com.teldenor.peanut.education.settle.core.persistence.dao.SSettleOrderCommissionDetailDao;
import com.teldenor.peanut.education.settle.core.persistence.po.LittleIncomeOrderEntity;
import com.teldenor.peanut.education.settle.core.persistence.po.SExpressSettleOrderCommissionDetail;
import com.teldenor.peanut.education.settle.core.persistence.po.SSettleOrderCommissionDetail;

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
import org.springframework.transaction.annotation.Transactional;

@Service
public class ExpressOrderIncomeSyncService {

    private static final Logger log = LoggerFactory.getLogger(ExpressOrderIncomeSyncService.class);

    @Resource
    SExpressSettleOrderCommissionDetailDao sExpressSettleOrderCommissionDetailDao;

    @Resource
    SSettleOrderCommissionDetailDao sSettleOrderCommissionDetailDao;

    /**
     * Shared by the native summary query and the queue insert. Clearing it in the summary query
     * detaches every entity it manages, not only the ones this service loaded.
     */
    @Resource
    EntityManager entityManager;


    /**
     * Looks up the express commission detail by order detail id through the DAO's findOne.
     * getIncomeSummaryByOrderIdEx uses the same lookup and treats a missing row as no income.
     */
    public SExpressSettleOrderCommissionDetail findSExpressSettleOrderCommissionDetail(String orderDetailId){
       return sExpressSettleOrderCommissionDetailDao.findOne(orderDetailId);

    }
    /**
     * Looks up the settle detail by the same order detail id. This row supplies the confirm time,
     * thumbnail and store id used in the income summary.
     */
    public SSettleOrderCommissionDetail findSSettleOrderCommissionDetail(String orderDetailId){
        return sSettleOrderCommissionDetailDao.findOne(orderDetailId);

    }


    /**
     * 按业务时间(精确到秒)分页获取直邮订单佣金明细,按更新时间升序
     * @param model
     * @return
     */
    public List<SExpressSettleOrderCommissionDetail> getPeanutExpressOrder(SynchronizeOrderListDTO model){
        // Converts the caller's 1-based page number to Spring's 0-based index and clamps anything
        // at or below 1 to the first page. So null, 0, 1 or -5 give 0, while 3 gives 2.
        Integer pageIndex = (model.getPageIndex() == null ? 0 :(model.getPageIndex()-1 > 0)?model.getPageIndex()-1:0 );
        // Ordering by the entity property dbUpdatedTime ascending puts the oldest-updated rows
        // first, so later pages move forward in update time. The string is the property name, not
        // the column name.
        Sort sort = new Sort(Sort.Direction.ASC, "dbUpdatedTime");
        // PageRequest rejects a page size below 1, so the caller must supply a positive size.
        Pageable pageable = new PageRequest(pageIndex,model.getPageSize(),sort);

        // bizTime is epoch milliseconds. Formatting to seconds and parsing back drops the
        // millisecond part, so 12:30:45.678 becomes 12:30:45.000, and that is the precision the
        // DAO filter receives. Both steps use the JVM default time zone, so the hour does not
        // shift. A new formatter is made per call because SimpleDateFormat is not thread-safe.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateStr = sdf.format(new Date(model.getBizTime()));
        Timestamp timestamp = Timestamp.valueOf(dateStr);

        return sExpressSettleOrderCommissionDetailDao.listPageByBizTime(timestamp,pageable);
    }

    /**
     * Returns an empty list rather than null when nothing matches. Columns map onto
     * LittleIncomeOrderEntity by their aliases, so renaming an alias in the SQL breaks the mapping
     * unless the entity changes too. With one row per detail id in each table, each role branch
     * adds at most one row.
     */
    public List<LittleIncomeOrderEntity> getIncomeSummaryByOrderId(String orderDetailId){
        // Each union branch yields one row per beneficiary of the detail: statisticsType 2 for
        // team_id, 4 for recommend_team_id, 3 for diary_operator_id, and 5 for the buyer with
        // income 0. Only order_type 2 details that also have a s_settle_order_commission_detail
        // row are returned. Role rows with a zero gross commission get display 0 and are filtered
        // out; the buyer row always has display 1. Income is gross commission minus sub amount,
        // e.g. 10.00 - 4.00 = 6.00. is_balance is -1 when a positive commission is fully deducted
        // (10 - 10). It is 1 when the net is positive and team_settle_time (epoch millis, divided
        // by 1000) has passed, and 0 otherwise. The id hashes order, detail, role and member (a
        // null member as -1), as the Java summary does, so the same row keeps the same id across
        // reads.
        String sql = "select\n" +
                "	md5(concat(order_id, order_detail_id, statisticsType, ifnull(member_id,-1), 1)) id,\n" +
                "	statisticsType statistics_type,\n" +
                "	order_id ,\n" +
                "	order_detail_id ,\n" +
                "	order_source_type ,\n" +
                "	member_id ,\n" +
                "	order_amount ,\n" +
                "	sum(income_amount) income_amount,\n" +
                "	settle_time settle_time,\n" +
                "	order_time order_time,\n" +
                "	confirm_time order_finish_time,\n" +
                "	product_id ,\n" +
                "	product_name ,\n" +
                "	product_image ,\n" +
                "	is_balance ,\n" +
                "	buyer_name ,\n" +
                "	buyer_image ,\n" +
                "	is_confirm,\n" +
                "	store_id ,\n" +
                "	store_name ,\n" +
                "	store_image ,\n" +
                "	is_fans_order\n" +
                "from\n" +
                "	(\n" +
                "	select\n" +
                "		tsoacd.order_no order_id,\n" +
                "		tsoacd.order_detail_id,\n" +
                "		512 order_source_type ,\n" +
                "		2 statisticsType,\n" +
                "		tsoacd.team_id member_id,\n" +
                "		tsoacd.actual_amount order_amount,\n" +
                "		tsoacd.team_commission- ifnull(tsoacd.team_sub_amount, 0) income_amount,\n" +
                "		tsoacd.team_settle_time settle_time,\n"+
                "		tsoacd.order_date order_time,\n" +
                "		socd.confirm_time,\n" +
                "		tsoacd.good_sku_id product_id,\n" +
                "		if(tsoacd.title = tsoacd.good_sku_name,\n" +
                "		tsoacd.title,\n" +
                "		concat(tsoacd.title, '-', tsoacd.good_sku_name)) product_name,\n" +
                "		socd.good_thumbnail product_image,\n" +
                "		case\n" +
                "			when (tsoacd.team_commission - ifnull(tsoacd.team_sub_amount, 0)) = 0\n" +
                "			and tsoacd.team_commission>0 then -1\n" +
                "			when (tsoacd.team_commission - ifnull(tsoacd.team_sub_amount, 0)) > 0\n" +
                "			and tsoacd.team_commission>0\n" +
                "			and from_unixtime(tsoacd.team_settle_time / 1000, '%Y-%m-%d %H:%i:%S') <= current_timestamp() then 1\n" +
                "			else 0\n" +
                "		end is_balance,\n" +
                "		'' buyer_name,\n" +
                "		'' buyer_image,\n" +
                "		if(tsoacd.team_settle_time = 0\n" +
                "		or tsoacd.team_settle_time is null,\n" +
                "		0,\n" +
                "		1) is_confirm,\n" +
                "		socd.store_id,\n" +
                "		'' store_name,\n" +
                "		'' store_image,\n" +
                "		if(tsoacd.order_user_id = tsoacd.team_id,\n" +
                "		0,\n" +
                "		1) is_fans_order,\n" +
                "		if(tsoacd.team_commission = 0,\n" +
                "		0,\n" +
                "		1) display\n" +
                "	from\n" +
                "		s_express_settle_order_commission_detail tsoacd\n" +
                "	join s_settle_order_commission_detail socd on\n" +
                "		tsoacd.order_detail_id = socd.order_detail_id\n" +
                "	where\n" +
                "		tsoacd.order_detail_id =:orderDetailId\n" +
                "		and tsoacd.order_type = 2\n" +
                "union all\n" +
                "	select\n" +
                "		tsoacd.order_no order_id,\n" +
                "		tsoacd.order_detail_id,\n" +
                "		512 order_source_type ,\n" +
                "		4 statisticsType,\n" +
                "		tsoacd.recommend_team_id member_id,\n" +
                "		tsoacd.actual_amount order_amount,\n" +
                "		tsoacd.recommend_team_after_tax_commission-ifnull(tsoacd.recommend_team_after_tax_sub_amount, 0) income_amount,\n" +
                "		tsoacd.team_settle_time settle_time,\n" +
                "		tsoacd.order_date order_time,\n" +
                "		socd.confirm_time,\n" +
                "		tsoacd.good_sku_id product_id,\n" +
                "		if(tsoacd.title = tsoacd.good_sku_name,\n" +
                "		tsoacd.title,\n" +
                "		concat(tsoacd.title, '-', tsoacd.good_sku_name)) product_name,\n" +
                "		socd.good_thumbnail product_image,\n" +
                "		case\n" +
                "			when (tsoacd.recommend_team_after_tax_commission - ifnull(tsoacd.recommend_team_after_tax_sub_amount, 0)) = 0\n" +
                "			and tsoacd.recommend_team_after_tax_commission>0 then -1\n" +
                "			when (tsoacd.recommend_team_after_tax_commission - ifnull(tsoacd.recommend_team_after_tax_sub_amount, 0)) > 0\n" +
                "			and tsoacd.recommend_team_after_tax_commission>0\n" +
                "			and from_unixtime(tsoacd.team_settle_time / 1000, '%Y-%m-%d %H:%i:%S') <= current_timestamp() then 1\n" +
                "			else 0\n" +
                "		end is_balance,\n" +
                "		'' buyer_name,\n" +
                "		'' buyer_image,\n" +
                "		if(tsoacd.team_settle_time = 0\n" +
                "		or tsoacd.team_settle_time is null,\n" +
                "		0,\n" +
                "		1) is_confirm,\n" +
                "		socd.store_id,\n" +
                "		'' store_name,\n" +
                "		'' store_image,\n" +
                "		if(tsoacd.order_user_id = tsoacd.recommend_team_id,\n" +
                "		0,\n" +
                "		1) is_fans_order,\n" +
                "		if(tsoacd.recommend_team_after_tax_commission = 0,\n" +
                "		0,\n" +
                "		1) display\n" +
                "	from\n" +
                "		s_express_settle_order_commission_detail tsoacd\n" +
                "	join s_settle_order_commission_detail socd on\n" +
                "		tsoacd.order_detail_id = socd.order_detail_id\n" +
                "	where\n" +
                "		tsoacd.order_detail_id =:orderDetailId\n" +
                "		and tsoacd.order_type = 2\n" +
                "union all\n" +
                "	select\n" +
                "		tsoacd.order_no order_id,\n" +
                "		tsoacd.order_detail_id,\n" +
                "		512 order_source_type ,\n" +
                "		3 statisticsType,\n" +
                "		tsoacd.diary_operator_id member_id,\n" +
                "		tsoacd.actual_amount order_amount,\n" +
                "		tsoacd.diary_operator_after_tax_commission-tsoacd.diary_operator_after_tax_sub_amount income_amount,\n" +
                "		tsoacd.team_settle_time settle_time,\n" +
                "		tsoacd.order_date order_time,\n" +
                "		socd.confirm_time,\n" +
                "		tsoacd.good_sku_id product_id,\n" +
                "		if(tsoacd.title = tsoacd.good_sku_name,\n" +
                "		tsoacd.title,\n" +
                "		concat(tsoacd.title, '-', tsoacd.good_sku_name)) product_name,\n" +
                "		socd.good_thumbnail product_image,\n" +
                "		case\n" +
                "			when (tsoacd.diary_operator_after_tax_commission - tsoacd.diary_operator_after_tax_sub_amount) = 0\n" +
                "			and tsoacd.diary_operator_after_tax_commission>0 then -1\n" +
                "			when (tsoacd.diary_operator_after_tax_commission - tsoacd.diary_operator_after_tax_sub_amount) > 0\n" +
                "			and tsoacd.diary_operator_after_tax_commission>0\n" +
                "			and from_unixtime(tsoacd.team_settle_time / 1000, '%Y-%m-%d %H:%i:%S') <= current_timestamp() then 1\n" +
                "			else 0\n" +
                "		end is_balance,\n" +
                "		'' buyer_name,\n" +
                "		'' buyer_image,\n" +
                "		if(tsoacd.team_settle_time = 0\n" +
                "		or tsoacd.team_settle_time is null,\n" +
                "		0,\n" +
                "		1) is_confirm,\n" +
                "		socd.store_id,\n" +
                "		'' store_name,\n" +
                "		'' store_image,\n" +
                "		if(tsoacd.order_user_id = tsoacd.diary_operator_id,\n" +
                "		0,\n" +
                "		1) is_fans_order,\n" +
                "		if(tsoacd.diary_operator_after_tax_commission = 0,\n" +
                "		0,\n" +
                "		1) display\n" +
                "	from\n" +
                "		s_express_settle_order_commission_detail tsoacd\n" +
                "	join s_settle_order_commission_detail socd on\n" +
                "		tsoacd.order_detail_id = socd.order_detail_id\n" +
                "	where\n" +
                "		tsoacd.order_detail_id =:orderDetailId\n" +
                "		and tsoacd.order_type = 2\n" +
                "union all\n" +
                "	select\n" +
                "		tsoacd.order_no order_id,\n" +
                "		tsoacd.order_detail_id,\n" +
                "		512 order_source_type ,\n" +
                "		5 statisticsType,\n" +
                "		tsoacd.order_user_id member_id,\n" +
                "		tsoacd.actual_amount order_amount,\n" +
                "		0 income_amount,\n" +
                "		tsoacd.team_settle_time settle_time,\n" +
                "		tsoacd.order_date order_time,\n" +
                "		socd.confirm_time,\n" +
                "		tsoacd.good_sku_id product_id,\n" +
                "		if(tsoacd.title = tsoacd.good_sku_name,\n" +
                "		tsoacd.title,\n" +
                "		concat(tsoacd.title, '-', tsoacd.good_sku_name)) product_name,\n" +
                "		socd.good_thumbnail product_image,\n" +
                "		case\n" +
                "			when (tsoacd.team_commission - ifnull(tsoacd.team_sub_amount, 0)) = 0\n" +
                "			and tsoacd.team_commission>0 then -1\n" +
                "			when (tsoacd.team_commission - ifnull(tsoacd.team_sub_amount, 0)) > 0\n" +
                "			and tsoacd.team_commission>0\n" +
                "			and from_unixtime(tsoacd.team_settle_time / 1000, '%Y-%m-%d %H:%i:%S') <= current_timestamp() then 1\n" +
                "			else 0\n" +
                "		end is_balance,\n" +
                "		'' buyer_name,\n" +
                "		'' buyer_image,\n" +
                "		if(tsoacd.team_settle_time = 0\n" +
                "		or tsoacd.team_settle_time is null,\n" +
                "		0,\n" +
                "		1) is_confirm,\n" +
                "		socd.store_id,\n" +
                "		'' store_name,\n" +
                "		'' store_image,\n" +
                "		if(tsoacd.order_user_id = tsoacd.team_id,\n" +
                "		0,\n" +
                "		1) is_fans_order,\n" +
                "		1 display\n" +
                "	from\n" +
                "		s_express_settle_order_commission_detail tsoacd\n" +
                "	join s_settle_order_commission_detail socd on\n" +
                "		tsoacd.order_detail_id = socd.order_detail_id\n" +
                "	where\n" +
                "		tsoacd.order_detail_id =:orderDetailId\n" +
                "		and tsoacd.order_type = 2 ) peanutOrderIncome\n" +
                "where\n" +
                "	peanutOrderIncome.display = 1\n" +
                "group by\n" +
                "	peanutOrderIncome.order_detail_id,\n" +
                "	peanutOrderIncome.member_id,\n" +
                "	peanutOrderIncome.statisticsType\n";

        // Passing the entity class makes the provider build LittleIncomeOrderEntity instances
        // identified by the computed md5 id column.
        Query query = entityManager.createNativeQuery(sql, LittleIncomeOrderEntity.class);
        // Detaches everything in the persistence context before the query runs. Otherwise a row
        // whose id was loaded earlier would come back as the existing managed instance with its
        // old values, not the newly computed ones. Unflushed changes held by this EntityManager
        // are dropped as well.
        entityManager.clear();
        query.setParameter("orderDetailId", orderDetailId);

        // getResultList returns a raw List, so this cast is unchecked. It holds because of the
        // result class given above.
        return query.getResultList();
    }

    /**
     * Computes rows of the same shape as getIncomeSummaryByOrderId, but in Java from the two
     * detail rows. It covers the team leader, recommend leader and operator roles and produces no
     * buyer row.
     */
    public  List<LittleIncomeOrderEntity> getIncomeSummaryByOrderIdEx(String orderDetailId){
        List<LittleIncomeOrderEntity> resultData = new ArrayList<>();
        // Both rows are fetched with the same id, so the express and settle details are keyed by
        // the same order detail id.
        SExpressSettleOrderCommissionDetail tsoacd = sExpressSettleOrderCommissionDetailDao.findOne(orderDetailId);
        SSettleOrderCommissionDetail socd = sSettleOrderCommissionDetailDao.findOne(orderDetailId);

        // A missing row on either side gives an empty list, like the inner join in the SQL
        // version, so callers never receive null.
        if(tsoacd==null || socd==null){
            return resultData;
        }

        // Missing deduction amounts count as zero, mirroring ifnull(..., 0) in the SQL, so the
        // subtractions below do not fail on null.
        BigDecimal teamSubAmount = tsoacd.getTeamSubAmount() == null ? BigDecimal.ZERO : tsoacd.getTeamSubAmount();
        BigDecimal recommendTeamAfterTaxSubAmount = tsoacd.getRecommendTeamAfterTaxSubAmount() == null ? BigDecimal.ZERO : tsoacd.getRecommendTeamAfterTaxSubAmount();
        BigDecimal diaryOperatorAfterTaxSubAmount = tsoacd.getDiaryOperatorAfterTaxSubAmount();
        // A missing settle time becomes Long.MAX_VALUE, which is never at or before now. So
        // isBalance cannot be 1 and isConfirm is 0, matching the SQL, where from_unixtime(null)
        // makes the time test fail.
        Long teamSettleTime = tsoacd.getTeamSettleTime() == null ? Long.MAX_VALUE : tsoacd.getTeamSettleTime();

        List<ExpressOrderCommission> commissions = new ArrayList<>();

        // One commission entry is built per role. All entries carry the same order, product and
        // store fields and differ only in role, member, income and the flags.
        ExpressOrderCommission expressOrderCommission = new ExpressOrderCommission();
        expressOrderCommission.setOrderId(tsoacd.getOrderNo());
        expressOrderCommission.setOrderDetailId(tsoacd.getOrderDetailId());
        expressOrderCommission.setOrderSourceType(OrderSourceTypeEnum.PEANUT_EXRPESS_ORDER.getCode());
        expressOrderCommission.setStatisticsType(IncomestatisticsEnum.GROUP_LEADER.getCode());
        expressOrderCommission.setMemberId(tsoacd.getTeamId());
        expressOrderCommission.setOrderAmount(tsoacd.getActualAmount());
        expressOrderCommission.setIncomeAmount(tsoacd.getTeamCommission().subtract(teamSubAmount));
        expressOrderCommission.setSettleTime(tsoacd.getTeamSettleTime());
        expressOrderCommission.setOrderTime(tsoacd.getOrderDate());
        expressOrderCommission.setConfirmTime(socd.getConfirmTime());
        expressOrderCommission.setProductId(tsoacd.getGoodSkuId());

        // The product name is the title alone when it equals the SKU name, else both joined by a
        // dash. For example, "Tea"/"Tea" gives "Tea" and "Tea"/"500g" gives "Tea-500g". The other
        // two roles reuse this value.
        String title = tsoacd.getTitle().equals(tsoacd.getGoodSkuName()) ? tsoacd.getTitle() : tsoacd.getTitle() +'-'+ tsoacd.getGoodSkuName();
        expressOrderCommission.setProductName(title);
        expressOrderCommission.setProductImage(socd.getGoodThumbnail());

        // compareTo is used so that 0.00 and 0 count as equal, which BigDecimal.equals would not.
        // Worked cases: gross 10 with sub 10 gives -1; gross 10 with sub 4 and a settle time
        // already past gives 1; the same amounts with a settle time tomorrow give 0; gross 0 gives
        // 0.
        BigDecimal actualCommission = tsoacd.getTeamCommission().subtract(teamSubAmount);
        if( actualCommission.compareTo(BigDecimal.ZERO) == 0 && tsoacd.getTeamCommission().compareTo(BigDecimal.ZERO)>0  ){
            expressOrderCommission.setIsBalance(-1);
        } else if(  actualCommission.compareTo(BigDecimal.ZERO)>0
                && tsoacd.getTeamCommission().compareTo(BigDecimal.ZERO)>0  && teamSettleTime <= System.currentTimeMillis() )  {
            expressOrderCommission.setIsBalance(1);
        }  else {
            expressOrderCommission.setIsBalance(0);
        }

        // isConfirm is 0 when the settle time is 0 or was null (now Long.MAX_VALUE), and 1 for any
        // other value, as in the SQL's is_confirm.
        if(   teamSettleTime==0 ||  teamSettleTime==Long.MAX_VALUE)  {
            expressOrderCommission.setIsConfirm(0);
        } else {
            expressOrderCommission.setIsConfirm(1);
        }

        expressOrderCommission.setStoreId(socd.getStoreId());
        expressOrderCommission.setStoreName("");
        expressOrderCommission.setStoreImage("");
        // isFansOrder is 0 when the buyer is the team leader and 1 otherwise, comparing the two
        // ids as strings.
        Integer isFansOrder = tsoacd.getOrderUserId().equals(tsoacd.getTeamId()) ? 0  :  1;
        expressOrderCommission.setIsFansOrder(isFansOrder);
        // A zero gross team commission at any scale marks this entry hidden, and the removeIf
        // below drops it.
        Integer isDisplay =  BigDecimal.ZERO.compareTo(tsoacd.getTeamCommission()) == 0 ? 0  :  1;
        expressOrderCommission.setDisplay(isDisplay);
        commissions.add(expressOrderCommission);

        // A fresh instance is required, because reusing the first one would overwrite the entry
        // already added to the list.
        expressOrderCommission = new ExpressOrderCommission();
        expressOrderCommission.setOrderId(tsoacd.getOrderNo());
        expressOrderCommission.setOrderDetailId(tsoacd.getOrderDetailId());
        expressOrderCommission.setOrderSourceType(OrderSourceTypeEnum.PEANUT_EXRPESS_ORDER.getCode());
        expressOrderCommission.setStatisticsType(IncomestatisticsEnum.RECOMMND_GROUP_LEADER.getCode());
        expressOrderCommission.setMemberId(tsoacd.getRecommendTeamId());
        expressOrderCommission.setOrderAmount(tsoacd.getActualAmount());

         // actualCommission is reassigned so the isBalance checks below test the recommend
         // leader's net amount, not the team leader's.
         actualCommission = tsoacd.getRecommendTeamAfterTaxCommission().subtract(recommendTeamAfterTaxSubAmount);
        expressOrderCommission.setIncomeAmount(actualCommission);

        // All three roles take their settle time, balance timing and isConfirm from the team
        // settle time, as every branch of the SQL does.
        expressOrderCommission.setSettleTime(tsoacd.getTeamSettleTime());
        expressOrderCommission.setOrderTime(tsoacd.getOrderDate());
        expressOrderCommission.setConfirmTime(socd.getConfirmTime());
        expressOrderCommission.setProductId(tsoacd.getGoodSkuId());
        expressOrderCommission.setProductName(title);
        expressOrderCommission.setProductImage(socd.getGoodThumbnail());

        if( actualCommission.compareTo(BigDecimal.ZERO) == 0 && tsoacd.getRecommendTeamAfterTaxCommission().compareTo(BigDecimal.ZERO)>0  ){
            expressOrderCommission.setIsBalance(-1);
        } else if(  actualCommission.compareTo(BigDecimal.ZERO)>0 && tsoacd.getRecommendTeamAfterTaxCommission().compareTo(BigDecimal.ZERO)>0
                  && teamSettleTime <= System.currentTimeMillis() )  {

            expressOrderCommission.setIsBalance(1);
        }  else {
            expressOrderCommission.setIsBalance(0);
        }

        if(   teamSettleTime==0 ||  teamSettleTime==Long.MAX_VALUE)  {
            expressOrderCommission.setIsConfirm(0);
        } else {
            expressOrderCommission.setIsConfirm(1);
        }

        expressOrderCommission.setStoreId(socd.getStoreId());
        expressOrderCommission.setStoreName("");
        expressOrderCommission.setStoreImage("");
        // For this role, fans order is 0 only when the buyer is the recommend leader. Display
        // depends on the recommend leader's after-tax commission, not the team commission.
        Integer isRecommandFansOrder = tsoacd.getOrderUserId().equals(tsoacd.getRecommendTeamId()) ? 0  :  1;
        expressOrderCommission.setIsFansOrder(isRecommandFansOrder);
        Integer isRecommandDisplay =  BigDecimal.ZERO.compareTo(tsoacd.getRecommendTeamAfterTaxCommission()) == 0 ? 0  :  1;
        expressOrderCommission.setDisplay(isRecommandDisplay);
        commissions.add(expressOrderCommission);


        expressOrderCommission = new ExpressOrderCommission();
        expressOrderCommission.setOrderId(tsoacd.getOrderNo());
        expressOrderCommission.setOrderDetailId(tsoacd.getOrderDetailId());
        expressOrderCommission.setOrderSourceType(OrderSourceTypeEnum.PEANUT_EXRPESS_ORDER.getCode());
        expressOrderCommission.setStatisticsType(IncomestatisticsEnum.OPERATOR.getCode());
        // The operator id is converted to a string for the member id. The fans-order test below
        // compares against the same string form.
        expressOrderCommission.setMemberId(tsoacd.getDiaryOperatorId().toString());
        expressOrderCommission.setOrderAmount(tsoacd.getActualAmount());
         // The operator's net is the after-tax commission minus the after-tax deduction, e.g. 8.50
         // - 2.50 = 6.00.
         actualCommission =  tsoacd.getDiaryOperatorAfterTaxCommission().subtract(diaryOperatorAfterTaxSubAmount);
        expressOrderCommission.setIncomeAmount(actualCommission);

        expressOrderCommission.setSettleTime(tsoacd.getTeamSettleTime());
        expressOrderCommission.setOrderTime(tsoacd.getOrderDate());
        expressOrderCommission.setConfirmTime(socd.getConfirmTime());
        expressOrderCommission.setProductId(tsoacd.getGoodSkuId());
        expressOrderCommission.setProductName(title);
        expressOrderCommission.setProductImage(socd.getGoodThumbnail());

        if( actualCommission.compareTo(BigDecimal.ZERO) == 0 && tsoacd.getDiaryOperatorAfterTaxCommission().compareTo(BigDecimal.ZERO)>0  ){
            expressOrderCommission.setIsBalance(-1);
        } else if(  actualCommission.compareTo(BigDecimal.ZERO)>0
                && tsoacd.getDiaryOperatorAfterTaxCommission().compareTo(BigDecimal.ZERO)>0 && teamSettleTime <= System.currentTimeMillis() )  {
            expressOrderCommission.setIsBalance(1);
        }  else {
            expressOrderCommission.setIsBalance(0);
        }

        if(   teamSettleTime==0 ||  teamSettleTime==Long.MAX_VALUE)  {
            expressOrderCommission.setIsConfirm(0);
        } else {
            expressOrderCommission.setIsConfirm(1);
        }

        expressOrderCommission.setStoreId(socd.getStoreId());
        expressOrderCommission.setStoreName("");
        expressOrderCommission.setStoreImage("");
        Integer isOperatorFansOrder = tsoacd.getOrderUserId().equals(tsoacd.getDiaryOperatorId().toString()) ? 0  :  1;
        expressOrderCommission.setIsFansOrder(isOperatorFansOrder);
        // A zero operator after-tax commission hides this entry, as the matching SQL branch does
        // with display 0.
        Integer isOperatorDisplay =  BigDecimal.ZERO.compareTo(tsoacd.getDiaryOperatorAfterTaxCommission()) == 0 ? 0  :  1;
        expressOrderCommission.setDisplay(isOperatorDisplay);
        commissions.add(expressOrderCommission);

        // Rows with a zero gross commission are not shown, as in the SQL summary.
        commissions.removeIf(x -> x.getDisplay() == 0);
        // The grouping key is [detailId, memberId, statisticsType as text]. List equality compares
        // element by element, so two entries share a group only when all three match. A null
        // member id is allowed inside the list.
        Function<ExpressOrderCommission, List<String>> keyExtractor = wr -> Arrays.asList(wr.getOrderDetailId(), wr.getMemberId(), String.valueOf(wr.getStatisticsType()));

        // Sums incomeAmount per key, starting from zero. Because the role's statistics type is
        // part of the key, entries of different roles stay apart as long as their codes differ,
        // and then each sum equals one entry's income. groupingBy promises no particular map
        // order, so the result list need not follow the role order.
        Map<List<String>, BigDecimal> aggregatedData  = commissions.stream().collect(
                Collectors.groupingBy(
                        keyExtractor,
                        Collectors.reducing(
                                BigDecimal.ZERO,
                                ExpressOrderCommission::getIncomeAmount,
                                BigDecimal::add
                        )
                )
        );

        // Each group becomes one output row. The summed amount comes from the map, and the other
        // fields are copied from the first matching entry.
        for (Iterator<List<String>> iterator = aggregatedData.keySet().iterator(); iterator.hasNext();) {
            List<String> key = iterator.next();
            BigDecimal value = aggregatedData.get(key);

            String orderDetailIdForGroup = key.get(0);
            String memberId = key.get(1);
            Integer statisticsType = Integer.parseInt(key.get(2));
          // Objects.equals lets a null member id match a null member id, where calling equals on
          // the value would fail.
          Optional<ExpressOrderCommission>  optionalExpressOrderCommission =   commissions.stream()
                  .filter( x-> x.getOrderDetailId().equals(orderDetailId)
                          && Objects.equals(x.getMemberId(), memberId)
                                  && x.getStatisticsType().equals(statisticsType)
                          ).findFirst();
            if(optionalExpressOrderCommission!=null) { // 如果找到相关记录,直接取第一条记录即可
                ExpressOrderCommission expressOrderCommissionFind = optionalExpressOrderCommission.get();

                LittleIncomeOrderEntity littleIncomeOrderEntity = new LittleIncomeOrderEntity();
                littleIncomeOrderEntity.setOrderId(expressOrderCommissionFind.getOrderId());
                littleIncomeOrderEntity.setOrderDetailId(orderDetailIdForGroup);
                littleIncomeOrderEntity.setMemberId(memberId);
                littleIncomeOrderEntity.setStatisticsType(statisticsType);
                // Income is the group sum, not the matched entry's own amount.
                littleIncomeOrderEntity.setIncomeAmount(value);
                // 其余属性取匹配到的记录

                littleIncomeOrderEntity.setOrderSourceType(expressOrderCommissionFind.getOrderSourceType());
                littleIncomeOrderEntity.setOrderAmount(expressOrderCommissionFind.getOrderAmount());
                littleIncomeOrderEntity.setSettleTime(expressOrderCommissionFind.getSettleTime());
                littleIncomeOrderEntity.setOrderTime(expressOrderCommissionFind.getOrderTime());
                // A missing confirm time becomes an empty string; otherwise the value's toString
                // form is stored.
                littleIncomeOrderEntity.setOrderFinishTime(expressOrderCommissionFind.getConfirmTime()==null?"":expressOrderCommissionFind.getConfirmTime().toString());
                // Product and store ids are stored on the entity as text.
                littleIncomeOrderEntity.setProductId(expressOrderCommissionFind.getProductId().toString());
                littleIncomeOrderEntity.setProductName(expressOrderCommissionFind.getProductName());
                littleIncomeOrderEntity.setProductImage(expressOrderCommissionFind.getProductImage());
                littleIncomeOrderEntity.setIsBalance(expressOrderCommissionFind.getIsBalance());
                littleIncomeOrderEntity.setBuyerName(expressOrderCommissionFind.getBuyerName());
                littleIncomeOrderEntity.setBuyerImage(expressOrderCommissionFind.getBuyerImage());
                littleIncomeOrderEntity.setIsConfirm(expressOrderCommissionFind.getIsConfirm());
                littleIncomeOrderEntity.setStoreId(expressOrderCommissionFind.getStoreId().toString());
                littleIncomeOrderEntity.setStoreName(expressOrderCommissionFind.getStoreName());
                littleIncomeOrderEntity.setStoreImage(expressOrderCommissionFind.getStoreImage());
                littleIncomeOrderEntity.setIsFansOrder(expressOrderCommissionFind.getIsFansOrder());

                // The hash input joins order id, detail id, statistics type, member id ("-1" when
                // null) and a trailing "1", the same sequence the SQL passes to md5. For example,
                // order A, detail B, type 2 and member M give "AB2M1".
                String newId = littleIncomeOrderEntity.getOrderId() + littleIncomeOrderEntity.getOrderDetailId() + littleIncomeOrderEntity.getStatisticsType() + (littleIncomeOrderEntity.getMemberId() == null ? "-1" : littleIncomeOrderEntity.getMemberId()) + "1";
                String id = MD5.md5(newId,"");
                littleIncomeOrderEntity.setId(id);

                resultData.add(littleIncomeOrderEntity);
            }
        }
        // Returns an empty list when every role had a zero gross commission.
        return  resultData;
    }

    /**
    * 直邮订单增量同步:结算时间有变化的订单明细加入收益队列
    */
    @Transactional(rollbackFor = {Exception.class, RuntimeException.class})
    public boolean orderSync(){
        // Queues each express detail whose team settle time differs from the settle time on its
        // statistics type 2 income row, tagged with that row's source. Details already in the
        // queue are skipped. distinct keeps one queue row per detail and source pair even when the
        // join matches several income rows. A null on either side of <> never compares true, so
        // rows with a null settle time are not queued.
        String sql = "insert\n" +
                "	into\n" +
                "	t_order_income_queue (order_detail_id,\n" +
                "	order_type)\n" +
                "select\n" +
                "	distinct sesocd.order_detail_id,\n" +
                "	oi.source\n" +
                "from\n" +
                "	s_express_settle_order_commission_detail sesocd\n" +
                "join t_order_income oi on\n" +
                "	sesocd.order_detail_id = oi.order_detail_id\n" +
                "where\n" +
                "	sesocd.team_settle_time <> oi.settle_time\n" +
                "	and oi.statistics_type = 2\n" +
                "	and sesocd.order_detail_id not in (select order_detail_id from t_order_income_queue )";

        // executeUpdate needs an active transaction. The @Transactional on this method supplies
        // one when the method is called through the Spring proxy, and any exception rolls the
        // insert back.
        Query query = entityManager.createNativeQuery(sql);
        int effectRowCount  =query.executeUpdate();
        // The inserted row count is only logged. The method returns true whenever the insert
        // finishes without an exception.
        log.info("修复直邮订单同步,明细记录数:" + effectRowCount);

        return  true;
    }

}
