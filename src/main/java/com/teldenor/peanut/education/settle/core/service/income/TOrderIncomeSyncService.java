/*
 * Builds per-member commission income rows for four order sources (hua xiang card, peanut
 * education representative, little store and express) and keeps them in step with upstream changes
 * through a two-stage queue. The save...ToQueue methods turn changed source rows into
 * TOrderIncomeQueue entries through saveToQueue, which can also advance the per-type sync time
 * that getSyncOrderBizTime reads back. saveOrderIncomeToDB then pages the queue for one order type
 * and reloads the source rows. The matching saveOrUpdate method maps each summary entity to a
 * TOrderIncome, and saveOrderIncome replaces the stored rows and clears the queue in one manual
 * transaction. Two short-lived caches convert member ids between hsrj and yx user ids for express
 * rows and for the repair methods.
 */
package com.teldenor.peanut.education.settle.core.service.income;

import cn.hutool.core.date.DateField;
import cn.hutool.core.date.DateUtil;

import com.alibaba.fastjson.JSON;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.teldenor.common.biz.enumerate.third.ThirdFrameworkOrderStatusEnum;
import com.teldenor.common.biz.exception.ApiException;
import com.teldenor.common.biz.pojo.JsonResult;
import com.teldenor.common.biz.pojo.response.members.ParseHsrjTokenVO;
import com.teldenor.common.biz.service.third.UserInfoService;
import com.teldenor.common.currency.utils.BeanCopyUtils;
import com.teldenor.common.currency.utils.JsonUtils;
import com.teldenor.peanut.education.settle.core.domain.CodeEnums;
import com.teldenor.peanut.education.settle.core.domain.LogDisplayListConfig;
import com.teldenor.peanut.education.settle.core.domain.SynchronizeOrderListDTO;
import com.teldenor.peanut.education.settle.core.enumrator.IncomestatisticsEnum;
import com.teldenor.peanut.education.settle.core.enumrator.OrderSourceTypeEnum;
import com.teldenor.peanut.education.settle.core.enumrator.SettlementStatusEnum;
import com.teldenor.peanut.education.settle.core.enumrator.SynchronizeOrderIncomeTypeEnum;
import com.teldenor.peanut.education.settle.core.persistence.dao.SSettleOrderCommissionDetailDao;
import com.teldenor.peanut.education.settle.core.persistence.dao.TOrderIncomeDao;
import com.teldenor.peanut.education.settle.core.persistence.dao.TOrderIncomeQueueDao;
import com.teldenor.peanut.education.settle.core.persistence.dao.TOrderIncomeSyncDao;
import com.teldenor.peanut.education.settle.core.persistence.po.LittleIncomeOrderEntity;
import com.teldenor.peanut.education.settle.core.persistence.po.OrderIncomeRecord;
import com.teldenor.peanut.education.settle.core.persistence.po.SExpressSettleOrderCommissionDetail;
import com.teldenor.peanut.education.settle.core.persistence.po.SSettleOrderCommissionDetail;
import com.teldenor.peanut.education.settle.core.persistence.po.TOrderIncome;
import com.teldenor.peanut.education.settle.core.persistence.po.TOrderIncomeQueue;
import com.teldenor.peanut.education.settle.core.persistence.po.TQykSyncOrderCommissionDetail;
import com.teldenor.peanut.education.settle.core.persistence.po.TSyncOrderAllCommissionDetail;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.orm.jpa.JpaTransactionManager;
import org.springframework.stereotype.Service;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.DefaultTransactionDefinition;

@Service
public class TOrderIncomeSyncService {

    private static final Logger log = LoggerFactory.getLogger(TOrderIncomeSyncService.class);


    /**
     * Used only by the hua xiang card path, as the product image when the copied image is null or
     * empty.
     */
    private String huaxiangCardDefaultLogo = "https://static.example/goods/hxk/default.png";

    /**
     * Supplies the two id conversions that the caches below load: yx id to hsrj id, and hsrj id
     * back to yx id.
     */
    @Resource
    UserInfoService userInfoService;


    /**
     * Each of these four source services is asked, through getIncomeSummaryByOrderId, for the
     * summary entities of one order detail; those entities are what the saveOrUpdate methods map
     * to income rows.
     */
    @Autowired
    LittleStoreOrderIncomeSyncService littleStoreOrderIncomeSyncService;

    @Autowired
    ExpressOrderIncomeSyncService expressOrderIncomeSyncService;

    @Autowired
    PeanutEducationOrderIncomeSyncService peanutEducationOrderIncomeSyncService;


    @Autowired
    HuaXiangCardOrderIncomeSyncService huaXiangCardOrderIncomeSyncService;

    /**
     * Read only by the express path, to fetch the main commission detail whose order id and order
     * detail id the express income rows take.
     */
    @Autowired
    SSettleOrderCommissionDetailDao sSettleOrderCommissionDetailDao;

    /**
     * Holds the per-order-type sync time: read by getSyncOrderBizTime and written by saveToQueue
     * when its flag asks for it.
     */
    @Autowired
    TOrderIncomeSyncDao tOrderIncomeSyncDao;

    /**
     * Queue rows are written by saveToQueue and removed in two situations: per detail when its
     * source has no summaries, and in bulk inside the save transaction once the new income rows
     * are written.
     */
    @Autowired
    TOrderIncomeQueueDao tOrderIncomeQueueDao;

    @Autowired
    TOrderIncomeDao tOrderIncomeDao;

    /**
     * Used directly instead of declarative transactions, so every begin must be matched by a
     * commit or rollback in the same method; beginTrans, commit and rollback wrap it.
     */
    @Resource
    private JpaTransactionManager transactionManager;

    /**
     * When its flag is on, full entity lists and income lists are logged as JSON; otherwise only
     * the per-detail progress lines and completion lines are written.
     */
    @Autowired
    private LogDisplayListConfig logDisplayListConfig;

    /**
     * Loads source rows by order detail id for the queue-driven save methods and pages the queue
     * for saveOrderIncomeToDB.
     */
    @Resource
    TOrderIncomeQueueService tOrderIncomeQueueService;

    /**
     * Called only after a successful commit in saveOrderIncome, with all income rows of that
     * batch.
     */
    @Autowired
    PushIncomeNoticeService pushIncomeNoticeService;




    /**
     * With PROPAGATION_REQUIRED the returned status joins a transaction already bound to the
     * thread, if a caller opened one, instead of starting its own. Committing a joined status
     * leaves the real commit to the outer owner, and rolling it back marks the outer transaction
     * rollback-only.
     */
    TransactionStatus beginTrans() {
        DefaultTransactionDefinition def = new DefaultTransactionDefinition();
        def.setPropagationBehavior(TransactionDefinition.PROPAGATION_REQUIRED);
        return transactionManager.getTransaction(def);

    }

    /**
     * Tolerates null so callers can pass the status they hold even when beginTrans was never
     * reached.
     */
    void commit(TransactionStatus transactionStatus) {
        if (transactionStatus == null) {
            return;
        }
        transactionManager.commit(transactionStatus);
    }

    /**
     * Skips a status that has already completed, so the catch blocks can call it even when the
     * failure came after commit; the transaction manager rejects a second completion of the same
     * status.
     */
    void rollback(TransactionStatus transactionStatus) {
        if (transactionStatus == null || transactionStatus.isCompleted()) {
            return;
        }
        transactionManager.rollback(transactionStatus);
    }


    /**
     * Returns the stored sync time for one order type, or 0 when the DAO has none for it, so
     * callers always get a number and never null.
     */
    public Long getSyncOrderBizTime(Integer orderType) {
        Long bizTime = tOrderIncomeSyncDao.getBizTime(orderType);
        return bizTime == null ? 0 : bizTime;
    }




    /**
     * Maps a yx user id string to the conversion result holding its hsrj id. Entries are held
     * through soft references, capped at 1000, and expire 30 seconds after loading, so a member
     * repeated within one batch costs one service call while a changed mapping shows up within
     * half a minute.
     */
    public LoadingCache<String, JsonResult<ParseHsrjTokenVO>> hsrjUserCache = CacheBuilder
            .newBuilder().softValues().maximumSize(1000).expireAfterWrite(30, TimeUnit.SECONDS)
            .build(new CacheLoader<String, JsonResult<ParseHsrjTokenVO>>() {
                @Override
                public JsonResult<ParseHsrjTokenVO> load(String yxUserId) {
                    JsonResult<ParseHsrjTokenVO> parseHsrjTokenVOJsonResult = userInfoService.getHsrjUserIdByYxUserId(yxUserId);
                    // Not thrown: the failed result is cached like a success and returned again
                    // for up to 30 seconds, so getHsrjUserId and repairTeamLeaderId check
                    // isSuccess themselves.
                    if (parseHsrjTokenVOJsonResult.isSuccess() == false) {
                        log.error("转换优享用户到日记用户失败,原因:" + JSON.toJSONString(parseHsrjTokenVOJsonResult));
                    }
                    return parseHsrjTokenVOJsonResult;
                }
            });



    /**
     * Reverse mapping, keyed by a numeric hsrj user id and returning the result holding the yx id,
     * with the same size, soft-value and 30-second limits as hsrjUserCache; only getYxUserId reads
     * it.
     */
    public LoadingCache<Long, JsonResult<ParseHsrjTokenVO>> yxUserCache = CacheBuilder
            .newBuilder().softValues().maximumSize(1000).expireAfterWrite(30, TimeUnit.SECONDS)
            .build(new CacheLoader<Long, JsonResult<ParseHsrjTokenVO>>() {
                @Override
                public JsonResult<ParseHsrjTokenVO> load(Long hsrjUserId) {
                    JsonResult<ParseHsrjTokenVO> parseHsrjTokenVOJsonResult = userInfoService.getYxUserIdByHsrjUserId(hsrjUserId);
                    if (parseHsrjTokenVOJsonResult.isSuccess() == false) {
                        log.error("转换日记用户到日记用户失败,原因:" + JSON.toJSONString(parseHsrjTokenVOJsonResult));
                    }
                    return parseHsrjTokenVOJsonResult;
                }
            });




    /**
     * 保存或更新花享卡订单详细
     *  @param tSyncOrderCommissionDetailList 花享卡订单详细
     * @return 保存状态
     */
    public boolean saveOrUpdateHuaXiangCardOrder(List<TQykSyncOrderCommissionDetail> tSyncOrderCommissionDetailList) {

        // Null or empty input returns false before anything is read or written, unlike a batch
        // whose details all lack summaries, which reaches saveOrderIncome and returns true there.
        if (tSyncOrderCommissionDetailList == null || tSyncOrderCommissionDetailList.size() <= 0) {
            return false;
        }

        // Keyed by order detail id; each value is the list of income rows built for that detail.
        // ConcurrentHashMap rejects null keys, so a detail with a null id throws here and fails
        // the whole batch.
        ConcurrentHashMap<String, List<TOrderIncome>> incomeList = new ConcurrentHashMap<>();

        try {
            // Built per call because SimpleDateFormat keeps mutable parse state; it parses in the
            // JVM's default time zone, which every millisecond value derived below depends on.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            for (TQykSyncOrderCommissionDetail tQykSyncOrderCommissionDetail : tSyncOrderCommissionDetailList) {

                log.info("正在处理花享卡订单明细,order_detail_id:" + tQykSyncOrderCommissionDetail.getOrderDetailId());

                // Every entity returned for the detail becomes one income row, and all rows of one
                // detail share the detail's order id.
                List<LittleIncomeOrderEntity> littleIncomeOrderEntities = huaXiangCardOrderIncomeSyncService.getIncomeSummaryByOrderId(tQykSyncOrderCommissionDetail.getOrderDetailId());
                // A detail without summaries has nothing to write, so its queue entry is removed
                // at once, outside any transaction opened here, and it is left out of incomeList.
                // Its existing income rows are kept, because saveOrderIncome deletes only ids that
                // appear on newly built rows.
                if (littleIncomeOrderEntities == null || littleIncomeOrderEntities.size() <= 0) {
                    List<String> idList = new ArrayList<>();
                    idList.add(tQykSyncOrderCommissionDetail.getOrderDetailId());
                    tOrderIncomeQueueDao.batchDelete(idList);
                    continue;
                }

                if (logDisplayListConfig.getIsDisplayList()) {
                    log.info("花享卡佣金明细列表,order_detail_id:" + JSON.toJSONString(littleIncomeOrderEntities));
                }

                List<TOrderIncome> tOrderIncomes = new ArrayList<>();
                for (LittleIncomeOrderEntity littleIncomeOrderEntity : littleIncomeOrderEntities) {

                    TOrderIncome tOrderIncome = new TOrderIncome();
                    // copyProperties fills matching fields first and the lines after it override
                    // specific ones, so any assignment moved above this call would be overwritten.
                    BeanCopyUtils.copyProperties(littleIncomeOrderEntity, tOrderIncome);
                    // Income is rounded to 6 decimals, half up: 3.1234565 becomes 3.123457 and 2
                    // becomes 2.000000.
                    tOrderIncome.setIncomeAmount(littleIncomeOrderEntity.getIncomeAmount().setScale(6,RoundingMode.HALF_UP));
                    tOrderIncome.setOrderAmount(littleIncomeOrderEntity.getOrderAmount());
                    // orderNo takes the entity's order id while orderId takes the sync detail's
                    // order id, so the two fields come from different records.
                    tOrderIncome.setOrderNo(littleIncomeOrderEntity.getOrderId());
                    tOrderIncome.setOrderId(tQykSyncOrderCommissionDetail.getOrderId());
                    tOrderIncome.setMemberId(littleIncomeOrderEntity.getMemberId());
                    tOrderIncome.setProductId(littleIncomeOrderEntity.getProductId());
                    tOrderIncome.setBuyerImage(littleIncomeOrderEntity.getBuyerImage());
                    tOrderIncome.setIsConfirm(littleIncomeOrderEntity.getIsConfirm());

                    // Unlike the other sources, team settle time and confirm time both come from
                    // the order time, which copyProperties copied over. A missing or malformed order
                    // time makes parse throw, and the whole batch fails.
                    Long orderTime = sdf.parse(tOrderIncome.getOrderTime()).getTime();
                    tOrderIncome.setTeamSettleTime(orderTime);
                    tOrderIncome.setConfirmTime(String.valueOf(orderTime));



                    String settleTime = StringUtils.isEmpty(littleIncomeOrderEntity.getOrderFinishTime()) ? "0" : String.valueOf(sdf.parse(littleIncomeOrderEntity.getOrderFinishTime()).getTime());
                    tOrderIncome.setSettleTime(settleTime);
                    // An unfinished order has settle time "0". It is planned for the 25th of the
                    // month after the order month, at 00:00 local time, with isBalance 0. For
                    // example, an order on the 31st of month M gets the 25th of M+1. The null
                    // check never fires, because the settle time set above is never null.
                    if (tOrderIncome.getSettleTime() == null || tOrderIncome.getSettleTime().equals("0")) {
                        Date orderDate=sdf.parse(tOrderIncome.getOrderTime());
                        long planSettleTime=DateUtil.beginOfMonth(orderDate).offset(DateField.MONTH, 1).setField(DateField.DAY_OF_MONTH, 25).getTime();
                        tOrderIncome.setSettleTime(String.valueOf(planSettleTime));
                        tOrderIncome.setIsBalance(0);
                    }

                    // Only this source falls back to the default logo; null and empty images both
                    // count as missing.
                    if (StringUtils.isEmpty(tOrderIncome.getProductImage())) {
                        tOrderIncome.setProductImage(this.huaxiangCardDefaultLogo);
                    }

                    // The description is looked up from the source type that copyProperties
                    // brought over; the source code set two lines later tags the row with this one
                    // of the four order sources.
                    tOrderIncome.setOrderSourceTypeDesc(OrderSourceTypeEnum.getMsgByCode(tOrderIncome.getOrderSourceType()));
                    tOrderIncome.setStatisticsType(littleIncomeOrderEntity.getStatisticsType());
                    tOrderIncome.setSource(SynchronizeOrderIncomeTypeEnum.HUA_XIANG_CARD_INCOME.getCode());
                    tOrderIncomes.add(tOrderIncome);
                }

                // If the input lists the same order detail id twice, the first built list is kept
                // and later ones are dropped, though each repeat still costs a summary lookup.
                if (!incomeList.containsKey(tQykSyncOrderCommissionDetail.getOrderDetailId())) {
                    incomeList.put(tQykSyncOrderCommissionDetail.getOrderDetailId(), tOrderIncomes);
                }
            }
        } catch (Exception ex) {
            // Any failure, including a date parse error on a single entity, discards the whole
            // batch and returns false; queue entries already deleted for details without summaries
            // are not restored.
            log.error(ExceptionUtils.getStackTrace(ex));
            return false;
        }

        // The result of saveOrderIncome is the result of this method.
        return saveOrderIncome(SynchronizeOrderIncomeTypeEnum.HUA_XIANG_CARD_INCOME.getCode(), incomeList);
    }


    /**
     * 保存或更新花生课堂代表订单详细
     *
     * @param tSyncOrderAllCommissionDetailList
     * @return
     */
    public boolean saveOrUpdatePeanutEducationOrder(List<TSyncOrderAllCommissionDetail> tSyncOrderAllCommissionDetailList) {

        if (tSyncOrderAllCommissionDetailList == null || tSyncOrderAllCommissionDetailList.size() <= 0) {
            return false;
        }

        ConcurrentHashMap<String, List<TOrderIncome>> incomeList = new ConcurrentHashMap<>();

        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            for (TSyncOrderAllCommissionDetail tSyncOrderAllCommissionDetail : tSyncOrderAllCommissionDetailList) {

                log.info("正在处理花生课代表订单明细,order_detail_id:" + tSyncOrderAllCommissionDetail.getOrderDetailId());

                List<LittleIncomeOrderEntity> littleIncomeOrderEntities = peanutEducationOrderIncomeSyncService.getIncomeSummaryByOrderId(tSyncOrderAllCommissionDetail.getOrderDetailId());
                // Same rule as the hua xiang card path: no summaries means the queue entry is
                // removed and the detail is skipped.
                if (littleIncomeOrderEntities == null || littleIncomeOrderEntities.size() <= 0) {
                    List<String> idList = new ArrayList<>();
                    idList.add(tSyncOrderAllCommissionDetail.getOrderDetailId());
                    tOrderIncomeQueueDao.batchDelete(idList);
                    continue;
                }

                if (logDisplayListConfig.getIsDisplayList()) {
                    log.info("花生课代表佣金明细列表,order_detail_id:" + JSON.toJSONString(littleIncomeOrderEntities));
                }

                List<TOrderIncome> tOrderIncomes = new ArrayList<>();
                for (LittleIncomeOrderEntity littleIncomeOrderEntity : littleIncomeOrderEntities) {

                    TOrderIncome tOrderIncome = new TOrderIncome();
                    BeanCopyUtils.copyProperties(littleIncomeOrderEntity, tOrderIncome);
                    tOrderIncome.setIncomeAmount(littleIncomeOrderEntity.getIncomeAmount().setScale(6,RoundingMode.HALF_UP));
                    tOrderIncome.setOrderAmount(littleIncomeOrderEntity.getOrderAmount());
                    tOrderIncome.setOrderNo(littleIncomeOrderEntity.getOrderId());
                    tOrderIncome.setOrderId(tSyncOrderAllCommissionDetail.getOrderId());
                    tOrderIncome.setMemberId(littleIncomeOrderEntity.getMemberId());
                    tOrderIncome.setProductId(littleIncomeOrderEntity.getProductId());
                    tOrderIncome.setBuyerImage(littleIncomeOrderEntity.getBuyerImage());
                    tOrderIncome.setIsConfirm(littleIncomeOrderEntity.getIsConfirm());

                    // Confirm and team settle time both come from the finish time, parsed to epoch
                    // milliseconds in the default time zone; null or empty finish time gives "0"
                    // and 0.
                    if (StringUtils.isNotEmpty(littleIncomeOrderEntity.getOrderFinishTime())) {
                        tOrderIncome.setConfirmTime(String.valueOf((sdf.parse(littleIncomeOrderEntity.getOrderFinishTime())).getTime()));
                        tOrderIncome.setTeamSettleTime((sdf.parse(littleIncomeOrderEntity.getOrderFinishTime())).getTime());
                    } else {
                        tOrderIncome.setConfirmTime("0");
                        tOrderIncome.setTeamSettleTime(0L);
                    }

                    // Settle time starts as the entity's value as text, or "0" when it has none.
                    tOrderIncome.setSettleTime(littleIncomeOrderEntity.getSettleTime() == null ? "0" : String.valueOf(littleIncomeOrderEntity.getSettleTime()));
                    // An entity whose isBalance equals the invalid-settlement code is marked as
                    // refunded and unconfirmed and keeps its settle time, which may stay "0"; only
                    // valid entities get a planned settle time. A null isBalance throws and fails
                    // the batch.
                    if (littleIncomeOrderEntity.getIsBalance().equals(SettlementStatusEnum.INVALID_SETTLEMENT.getCode())) {
                        tOrderIncome.setLoseEfficacy("失效原因：用户退款");
                        tOrderIncome.setIsConfirm(0);
                    } else {
                        if (tOrderIncome.getSettleTime().equals("0")) {
                            Date orderDate = sdf.parse(tOrderIncome.getOrderTime());
                            // The plan here is the 25th of the same month one year later at 00:00
                            // local time, because the offset is by YEAR rather than MONTH as in
                            // the hua xiang card path. An order in month M of year Y gets the 25th
                            // of month M of year Y+1, and isBalance is set to 0.
                            long operatorSettleTime = DateUtil.beginOfMonth(orderDate).offset(DateField.YEAR, 1).setField(DateField.DAY_OF_MONTH, 25).getTime();
                            tOrderIncome.setSettleTime(String.valueOf(operatorSettleTime));
                            tOrderIncome.setIsBalance(0);
                        }
                    }

                    tOrderIncome.setOrderSourceTypeDesc(OrderSourceTypeEnum.getMsgByCode(tOrderIncome.getOrderSourceType()));
                    tOrderIncome.setStatisticsType(littleIncomeOrderEntity.getStatisticsType());
                    tOrderIncome.setSource(SynchronizeOrderIncomeTypeEnum.PEANUT_EDUCATION_INCOME.getCode());


                    // All five conditions must hold: the controlled-good flag is 1, the order
                    // status is not the OVER code, the buyer is their own super member, this row
                    // belongs to that buyer, and the buyer member commission is positive. The
                    // buyer commission is then taken off this row's income. Example: income
                    // 10.500000 with buyer commission 3.2 gives 7.300000; with buyer commission 12
                    // the difference is negative and becomes 0 on the next line.
                    if (Integer.valueOf(1).equals(tSyncOrderAllCommissionDetail.getIsControlGood())
                            && tSyncOrderAllCommissionDetail.getOrderStatus().equals(ThirdFrameworkOrderStatusEnum.OVER.getCode()) == false
                            && tSyncOrderAllCommissionDetail.getBuyerLongId().equals(tSyncOrderAllCommissionDetail.getSuperMemberLongId())
                            && tOrderIncome.getMemberId().equals(String.valueOf(tSyncOrderAllCommissionDetail.getBuyerLongId()))
                            && tSyncOrderAllCommissionDetail.getBuyerMemberCommission() != null && tSyncOrderAllCommissionDetail.getBuyerMemberCommission().compareTo(BigDecimal.ZERO) > 0) {
                        //掌控商品佣金
                        BigDecimal displayCommission = tOrderIncome.getIncomeAmount().subtract(tSyncOrderAllCommissionDetail.getBuyerMemberCommission()).setScale(6,RoundingMode.HALF_UP);
                        // Clamped so the shown income is never negative; a difference of exactly 0
                        // also ends as ZERO.
                        displayCommission = displayCommission.compareTo(BigDecimal.ZERO) > 0 ? displayCommission : BigDecimal.ZERO;
                        tOrderIncome.setIncomeAmount(displayCommission);
                    }
                    tOrderIncomes.add(tOrderIncome);
                }

                // A repeated order detail id keeps only its first list, as in the other paths.
                if (!incomeList.containsKey(tSyncOrderAllCommissionDetail.getOrderDetailId())) {
                    incomeList.put(tSyncOrderAllCommissionDetail.getOrderDetailId(), tOrderIncomes);
                }
            }

        } catch (Exception ex) {
            // Failure handling matches the other paths: the batch is dropped and false returned,
            // with only a different stack-trace helper.
            log.error(org.apache.commons.lang.exception.ExceptionUtils.getFullStackTrace(ex));
            return false;
        }

        return saveOrderIncome(SynchronizeOrderIncomeTypeEnum.PEANUT_EDUCATION_INCOME.getCode(), incomeList);
    }




    /**
     * 保存或更新花生课堂小店订单详细
     *  @param orderIncomeRecords 花生课堂小店订单详细
     * @return 保存状态
     */
    public boolean saveOrUpdateLittleOrder(List<OrderIncomeRecord> orderIncomeRecords) {

        if (orderIncomeRecords == null || orderIncomeRecords.size() <= 0) {
            return false;
        }

        ConcurrentHashMap<String, List<TOrderIncome>> incomeList = new ConcurrentHashMap<>();

        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            for (OrderIncomeRecord orderIncomeRecord : orderIncomeRecords) {

                log.info("正在处理小店订单明细,order_detail_id:" + orderIncomeRecord.getOrderId());

                // This source is looked up by its numeric order id, which also serves as the order
                // detail id: the same value keys incomeList, fills orderId and is what the queue
                // delete receives.
                List<LittleIncomeOrderEntity> littleIncomeOrderEntities = littleStoreOrderIncomeSyncService.getIncomeSummaryByOrderId(orderIncomeRecord.getOrderId());
                if (littleIncomeOrderEntities == null || littleIncomeOrderEntities.size() <= 0) {
                    List<String> idList = new ArrayList<>();
                    idList.add(String.valueOf(orderIncomeRecord.getOrderId()));
                    tOrderIncomeQueueDao.batchDelete(idList);
                    continue;
                }

                if (logDisplayListConfig.getIsDisplayList()) {
                    log.info("小店订单佣金明细列表,order_detail_id:" + JSON.toJSONString(littleIncomeOrderEntities));
                }

                List<TOrderIncome> tOrderIncomes = new ArrayList<>();
                for (LittleIncomeOrderEntity littleIncomeOrderEntity : littleIncomeOrderEntities) {

                    TOrderIncome tOrderIncome = new TOrderIncome();
                    System.out.println(JsonUtils.objectToJson(littleIncomeOrderEntity) + "_" + JsonUtils.objectToJson(tOrderIncome));
                    BeanCopyUtils.copyProperties(littleIncomeOrderEntity, tOrderIncome);
                    tOrderIncome.setIncomeAmount(littleIncomeOrderEntity.getIncomeAmount().setScale(6,RoundingMode.HALF_UP));
                    tOrderIncome.setOrderAmount(littleIncomeOrderEntity.getOrderAmount());
                    tOrderIncome.setOrderNo(littleIncomeOrderEntity.getOrderId());
                    tOrderIncome.setOrderId(String.valueOf(orderIncomeRecord.getOrderId()));
                    tOrderIncome.setBuyerImage(littleIncomeOrderEntity.getBuyerImage());
                    tOrderIncome.setMemberId(littleIncomeOrderEntity.getMemberId());
                    tOrderIncome.setIsConfirm(littleIncomeOrderEntity.getIsConfirm());

                    // Only null counts as unfinished here. An empty finish time reaches parse,
                    // which throws and drops the whole batch; a finished order gets confirm and
                    // team settle time as epoch milliseconds.
                    if (littleIncomeOrderEntity.getOrderFinishTime() != null) {
                        Long confirmTime = (sdf.parse(littleIncomeOrderEntity.getOrderFinishTime())).getTime();
                        tOrderIncome.setConfirmTime(String.valueOf(confirmTime));
                        tOrderIncome.setTeamSettleTime(confirmTime);
                    } else {
                        tOrderIncome.setConfirmTime("0");
                        tOrderIncome.setTeamSettleTime(0L);
                    }

                    tOrderIncome.setSettleTime(littleIncomeOrderEntity.getSettleTime() == null ? "0" : String.valueOf(littleIncomeOrderEntity.getSettleTime()));
                    if (littleIncomeOrderEntity.getIsBalance().equals(SettlementStatusEnum.INVALID_SETTLEMENT.getCode())) {
                        tOrderIncome.setLoseEfficacy("失效原因：用户退款");
                        tOrderIncome.setIsConfirm(0);
                    } else {
                        if (tOrderIncome.getSettleTime() == null || tOrderIncome.getSettleTime().equals("0")) {
                            Date orderDate = sdf.parse(tOrderIncome.getOrderTime());
                            // Same YEAR offset as the representative path: the 25th of the order's
                            // month in the following year, at 00:00 local time.
                            long planSettleTime = DateUtil.beginOfMonth(orderDate).offset(DateField.YEAR, 1).setField(DateField.DAY_OF_MONTH, 25).getTime();
                            tOrderIncome.setSettleTime(String.valueOf(planSettleTime));
                            tOrderIncome.setIsBalance(0);
                        }
                    }

                    tOrderIncome.setOrderSourceTypeDesc(OrderSourceTypeEnum.getMsgByCode(tOrderIncome.getOrderSourceType()));
                    tOrderIncome.setStatisticsType(littleIncomeOrderEntity.getStatisticsType());
                    tOrderIncome.setProductId(littleIncomeOrderEntity.getProductId());
                    tOrderIncome.setSource(SynchronizeOrderIncomeTypeEnum.LITTLE_STORE_INCOME.getCode());
                    tOrderIncomes.add(tOrderIncome);
                }

                // The key is the order id as text; a repeated id keeps only its first list.
                if (!incomeList.containsKey(String.valueOf(orderIncomeRecord.getOrderId()))) {
                    incomeList.put(String.valueOf(orderIncomeRecord.getOrderId()), tOrderIncomes);
                }
            }
        } catch (Exception ex) {
            log.error(ExceptionUtils.getStackTrace(ex));
            return false;
        }

        return saveOrderIncome(SynchronizeOrderIncomeTypeEnum.LITTLE_STORE_INCOME.getCode(), incomeList);
    }

    /**
     * 保存或更新花生学院直邮订单详情
     *
     * @param sExpressSettleOrderCommissionDetails 花生学院直邮订单详细
     * @return 保存状态
     */
    public boolean saveOrUpdatePeanutExpressOrder(List<SExpressSettleOrderCommissionDetail> sExpressSettleOrderCommissionDetails) {
        if (sExpressSettleOrderCommissionDetails == null || sExpressSettleOrderCommissionDetails.size() <= 0) {
            return false;
        }

        ConcurrentHashMap<String, List<TOrderIncome>> incomeList = new ConcurrentHashMap<>();

        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            for (SExpressSettleOrderCommissionDetail sExpressSettleOrderCommissionDetail : sExpressSettleOrderCommissionDetails) {

                // Each express detail needs its main commission detail: that record's order id
                // fills the rows' orderId and its order detail id keys incomeList.
                SSettleOrderCommissionDetail sSettleOrderCommissionDetail = sSettleOrderCommissionDetailDao.findOne(sExpressSettleOrderCommissionDetail.getOrderDetailId());
                // A missing main record ends the call with false at once, so no row of this batch
                // is saved, including details already built, and later details are not read; it is
                // not skipped the way a detail without summaries is.
                if (sSettleOrderCommissionDetail == null) {
                    log.info("直邮佣金明细主记录为空,order_detail_id:" + sExpressSettleOrderCommissionDetail.getOrderDetailId());
                    return false;
                }

                log.info("正在处理直邮佣金明细,order_detail_id:" + sExpressSettleOrderCommissionDetail.getOrderDetailId());
                List<LittleIncomeOrderEntity> littleIncomeOrderEntities = expressOrderIncomeSyncService.getIncomeSummaryByOrderId(sExpressSettleOrderCommissionDetail.getOrderDetailId());
                // No summaries: the queue entry for this express detail id is removed and the
                // detail is skipped.
                if (littleIncomeOrderEntities == null || littleIncomeOrderEntities.size() <= 0) {
                    List<String> idList = new ArrayList<>();
                    idList.add(sExpressSettleOrderCommissionDetail.getOrderDetailId());
                    tOrderIncomeQueueDao.batchDelete(idList);
                    continue;
                }

                //如果管理员自己给自己下单,那么团长佣金和佣金合并
                Optional<LittleIncomeOrderEntity> optionalIncomeOrderGroupLeader = littleIncomeOrderEntities.stream().filter(x -> x.getStatisticsType().equals(IncomestatisticsEnum.GROUP_LEADER.getCode())).findFirst();
                // Only the first GROUP_LEADER entity and the first EXPRESS_BUYER entity are
                // compared. When both exist and share a member id, remove drops the buyer entity
                // by equality, so no buyer row is written for that member; nothing in this method
                // adds the buyer's amount to the group-leader row.
                Optional<LittleIncomeOrderEntity> optionalIncomeOrderBuyer = littleIncomeOrderEntities.stream().filter(x -> x.getStatisticsType().equals(IncomestatisticsEnum.EXPRESS_BUYER.getCode())).findFirst();
                if (optionalIncomeOrderGroupLeader.isPresent() && optionalIncomeOrderBuyer.isPresent()) {
                    LittleIncomeOrderEntity littleIncomeGroupLeader = optionalIncomeOrderGroupLeader.get();
                    LittleIncomeOrderEntity littleIncomeBuyer = optionalIncomeOrderBuyer.get();
                    if (littleIncomeGroupLeader.getMemberId().equals(littleIncomeBuyer.getMemberId())) {
                        littleIncomeOrderEntities.remove(littleIncomeBuyer);
                    }
                }

                if (logDisplayListConfig.getIsDisplayList()) {
                    log.info("直邮佣金明细列表,order_detail_id:" + JSON.toJSONString(littleIncomeOrderEntities));
                }

                List<TOrderIncome> tOrderIncomes = new ArrayList<>();
                for (LittleIncomeOrderEntity littleIncomeOrderEntity : littleIncomeOrderEntities) {
                    TOrderIncome tOrderIncome = new TOrderIncome();
                    BeanCopyUtils.copyProperties(littleIncomeOrderEntity, tOrderIncome);
                    tOrderIncome.setIncomeAmount(littleIncomeOrderEntity.getIncomeAmount().setScale(6,RoundingMode.HALF_UP));
                    tOrderIncome.setOrderAmount(littleIncomeOrderEntity.getOrderAmount());
                    tOrderIncome.setOrderNo(littleIncomeOrderEntity.getOrderId());
                    tOrderIncome.setOrderId(sSettleOrderCommissionDetail.getOrderId());
                    tOrderIncome.setBuyerImage(littleIncomeOrderEntity.getBuyerImage());
                    tOrderIncome.setMemberId(littleIncomeOrderEntity.getMemberId());
                    tOrderIncome.setIsConfirm(littleIncomeOrderEntity.getIsConfirm());

                    if (littleIncomeOrderEntity.getOrderFinishTime() != null) {
                        // Unlike the other paths, the finish time is stored as given, as formatted
                        // text, not converted to milliseconds; a missing one becomes "0".
                        tOrderIncome.setConfirmTime(littleIncomeOrderEntity.getOrderFinishTime());
                    } else {
                        tOrderIncome.setConfirmTime("0");
                    }

                    tOrderIncome.setSettleTime(littleIncomeOrderEntity.getSettleTime() == null ? "0" : String.valueOf(littleIncomeOrderEntity.getSettleTime()));
                    // Team settle time is the entity's settle time or 0, taken before the default
                    // plan and the role shifts below, so neither of those changes it.
                    tOrderIncome.setTeamSettleTime(littleIncomeOrderEntity.getSettleTime() == null ? 0L : littleIncomeOrderEntity.getSettleTime().longValue());
                    if (littleIncomeOrderEntity.getIsBalance().equals(SettlementStatusEnum.INVALID_SETTLEMENT.getCode())) {
                        tOrderIncome.setLoseEfficacy("失效原因：用户退款");
                        tOrderIncome.setIsConfirm(0);
                    } else {
                        if (tOrderIncome.getSettleTime() == null || tOrderIncome.getSettleTime().equals("0")) {
                            Date orderDate = sdf.parse(tOrderIncome.getOrderTime());
                            // Default plan as in the representative path, the 25th of the order's
                            // month one year on; the OPERATOR and RECOMMND_GROUP_LEADER branches
                            // below then move whatever settle time results.
                            long planSettleTime = DateUtil.beginOfMonth(orderDate).offset(DateField.YEAR, 1).setField(DateField.DAY_OF_MONTH, 25).getTime();
                            tOrderIncome.setSettleTime(String.valueOf(planSettleTime));
                            tOrderIncome.setIsBalance(0);
                        }
                    }

                    tOrderIncome.setOrderSourceTypeDesc(OrderSourceTypeEnum.getMsgByCode(tOrderIncome.getOrderSourceType()));
                    tOrderIncome.setStatisticsType(littleIncomeOrderEntity.getStatisticsType());
                    tOrderIncome.setProductId(littleIncomeOrderEntity.getProductId());
                    tOrderIncome.setSource(SynchronizeOrderIncomeTypeEnum.EXPRESS_INCOME.getCode());

                    // From here the row's statistics type decides its member id and settle time.
                    // GROUP_LEADER rows swap their member id for the hsrj id when the lookup
                    // returns one; an empty result keeps the copied id.
                    if (tOrderIncome.getStatisticsType().equals(IncomestatisticsEnum.GROUP_LEADER.getCode())) {

                        //团长使用userId转换而来
                        String hsrjUserId = getHsrjUserId(sExpressSettleOrderCommissionDetail, tOrderIncome);
                        if (StringUtils.isNotEmpty(hsrjUserId)) {
                            tOrderIncome.setMemberId(hsrjUserId);
                        }

                    } else if (tOrderIncome.getStatisticsType().equals(IncomestatisticsEnum.OPERATOR.getCode())) {

                        // Only valid entities are shifted; an invalid one keeps its settle time,
                        // which may still be "0".
                        if (!littleIncomeOrderEntity.getIsBalance().equals(SettlementStatusEnum.INVALID_SETTLEMENT.getCode())) {

                            String settleTime = tOrderIncome.getSettleTime();
                            // Runs only after the default above has filled in a settle time, so
                            // the string always holds milliseconds here. It then moves to the 25th
                            // of the following month at 00:00 local time. A settle time on the
                            // 10th of month M becomes the 25th of month M+1, and one on the 31st
                            // of M also becomes the 25th of M+1.
                            long operatorSettleTime = DateUtil.beginOfMonth((new Date(Long.valueOf(settleTime)))).offset(DateField.MONTH, 1).setField(DateField.DAY_OF_MONTH, 25).getTime();
                            tOrderIncome.setSettleTime(String.valueOf(operatorSettleTime));
                        }

                        //代表使用memberId转换而来
                        String yxUserId = getYxUserId(sExpressSettleOrderCommissionDetail, tOrderIncome);
                        if (sExpressSettleOrderCommissionDetail.getOrderUserId().equals(yxUserId)) {
                            tOrderIncome.setIsFansOrder(0);
                        }

                    } else if (tOrderIncome.getStatisticsType().equals(IncomestatisticsEnum.RECOMMND_GROUP_LEADER.getCode())) {

                        //推荐团长使用userId转换而来
                        String hsrjUserId = getHsrjUserId(sExpressSettleOrderCommissionDetail, tOrderIncome);
                        if (StringUtils.isNotEmpty(hsrjUserId)) {
                            tOrderIncome.setMemberId(hsrjUserId);
                        }

                        // Same shift as the operator branch, applied after the member id swap; it
                        // reads only the settle time, so the order of these two steps does not
                        // change the result.
                        if (!littleIncomeOrderEntity.getIsBalance().equals(SettlementStatusEnum.INVALID_SETTLEMENT.getCode())) {
                            String settleTime = tOrderIncome.getSettleTime();
                            long operatorSettleTime = DateUtil.beginOfMonth((new Date(Long.valueOf(settleTime)))).offset(DateField.MONTH, 1).setField(DateField.DAY_OF_MONTH, 25).getTime();
                            tOrderIncome.setSettleTime(String.valueOf(operatorSettleTime));
                        }

                        // This lookup gets the member id already replaced above, so it turns the
                        // diary user id back into a yx user id. If that kept the original id, the
                        // original id is what gets looked up here.
                        String yxUserId = getYxUserId(sExpressSettleOrderCommissionDetail, tOrderIncome);
                        if (sExpressSettleOrderCommissionDetail.getOrderUserId().equals(yxUserId)) {
                            tOrderIncome.setIsFansOrder(0);
                        }
                    }

                    tOrderIncomes.add(tOrderIncome);
                }

                // Keyed by the main record's order detail id; a repeat keeps the first list.
                if (!incomeList.containsKey(sSettleOrderCommissionDetail.getOrderDetailId())) {
                    incomeList.put(sSettleOrderCommissionDetail.getOrderDetailId(), tOrderIncomes);
                }
            }
        } catch (Exception ex) {
            log.error(ExceptionUtils.getStackTrace(ex));
            return false;
        }

        return saveOrderIncome(SynchronizeOrderIncomeTypeEnum.EXPRESS_INCOME.getCode(), incomeList);
    }

    /**
     * Converts the row's member id, read as a long hsrj id, to a yx id through yxUserCache. Every
     * failure collapses to an empty string: a failed service result, a missing yx id, a member id
     * that is not a number, or any error from the cache load. Callers only compare the result, so
     * none of these stop the batch.
     */
    private String getYxUserId(SExpressSettleOrderCommissionDetail sExpressSettleOrderCommissionDetail, TOrderIncome tOrderIncome) {

        try {
            JsonResult<ParseHsrjTokenVO> parseHsrjTokenVOJsonResult = yxUserCache.get(Long.valueOf(tOrderIncome.getMemberId()));
            if (!parseHsrjTokenVOJsonResult.isSuccess()) {
                log.error("获取优享用户id失败:" + sExpressSettleOrderCommissionDetail.getOrderDetailId() + ",日记用户id:" + tOrderIncome.getMemberId());
                return "";
            }

            ParseHsrjTokenVO parseHsrjTokenVO = parseHsrjTokenVOJsonResult.getData();
            // Null and empty yx ids both give the empty string.
            if (!StringUtils.isNotEmpty(parseHsrjTokenVO.getYxUserId())) {
                return "";
            }

            return parseHsrjTokenVO.getYxUserId();
        } catch (Exception ex) {
            log.error(ExceptionUtils.getStackTrace(ex));
            return "";
        }
    }

    /**
     * Mirror of getYxUserId in the other direction: the member id string is looked up in
     * hsrjUserCache as a yx id, and any failure or missing hsrj id yields an empty string, which
     * callers take as keeping the current member id.
     */
    private String getHsrjUserId(SExpressSettleOrderCommissionDetail sExpressSettleOrderCommissionDetail, TOrderIncome tOrderIncome) {

        try {
            JsonResult<ParseHsrjTokenVO> parseHsrjTokenVOJsonResult = hsrjUserCache.get(tOrderIncome.getMemberId());
            if (!parseHsrjTokenVOJsonResult.isSuccess()) {
                log.error("获取日记用户id失败:" + sExpressSettleOrderCommissionDetail.getOrderDetailId() + ",优享用户id:" + tOrderIncome.getMemberId());
                return "";
            }

            ParseHsrjTokenVO parseHsrjTokenVO = parseHsrjTokenVOJsonResult.getData();
            if (!StringUtils.isNotEmpty(parseHsrjTokenVO.getHsrjUserId())) {
                return "";
            }

            return parseHsrjTokenVO.getHsrjUserId();
        } catch (Exception ex) {
            log.error(ExceptionUtils.getStackTrace(ex));
            return "";
        }
    }




    /**
     * Replaces the stored income rows of a batch as one unit. All lists are flattened into one,
     * the distinct order detail ids on those rows select what is deleted, and the deletes, inserts
     * and queue clean-up commit together before notices go out.
     */
    private boolean saveOrderIncome(Integer orderType, ConcurrentHashMap<String, List<TOrderIncome>> incomeList) {
        List<TOrderIncome> orderIncomes = new ArrayList<>();
        for (String orderDetailId : incomeList.keySet()) {
            List<TOrderIncome> tOrderIncomes = incomeList.get(orderDetailId);
            orderIncomes.addAll(tOrderIncomes);
        }

        // distinct collapses the several rows of one detail to a single id; both the income delete
        // and the queue delete use this list.
        List<String> idList = orderIncomes.stream().map(x -> x.getOrderDetailId()).distinct().collect(Collectors.toList());

        TransactionStatus transactionStatus = null;
        if (logDisplayListConfig.getIsDisplayList()) {
            log.info("订单类型:" + orderType + ",正在重新计算佣金明细:" + JsonUtils.objectToJson(orderIncomes));
        }

        try {
            // Nothing was built, for example because every detail lacked summaries: returns true
            // without opening a transaction.
            if (idList.size() <= 0) {
                return true;
            }

            // If a transaction is already active on this thread, this work joins it, as beginTrans
            // describes.
            transactionStatus = beginTrans();
            // Runs before the insert in the same transaction, so a failure in either step leaves
            // the previous rows in place after rollback.
            tOrderIncomeDao.deleteByOrderDetailIdList(idList);
            tOrderIncomeDao.save(orderIncomes);
            // Forces the pending inserts to the database before the queue delete runs, so a
            // database error is raised here in statement order rather than at commit.
            tOrderIncomeDao.flush();

            // Queue entries go in the same transaction, so a detail leaves the queue only when its
            // new rows commit; on rollback it stays queued for the next run.
            tOrderIncomeQueueDao.batchDelete(idList);

            commit(transactionStatus);

            log.info("计算完毕:" + JsonUtils.objectToJson(idList));

            // Runs after commit, outside the transaction, so a notice failure cannot undo the
            // saved rows. If it throws, the catch logs, rollback does nothing because the status
            // is already completed, and false is returned although the rows are stored.
            pushIncomeNoticeService.push(orderIncomes);

            return true;
        } catch (Exception ex) {
            log.error("重新计算佣金明细失败,佣金ids:" + JsonUtils.objectToJson(idList) + ",错误原因:" + org.apache.commons.lang.exception.ExceptionUtils.getFullStackTrace(ex));
            // Undoes the delete, insert and queue delete together; a null status, when beginTrans
            // itself failed, is ignored.
            rollback(transactionStatus);
            return false;
        }
    }

    /**
     * 保存花享卡订单到队列
     *
     * @param tSyncOrderCommissionDetails 需要同步的花享卡明细
     * @param isSetupSyncTime             是否设置同步时间
     * @return 操作结果
     */
    public boolean saveHuaXiangCardOrderToQueue(List<TQykSyncOrderCommissionDetail> tSyncOrderCommissionDetails, Boolean isSetupSyncTime) {
        // Null or empty input returns false without touching the queue or the sync time. Each
        // detail becomes one queue row whose bizTime is the detail's database update time in
        // milliseconds and whose createTime is now; a null update time throws here, outside any
        // try.
        if (tSyncOrderCommissionDetails != null && tSyncOrderCommissionDetails.size() > 0) {
            List<TOrderIncomeQueue> orderIncomeQueues = new ArrayList<>();

            for (TQykSyncOrderCommissionDetail detail : tSyncOrderCommissionDetails) {
                TOrderIncomeQueue orderIncomeQueue = new TOrderIncomeQueue();
                orderIncomeQueue.setBizTime(detail.getDbUpdatedTime().getTime());
                orderIncomeQueue.setCreateTime(System.currentTimeMillis());
                orderIncomeQueue.setOrderDetailId(detail.getOrderDetailId());
                orderIncomeQueue.setOrderId(detail.getOrderId());
                orderIncomeQueue.setOrderNo(detail.getOrderNo());
                orderIncomeQueue.setOrderType(SynchronizeOrderIncomeTypeEnum.HUA_XIANG_CARD_INCOME.getCode());
                orderIncomeQueues.add(orderIncomeQueue);
            }

            return saveToQueue(orderIncomeQueues, SynchronizeOrderIncomeTypeEnum.HUA_XIANG_CARD_INCOME.getCode(), isSetupSyncTime);
        }

        return false;
    }

    /**
     * 保存花生学院直邮订单到队列
     *
     * @param sExpressSettleOrderCommissionDetails
     * @param isSetupSyncTime                      是否设置同步时间
     * @return 保存是否成功
     */
    public boolean savePeanutExpressOrderToQueue(List<SExpressSettleOrderCommissionDetail> sExpressSettleOrderCommissionDetails, Boolean isSetupSyncTime) {
        if (sExpressSettleOrderCommissionDetails != null && sExpressSettleOrderCommissionDetails.size() > 0) {
            List<TOrderIncomeQueue> orderIncomeQueues = new ArrayList<>();

            for (SExpressSettleOrderCommissionDetail detail : sExpressSettleOrderCommissionDetails) {
                TOrderIncomeQueue orderIncomeQueue = new TOrderIncomeQueue();
                orderIncomeQueue.setBizTime(detail.getDbUpdatedTime().getTime());
                orderIncomeQueue.setCreateTime(System.currentTimeMillis());
                orderIncomeQueue.setOrderDetailId(detail.getOrderDetailId());
                orderIncomeQueue.setOrderId(detail.getOrderId());
                orderIncomeQueue.setOrderNo(detail.getOrderNo());
                orderIncomeQueue.setOrderType(SynchronizeOrderIncomeTypeEnum.EXPRESS_INCOME.getCode());
                orderIncomeQueues.add(orderIncomeQueue);
            }

            return saveToQueue(orderIncomeQueues, SynchronizeOrderIncomeTypeEnum.EXPRESS_INCOME.getCode(), isSetupSyncTime);
        }

        return false;
    }

    /**
     * 保存订单ID到队列
     *
     * @param orderIncomeQueues 队列
     * @param orderType         订单类型
     * @param isSetupSyncTime   是否设置同步时间
     * @return
     */
    private boolean saveToQueue(List<TOrderIncomeQueue> orderIncomeQueues, Integer orderType, Boolean isSetupSyncTime) {

        // The comparator never returns 0, but max only meets that on ties, where both values are
        // equal, so the result is still the largest bizTime: 100, 300 and 200 give 300. All four
        // callers pass a non-empty list, which get() needs; an empty one would throw
        // NoSuchElementException, and a null bizTime fails on unboxing.
        Long lastUpdateTime = orderIncomeQueues.stream().map(x -> x.getBizTime()).max((a, b) -> {
            if (a > b) {
                return 1;
            }
            return -1;
        }).get();

        // Used only in log lines, not for the save.
        List<String> idList = orderIncomeQueues.stream().map(x -> x.getOrderDetailId()).collect(Collectors.toList());

        if (logDisplayListConfig.getIsDisplayList()) {
            log.info("保存订单详情列表到队列:" + JsonUtils.objectToJson(orderIncomeQueues));
        }

        TransactionStatus transactionStatus = null;
        try {
            // Queue insert and sync-time update share one transaction, so the sync time for this
            // order type moves to the batch's newest bizTime only if the queue rows are stored
            // too.
            transactionStatus = beginTrans();
            tOrderIncomeQueueDao.save(orderIncomeQueues);
            tOrderIncomeQueueDao.flush();

            // When the flag is false the rows are queued but the stored sync time stays as it was.
            // A null flag fails on unboxing inside the try, so the insert is rolled back and false
            // is returned.
            if (isSetupSyncTime) {
                tOrderIncomeSyncDao.updateSyncTime(lastUpdateTime, orderType);
            }

            commit(transactionStatus);
            log.info("保存订单详情列表到队列完毕:" + JSON.toJSONString(idList));
            return true;
        } catch (Exception ex) {
            log.error("保存订单详情列表到队列失败,:" + org.apache.commons.lang.exception.ExceptionUtils.getFullStackTrace(ex) + JsonUtils.objectToJson(idList));
            // Any failure from begin to commit lands here; after rollback the method falls through
            // to return false.
            rollback(transactionStatus);
        }


        return false;
    }


    /**
     * 保存花生课代表订单到队列
     *
     * @param tSyncOrderAllCommissionDetails
     * @param isSetupSyncTime                是否设置同步时间
     * @return 保存是否成功
     */
    public boolean savePeanutEducationOrderToQueue(List<TSyncOrderAllCommissionDetail> tSyncOrderAllCommissionDetails, Boolean isSetupSyncTime) {
        if (tSyncOrderAllCommissionDetails != null && tSyncOrderAllCommissionDetails.size() > 0) {
            List<TOrderIncomeQueue> orderIncomeQueues = new ArrayList<>();

            for (TSyncOrderAllCommissionDetail detail : tSyncOrderAllCommissionDetails) {
                TOrderIncomeQueue orderIncomeQueue = new TOrderIncomeQueue();
                // Same mapping as the hua xiang card queue rows, tagged with the peanut education
                // type.
                orderIncomeQueue.setBizTime(detail.getDbUpdatedTime().getTime());
                orderIncomeQueue.setCreateTime(System.currentTimeMillis());
                orderIncomeQueue.setOrderDetailId(detail.getOrderDetailId());
                orderIncomeQueue.setOrderId(detail.getOrderId());
                orderIncomeQueue.setOrderNo(detail.getOrderNo());
                orderIncomeQueue.setOrderType(SynchronizeOrderIncomeTypeEnum.PEANUT_EDUCATION_INCOME.getCode());
                orderIncomeQueues.add(orderIncomeQueue);
            }

            return saveToQueue(orderIncomeQueues, SynchronizeOrderIncomeTypeEnum.PEANUT_EDUCATION_INCOME.getCode(), isSetupSyncTime);
        }

        return false;
    }


    /**
     * 保存花生课堂小店订单到队列
     *
     * @param orderIncomeRecords
     * @param isSetupSyncTime    是否设置同步时间
     * @return 保存是否成功
     */
    public boolean saveLittleOrderToQueue(List<OrderIncomeRecord> orderIncomeRecords, Boolean isSetupSyncTime) {
        if (orderIncomeRecords != null && orderIncomeRecords.size() > 0) {
            List<TOrderIncomeQueue> orderIncomeQueues = new ArrayList<>();

            for (OrderIncomeRecord detail : orderIncomeRecords) {
                TOrderIncomeQueue orderIncomeQueue = new TOrderIncomeQueue();
                // Little store rows carry a numeric update time used as bizTime directly, and
                // their single order id fills order detail id, order id and order no, which is why
                // saveLittleOrder parses the detail id back to a long.
                orderIncomeQueue.setBizTime(detail.getUpdateTime());
                orderIncomeQueue.setCreateTime(System.currentTimeMillis());
                orderIncomeQueue.setOrderDetailId(String.valueOf(detail.getOrderId()));
                orderIncomeQueue.setOrderId(String.valueOf(detail.getOrderId()));
                orderIncomeQueue.setOrderNo(String.valueOf(detail.getOrderId()));
                orderIncomeQueue.setOrderType(SynchronizeOrderIncomeTypeEnum.LITTLE_STORE_INCOME.getCode());
                orderIncomeQueues.add(orderIncomeQueue);
            }

            return saveToQueue(orderIncomeQueues, SynchronizeOrderIncomeTypeEnum.LITTLE_STORE_INCOME.getCode(), isSetupSyncTime);
        }

        return false;
    }


    /**
     * 保存花享卡订单到DB.
     * <p>
     * 此方法用来补单助用.
     *
     * @param orderIncomeQueues 需要保存到队列
     * @return
     */
    public boolean saveHuaXiangCardOrder(List<TOrderIncomeQueue> orderIncomeQueues) {
        // collect never returns null, so only an empty queue list gives false; a null list throws.
        List<String> orderDetailList = orderIncomeQueues.stream().map(x -> x.getOrderDetailId()).collect(Collectors.toList());
        if (orderDetailList != null && orderDetailList.size() > 0) {
            // Reloads the current source rows for these ids and runs the same path as a direct
            // sync; queue entries whose ids are absent from the result are not removed by this
            // path.
            List<TQykSyncOrderCommissionDetail> tQykSyncOrderCommissionDetails = tOrderIncomeQueueService.findTQykSyncOrderCommissionDetails(orderDetailList);
            return saveOrUpdateHuaXiangCardOrder(tQykSyncOrderCommissionDetails);
        }

        return false;
    }


    /**
     * 保存花生学院直邮订单到数据库
     * <p>
     * 此方法用与补单校用
     *
     * @return 保存状态
     */
    public boolean savePeanutExpressOrder(List<TOrderIncomeQueue> orderIncomeQueues) {
        // Same flow for express: queued ids, source rows reloaded, then
        // saveOrUpdatePeanutExpressOrder, where one detail without a main record fails the whole
        // page.
        List<String> orderDetailList = orderIncomeQueues.stream().map(x -> x.getOrderDetailId()).collect(Collectors.toList());
        if (orderDetailList != null && orderDetailList.size() > 0) {
            List<SExpressSettleOrderCommissionDetail> sSettleOrderCommissionDetails = tOrderIncomeQueueService.findSSettleOrderCommissionDetails(orderDetailList);
            return saveOrUpdatePeanutExpressOrder(sSettleOrderCommissionDetails);
        }

        return false;
    }

    /**
     * 保存花生课代表订单详情到数据库
     * <p>
     * 此方法用与补单校用
     *
     * @return
     */
    public boolean savePeanutEducationOrder(List<TOrderIncomeQueue> orderIncomeQueues) {

        // Same reload-and-rebuild flow for representative orders.
        List<String> orderDetailList = orderIncomeQueues.stream().map(x -> x.getOrderDetailId()).collect(Collectors.toList());
        if (orderDetailList != null && orderDetailList.size() > 0) {
            List<TSyncOrderAllCommissionDetail> tSyncOrderAllCommissionDetails = tOrderIncomeQueueService.findTSyncOrderAllCommissionDetails(orderDetailList);
            return saveOrUpdatePeanutEducationOrder(tSyncOrderAllCommissionDetails);
        }

        return false;
    }


    /**
     * 保存花生课堂小程序订单详情到数据库
     * <p>
     * 此方法用与补单校用
     *
     * @return
     */
    public boolean saveLittleOrder(List<TOrderIncomeQueue> orderIncomeQueues) {

        List<String> orderDetailList = orderIncomeQueues.stream().map(x -> x.getOrderDetailId()).collect(Collectors.toList());
        if (orderDetailList != null && orderDetailList.size() > 0) {

            // Queued ids are parsed back to the long order ids this source uses; a non-numeric id
            // throws NumberFormatException out of this method, since nothing here catches it.
            List<Long> littleOrderIdList = new ArrayList<>();
            for (String orderDetailId : orderDetailList) {
                littleOrderIdList.add(Long.valueOf(orderDetailId));
            }
            List<OrderIncomeRecord> orderIncomeRecords = tOrderIncomeQueueService.findLittleOrderIncomeDetails(littleOrderIdList);
            return saveOrUpdateLittleOrder(orderIncomeRecords);
        }

        return false;
    }


    /**
     * 保存队列到数据库
     *
     * @param param 参数
     * @return 保存状态
     */
    public boolean saveOrderIncomeToDB(String param) {

        // Param format is pageIndex|pageSize|orderType|sortDirection; a missing, empty or
        // non-digit field keeps its default. Example: "2|20" reads page 2 with 20 express queue
        // entries in direction 1.
        Integer pageIndex = 1;
        Integer pageSize = 8;
        Integer orderType = SynchronizeOrderIncomeTypeEnum.EXPRESS_INCOME.getCode();
        Integer sortDirection = 1;

        String[] parameters = null;
        if (org.apache.commons.lang3.StringUtils.isNotEmpty(param)) {
            // Separators are literal characters, and an empty field keeps its place. So "1||3"
            // keeps the default page size, and 3 becomes the order type.
            parameters = org.apache.commons.lang3.StringUtils.splitPreserveAllTokens(param, "|");
        }

        if (parameters != null) {
            // isNumeric accepts only digits, so "-1" or "1.5" keep the default, while a digit
            // string beyond int range passes the check and then makes parseInt throw.
            if (parameters.length > 0 && org.apache.commons.lang3.StringUtils.isNumeric(parameters[0])) {
                pageIndex = Integer.parseInt(parameters[0]);
            }
            if (parameters.length > 1 && org.apache.commons.lang3.StringUtils.isNumeric(parameters[1])) {
                pageSize = Integer.parseInt(parameters[1]);
            }
            if (parameters.length > 2 && org.apache.commons.lang3.StringUtils.isNumeric(parameters[2])) {
                orderType = Integer.parseInt(parameters[2]);
            }
            if (parameters.length > 3 && org.apache.commons.lang3.StringUtils.isNumeric(parameters[3])) {
                sortDirection = Integer.parseInt(parameters[3]);
            }
        }

        SynchronizeOrderListDTO synchronizeOrderListDTO = new SynchronizeOrderListDTO();
        synchronizeOrderListDTO.setPageIndex(pageIndex);
        synchronizeOrderListDTO.setPageSize(pageSize);

        // The page is read for the chosen type before that type is checked, so an unknown type
        // still costs one queue query before the exception below.
        List<TOrderIncomeQueue> orderIncomeQueues = tOrderIncomeQueueService.listPageQueue(synchronizeOrderListDTO, orderType, sortDirection);

        Boolean isSuccess = false;
        // Each known type routes to its reload method and its result passes straight through, so
        // false can mean an empty page, a missing express main record or a failed save.
        if (orderType.equals(SynchronizeOrderIncomeTypeEnum.EXPRESS_INCOME.getCode())) {
            //直邮
            isSuccess = savePeanutExpressOrder(orderIncomeQueues);
        } else if (orderType.equals(SynchronizeOrderIncomeTypeEnum.PEANUT_EDUCATION_INCOME.getCode())) {
            //花生课代表
            isSuccess = savePeanutEducationOrder(orderIncomeQueues);
        } else if (orderType.equals(SynchronizeOrderIncomeTypeEnum.LITTLE_STORE_INCOME.getCode())) {
            //花生课堂小程序
            isSuccess = saveLittleOrder(orderIncomeQueues);
        } else if (orderType.equals(SynchronizeOrderIncomeTypeEnum.HUA_XIANG_CARD_INCOME.getCode())) {
            //花享卡
            isSuccess = saveHuaXiangCardOrder(orderIncomeQueues);
        } else {
            // Thrown with the system business error code; no queue entry has been changed at this
            // point.
            throw new ApiException(CodeEnums.SYS_BIZ_ERR.getCode(), "无效的同步订单类型");
        }

        return isSuccess;
    }

    /**
     * 修复直邮团长日记ID
     *
     * @param param 参数
     * @return 修复状态
     */
    public Boolean repairTeamLeaderIdForExpress(String param) {

        // Param format is pageIndex|pageSize with defaults page 1 and 5 rows, parsed with the same
        // digit-only rule as saveOrderIncomeToDB.
        Integer pageIndex = 1;
        Integer pageSize = 5;

        String[] parameters = null;
        if (org.apache.commons.lang3.StringUtils.isNotEmpty(param)) {
            parameters = org.apache.commons.lang3.StringUtils.splitPreserveAllTokens(param, "|");
        }

        if (parameters != null) {
            if (parameters.length > 0 && org.apache.commons.lang3.StringUtils.isNumeric(parameters[0])) {
                pageIndex = Integer.parseInt(parameters[0]);
            }
            if (parameters.length > 1 && org.apache.commons.lang3.StringUtils.isNumeric(parameters[1])) {
                pageSize = Integer.parseInt(parameters[1]);
            }
        }

        // Turns the 1-based page into the 0-based index PageRequest expects, never below 0: 1 and
        // 0 both give 0, 3 gives 2. pageIndex always holds a value here, so the null branch does
        // not fire.
        int actualIndex = pageIndex == null ? 0 : pageIndex - 1 > 0 ? pageIndex - 1 : 0;
        // A page size of 0 makes PageRequest throw IllegalArgumentException, since it requires at
        // least one row; no sort is applied.
        Pageable pageable = new PageRequest(actualIndex, pageSize, null);

        // Only the group-leader and recommend-group-leader rows among these are repaired below;
        // other rows are passed over.
        List<TOrderIncome> errorList = tOrderIncomeDao.findErrorRecords(pageable);
        if (errorList == null || errorList.size() <= 0) {
            return true;
        }

        for (TOrderIncome tOrderIncome : errorList) {
            if (!tOrderIncome.getStatisticsType().equals(IncomestatisticsEnum.GROUP_LEADER.getCode()) && !tOrderIncome.getStatisticsType().equals(IncomestatisticsEnum.RECOMMND_GROUP_LEADER.getCode())) {
                continue;
            }

            // Each row is repaired on its own; an exception is logged and the loop goes on, so one
            // bad row does not stop the page, and the method returns true either way.
            try {
                repairTeamLeaderId(tOrderIncome);
            } catch (Exception ex) {
                log.error(ExceptionUtils.getStackTrace(ex));
            }
        }

        return true;
    }

    /**
     * 修复直邮团长日记ID
     *
     * @param orderDetailId 参数
     * @return 修复状态
     */
    public Boolean repairTeamLeaderIdForExpress2(String orderDetailId) {

        // Repairs the rows of one order detail id instead of a page of error rows.
        List<TOrderIncome> errorList = tOrderIncomeDao.findByOrderDetailId(orderDetailId);
        if (errorList == null || errorList.size() <= 0) {
            return true;
        }

        for (TOrderIncome tOrderIncome : errorList) {
            if (!tOrderIncome.getStatisticsType().equals(IncomestatisticsEnum.GROUP_LEADER.getCode()) && !tOrderIncome.getStatisticsType().equals(IncomestatisticsEnum.RECOMMND_GROUP_LEADER.getCode())) {
                continue;
            }


            // Skips empty member ids and any shorter than 32 characters, so only ids of 32
            // characters or more are sent to the yx-to-hsrj lookup.
            if (!StringUtils.isNotEmpty(tOrderIncome.getMemberId()) || tOrderIncome.getMemberId().length() < 32) {
                continue;
            }

            try {
                repairTeamLeaderId(tOrderIncome);
            } catch (Exception ex) {
                log.error(ExceptionUtils.getStackTrace(ex));
            }
        }

        return true;
    }


    /**
     * Looks up the hsrj id for the row's member id through hsrjUserCache, so a result cached
     * within the last 30 seconds is reused. A failed lookup is logged and still reported as true,
     * and an empty hsrj id changes nothing. ExecutionException from the cache load and any error
     * from a missing data object reach the callers' catch blocks.
     */
    private Boolean repairTeamLeaderId(TOrderIncome tOrderIncome) throws ExecutionException {

        JsonResult<ParseHsrjTokenVO> parseHsrjTokenVOJsonResult = hsrjUserCache.get(tOrderIncome.getMemberId());
        if (!parseHsrjTokenVOJsonResult.isSuccess()) {
            log.error("获取日记用户id失败:" + tOrderIncome.getOrderDetailId() + ",直邮用户id:" + tOrderIncome.getMemberId());
            return true;
        }

        ParseHsrjTokenVO parseHsrjTokenVO = parseHsrjTokenVOJsonResult.getData();
        if (StringUtils.isNotEmpty(parseHsrjTokenVO.getHsrjUserId())) {
            // The update is keyed by order detail id and statistics type, not by this single row,
            // so every row of that detail with the same type gets the new member id.
            tOrderIncomeDao.updateMemberIdByOrderDetailId(parseHsrjTokenVO.getHsrjUserId(), tOrderIncome.getOrderDetailId(), tOrderIncome.getStatisticsType());
        }

        return true;
    }


    /**
     * 更新结算状态
     *
     * @return 更新的行
     */
    public Integer updateSettleStatus() {

        // Passes the current time in milliseconds as text, the same form the settle times above
        // are stored in, together with "0", and returns the DAO's count unchanged.
        return tOrderIncomeDao.updateSettleStatus(String.valueOf(System.currentTimeMillis()), "0");
    }




}
