/*
 * Exposes POST endpoints that let an operator re-queue the income of a single order, run repair
 * jobs, page through source orders from the sync point, and start balance or withdrawal jobs on
 * demand. Three repair endpoints (express, education and HuaXiang card) follow the same path: load
 * one source commission row by order detail id, return a business error if it is absent, copy its
 * identifiers into one TOrderIncomeQueue entry, and pass a one-element list to the matching save
 * method on TOrderIncomeSyncService. The paging endpoints read the stored sync biz time for an
 * order type and send it, with the page settings, to that type's source service. Beyond the
 * injected collaborators, the controller keeps no state between requests.
 */
package com.teldenor.peanut.education.settle.core.controller;

import cn.hutool.core.date.DateField;
import cn.hutool.core.date.DateUtil;

import com.teldenor.peanut.education.settle.core.domain.CodeEnums;
import com.teldenor.peanut.education.settle.core.domain.JsonResult;
import com.teldenor.peanut.education.settle.core.domain.SynchronizeOrderListDTO;
import com.teldenor.peanut.education.settle.core.enumrator.SynchronizeOrderIncomeTypeEnum;
import com.teldenor.peanut.education.settle.core.job.checkaccount.WithDrawCheckAccountHandler;
import com.teldenor.peanut.education.settle.core.job.settle.YXBalanceSyncOnlineHandler;
import com.teldenor.peanut.education.settle.core.job.settle.ZYBalanceSyncOnlineHandler;
import com.teldenor.peanut.education.settle.core.persistence.po.OrderIncomeRecord;
import com.teldenor.peanut.education.settle.core.persistence.po.SExpressSettleOrderCommissionDetail;
import com.teldenor.peanut.education.settle.core.persistence.po.TOrderIncomeQueue;
import com.teldenor.peanut.education.settle.core.persistence.po.TQykSyncOrderCommissionDetail;
import com.teldenor.peanut.education.settle.core.persistence.po.TSyncOrderAllCommissionDetail;
import com.teldenor.peanut.education.settle.core.service.income.ExpressOrderIncomeSyncService;
import com.teldenor.peanut.education.settle.core.service.income.HuaXiangCardOrderIncomeSyncService;
import com.teldenor.peanut.education.settle.core.service.income.LittleStoreOrderIncomeSyncService;
import com.teldenor.peanut.education.settle.core.service.income.PeanutEducationOrderIncomeSyncService;
import com.teldenor.peanut.education.settle.core.service.income.TOrderIncomeQueueService;
import com.teldenor.peanut.education.settle.core.service.income.TOrderIncomeSyncService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Each endpoint is stateless, so concurrent calls only share the injected singletons and whatever
 * those services persist.
 */
@RestController
@RequestMapping("/underline/peanut/education")
@Api(value = "花生课代表-收益订单", tags = "花生课代表-收益订单")
public class OrderIncomeController {


    @Autowired
    private PeanutEducationOrderIncomeSyncService peanutEducationOrderIncomeSyncService;

    @Autowired
    private ExpressOrderIncomeSyncService expressOrderIncomeSyncService;

    @Autowired
    private LittleStoreOrderIncomeSyncService littleStoreOrderIncomeSyncService;

    @Autowired
    private HuaXiangCardOrderIncomeSyncService huaXiangCardOrderIncomeSyncService;

    /**
     * Receives every repair, the settle-status update and the biz-time lookups, and also stores
     * the sync point that the paging endpoints read.
     */
    @Autowired
    private TOrderIncomeSyncService tOrderIncomeSyncService;

    @Autowired
    TOrderIncomeQueueService tOrderIncomeQueueService;

    /**
     * This handler and the two balance handlers below are run directly from HTTP requests rather
     * than from a scheduler.
     */
    @Autowired
    WithDrawCheckAccountHandler withDrawCheckAccountHandler;

    @Autowired
    YXBalanceSyncOnlineHandler yxBalanceSyncOnlineHandler;

    @Autowired
    ZYBalanceSyncOnlineHandler zyBalanceSyncOnlineHandler;

    @ApiOperation(value = "修复直邮自营收益", notes = "修复直邮自营收益")
    @PostMapping(value = "/repairPeanutExpress")
    public JsonResult<Boolean> repair(@RequestParam(value = "orderDetailId") String orderDetailId) {

        // The id is passed through as a string, and the service decides how it is matched.
        SExpressSettleOrderCommissionDetail sExpressSettleOrderCommissionDetail  = expressOrderIncomeSyncService.findSExpressSettleOrderCommissionDetail(orderDetailId);
        // A missing row returns the business error code with a message, not a false success flag,
        // so callers can tell "not found" apart from "save failed".
        if(sExpressSettleOrderCommissionDetail == null){
           return JsonResult.build(CodeEnums.SYS_BIZ_ERR.getCode(),"订单不存在!");
        }
        List<TOrderIncomeQueue> orderIncomeQueues = new ArrayList<>();
        TOrderIncomeQueue tOrderIncomeQueue = new TOrderIncomeQueue();
        tOrderIncomeQueue.setOrderDetailId(sExpressSettleOrderCommissionDetail.getOrderDetailId());
        tOrderIncomeQueue.setOrderNo(sExpressSettleOrderCommissionDetail.getOrderNo());
        // The order type selects how the queued entry is processed downstream, so it must match
        // the source table the row came from.
        tOrderIncomeQueue.setOrderType(SynchronizeOrderIncomeTypeEnum.EXPRESS_INCOME.getCode());
        // Creation time is the moment of the repair call, while biz time below comes from the
        // source row, so the two can differ widely.
        tOrderIncomeQueue.setCreateTime(System.currentTimeMillis());
        tOrderIncomeQueue.setOrderId(sExpressSettleOrderCommissionDetail.getOrderId());
        // Biz time is the source row's update time in epoch milliseconds, which means the row must
        // have an update time set.
        tOrderIncomeQueue.setBizTime(sExpressSettleOrderCommissionDetail.getUpdateTime().getTime());
        orderIncomeQueues.add(tOrderIncomeQueue);
        // A one-element list is enough because the save method takes a batch. Its Boolean result
        // is returned unchanged inside an ok response, so a false save still comes back with the
        // ok wrapper.
        Boolean isSuccess = tOrderIncomeSyncService.savePeanutExpressOrder(orderIncomeQueues);
        return JsonResult.ok(isSuccess);
    }

    @ApiOperation(value = "修复小店自营收益", notes = "修复小店自营收益")
    @PostMapping(value = "/repairLittleStore")
    public JsonResult<Boolean> repairLittleStore(@RequestParam(value = "orderId") String orderDetailId) {


        // Unlike the other repairs, the lookup here can return several records for one id, and all
        // of them are queued together.
        List<OrderIncomeRecord> orderIncomeRecords = new ArrayList<>();
        // The value arrives as the request parameter named orderId and is used as an order id,
        // even though the Java variable is called orderDetailId.
        orderIncomeRecords.addAll(littleStoreOrderIncomeSyncService.findByOrderId(orderDetailId));
        // No not-found check is made. An empty lookup result passes an empty list to the save
        // method, and that method's result is returned.
        Boolean isSuccess = tOrderIncomeSyncService.saveLittleOrderToQueue(orderIncomeRecords, false);

        return JsonResult.ok(isSuccess);
    }

    @ApiOperation(value = "修复花生课代表自营收益", notes = "修复花生课代表自营收益")
    @PostMapping(value = "/repairPeanutEducation")
    public JsonResult<Boolean> repairPeanutEducation(@RequestParam(value = "orderDetailId") String orderDetailId) {

        // Same pattern as the express repair, but it reads the education commission table and tags
        // the entry with the education income type.
        TSyncOrderAllCommissionDetail tSyncOrderAllCommissionDetail  = peanutEducationOrderIncomeSyncService.findOne(orderDetailId);
        if(tSyncOrderAllCommissionDetail == null){
            return JsonResult.build(CodeEnums.SYS_BIZ_ERR.getCode(),"订单不存在!");
        }
        List<TOrderIncomeQueue> orderIncomeQueues = new ArrayList<>();
        TOrderIncomeQueue tOrderIncomeQueue = new TOrderIncomeQueue();
        tOrderIncomeQueue.setOrderDetailId(tSyncOrderAllCommissionDetail.getOrderDetailId());
        tOrderIncomeQueue.setOrderNo(tSyncOrderAllCommissionDetail.getOrderNo());
        tOrderIncomeQueue.setOrderType(SynchronizeOrderIncomeTypeEnum.PEANUT_EDUCATION_INCOME.getCode());
        tOrderIncomeQueue.setCreateTime(System.currentTimeMillis());
        tOrderIncomeQueue.setOrderId(tSyncOrderAllCommissionDetail.getOrderId());
        // As with express orders, the row's update time becomes the biz time, so the row needs a
        // non-null update time.
        tOrderIncomeQueue.setBizTime(tSyncOrderAllCommissionDetail.getUpdateTime().getTime());
        orderIncomeQueues.add(tOrderIncomeQueue);
        boolean saveResult  = tOrderIncomeSyncService.savePeanutEducationOrder(orderIncomeQueues);
        return JsonResult.ok(saveResult);
    }

    @ApiOperation(value = "修复花享卡自营收益", notes = "修复花享卡自营收益")
    @PostMapping(value = "/repairHuaXiangOrder")
    public JsonResult<Boolean> repairHuaXiangOrder(@RequestParam(value = "orderDetailId") String orderDetailId) {

        // Same pattern again, using the HuaXiang card commission table.
        TQykSyncOrderCommissionDetail tQykSyncOrderCommissionDetail  = huaXiangCardOrderIncomeSyncService.findOne(orderDetailId);
        if(tQykSyncOrderCommissionDetail == null){
            return JsonResult.build(CodeEnums.SYS_BIZ_ERR.getCode(),"订单不存在!");
        }
        List<TOrderIncomeQueue> orderIncomeQueues = new ArrayList<>();
        TOrderIncomeQueue tOrderIncomeQueue = new TOrderIncomeQueue();
        tOrderIncomeQueue.setOrderDetailId(tQykSyncOrderCommissionDetail.getOrderDetailId());
        tOrderIncomeQueue.setOrderNo(tQykSyncOrderCommissionDetail.getOrderNo());
        tOrderIncomeQueue.setOrderType(SynchronizeOrderIncomeTypeEnum.HUA_XIANG_CARD_INCOME.getCode());
        tOrderIncomeQueue.setCreateTime(System.currentTimeMillis());
        tOrderIncomeQueue.setOrderId(tQykSyncOrderCommissionDetail.getOrderId());
        // This row type takes its biz time from the database update timestamp field, not from an
        // update time field like the other two sources.
        tOrderIncomeQueue.setBizTime(tQykSyncOrderCommissionDetail.getDbUpdatedTime().getTime());
        orderIncomeQueues.add(tOrderIncomeQueue);
        boolean saveResult  = tOrderIncomeSyncService.saveHuaXiangCardOrder(orderIncomeQueues);
        return JsonResult.ok(saveResult);
    }

    @ApiOperation(value = "从同步队列保存数据到DB", notes = "从同步队列保存数据到DB")
    @PostMapping(value = "/repairOrderIncome")
    public JsonResult<Boolean> repairOrderIncome(@RequestParam(value = "param") String param) {
        // The raw string is handed over unparsed, and TOrderIncomeSyncService defines its format
        // and which queued data gets written.
        Boolean isSuccess = tOrderIncomeSyncService.saveOrderIncomeToDB(param);
        return JsonResult.ok(isSuccess);
    }

    @ApiOperation(value = "修复自营收益-直邮团长id", notes = "修复自营收益-直邮团长id")
    @PostMapping(value = "/repairTeamLeaderIdForExpress")
    public JsonResult<Boolean> repairTeamLeaderIdForExpress(@RequestParam(value = "param") String param){

        // The param string is forwarded unchanged, and the service decides which express rows get
        // their team leader id repaired.
        Boolean isSuccess = tOrderIncomeSyncService.repairTeamLeaderIdForExpress(param);

        return JsonResult.ok(isSuccess);
    }

    @ApiOperation(value = "修复自营收益-直邮团长id", notes = "修复自营收益-直邮团长id2")
    @PostMapping(value = "/repairTeamLeaderIdForExpress2")
    public JsonResult<Boolean> repairTeamLeaderIdForExpress2(@RequestParam(value = "orderDetailId") String orderDetailId){

        // A variant that takes a single order detail id instead of a free-form param.
        Boolean isSuccess = tOrderIncomeSyncService.repairTeamLeaderIdForExpress2(orderDetailId);

        return JsonResult.ok(isSuccess);
    }

    @ApiOperation(value = "修复自营收益-运营商结算状态", notes = "修复自营收益-运营商结算状态")
    @PostMapping(value = "/updateSettleStatus")
    public JsonResult<Integer> updateSettleStatus(){

        // Takes no input, so each call applies the service's whole update, and the returned value
        // is the number of affected rows.
        Integer effectRowCount = tOrderIncomeSyncService.updateSettleStatus();

        return JsonResult.ok(effectRowCount);
    }

    @ApiOperation(value = "查找小店订单订单详情", notes = "查找小店订单订单详情")
    @PostMapping(value = "/findLittleOrderIncomeDetails")
    public JsonResult<Integer> findLittleOrderIncomeDetails(@RequestParam(value = "orderDetailId") String orderDetailId){


        List<Long> orderDetailIdList = new ArrayList<>();
        // The id is parsed with Long.valueOf, so a non-numeric value throws NumberFormatException
        // and fails the request instead of returning a business error.
        orderDetailIdList.add(Long.valueOf(orderDetailId));
        // The lookup takes a list of ids, and here it gets exactly one.
        List<OrderIncomeRecord> orderIncomeRecords =  tOrderIncomeQueueService.findLittleOrderIncomeDetails(orderDetailIdList);
        return JsonResult.ok(orderIncomeRecords);
    }
    @ApiOperation(value = "获取直邮订单", notes = "查找小店订单订单详情")
    @PostMapping(value = "/getPeanutExpressOrder")
    public JsonResult<List<SExpressSettleOrderCommissionDetail>> getPeanutExpressOrder(@RequestParam(value = "pageIndex") Integer pageIndex,
                                                                                       @RequestParam(value = "pageSize") Integer pageSize){

        // The stored sync point for express income becomes the lower bound for the page query, so
        // the results show what the next sync would read from that point.
        Long bizTime = tOrderIncomeSyncService.getSyncOrderBizTime(SynchronizeOrderIncomeTypeEnum.EXPRESS_INCOME.getCode());
        SynchronizeOrderListDTO synchronizeOrderListDTO = new SynchronizeOrderListDTO();
        // pageIndex and pageSize are passed through as given, with no checks on range or for zero.
        synchronizeOrderListDTO.setBizTime(bizTime);
        synchronizeOrderListDTO.setPageIndex(pageIndex);
        synchronizeOrderListDTO.setPageSize(pageSize);
        List<SExpressSettleOrderCommissionDetail> orderIncomeRecords =  expressOrderIncomeSyncService.getPeanutExpressOrder(synchronizeOrderListDTO);
        return JsonResult.ok(orderIncomeRecords);
    }

    @ApiOperation(value = "获取课代表订单", notes = "获取课代表订单")
    @PostMapping(value = "/getPeanutEducationOrder")
    public JsonResult<List<TSyncOrderAllCommissionDetail>> getPeanutEducationOrder(@RequestParam(value = "pageIndex") Integer pageIndex,
                                                                                   @RequestParam(value = "pageSize") Integer pageSize){


        // Same as the express listing, but keyed by the education income type and its source
        // service.
        Long bizTime = tOrderIncomeSyncService.getSyncOrderBizTime(SynchronizeOrderIncomeTypeEnum.PEANUT_EDUCATION_INCOME.getCode());
        SynchronizeOrderListDTO synchronizeOrderListDTO = new SynchronizeOrderListDTO();
        synchronizeOrderListDTO.setBizTime(bizTime);
        synchronizeOrderListDTO.setPageIndex(pageIndex);
        synchronizeOrderListDTO.setPageSize(pageSize);
        List<TSyncOrderAllCommissionDetail> orderIncomeRecords = peanutEducationOrderIncomeSyncService.getPeanutEducationOrder(synchronizeOrderListDTO);
        return JsonResult.ok(orderIncomeRecords);
    }

    @ApiOperation(value = "获取花享卡订单", notes = "获取花享卡订单")
    @PostMapping(value = "/getHuaXiangCardOrder")
    public JsonResult<List<TQykSyncOrderCommissionDetail>> getHuaXiangCardOrder(@RequestParam(value = "pageIndex") Integer pageIndex,
                                                                                  @RequestParam(value = "pageSize") Integer pageSize){


        // Same again for HuaXiang card orders, with no change to the stored biz time.
        Long bizTime = tOrderIncomeSyncService.getSyncOrderBizTime(SynchronizeOrderIncomeTypeEnum.HUA_XIANG_CARD_INCOME.getCode());
        SynchronizeOrderListDTO synchronizeOrderListDTO = new SynchronizeOrderListDTO();
        synchronizeOrderListDTO.setBizTime(bizTime);
        synchronizeOrderListDTO.setPageIndex(pageIndex);
        synchronizeOrderListDTO.setPageSize(pageSize);
        List<TQykSyncOrderCommissionDetail> orderIncomeRecords = huaXiangCardOrderIncomeSyncService.getHuaXiangCardOrder(synchronizeOrderListDTO);
        return JsonResult.ok(orderIncomeRecords);
    }

    @ApiOperation(value = "获取小店订单", notes = "获取小店订单")
    @PostMapping(value = "/getLittleStoreOrder")
    public JsonResult<List<OrderIncomeRecord>> getLittleStoreOrder(@RequestParam(value = "pageIndex") Integer pageIndex,
                                                                   @RequestParam(value = "pageSize") Integer pageSize){

        // Only the little-store listing adjusts the stored biz time before querying.
        Long bizTime = tOrderIncomeSyncService.getSyncOrderBizTime(SynchronizeOrderIncomeTypeEnum.LITTLE_STORE_INCOME.getCode());
        // Moves the bound back five seconds so the window overlaps the previous sync point. For
        // example, a stored 1700000005000 ms becomes 1700000000000 ms, so records updated within
        // five seconds before the sync point are returned again.
        bizTime = DateUtil.date(new Date(bizTime)).offset(DateField.SECOND, -5).getTime();
        SynchronizeOrderListDTO synchronizeOrderListDTO = new SynchronizeOrderListDTO();
        synchronizeOrderListDTO.setBizTime(bizTime);
        synchronizeOrderListDTO.setPageIndex(pageIndex);
        synchronizeOrderListDTO.setPageSize(pageSize);
        // The adjusted bound only applies to this query and is not written back as the sync point.
        List<OrderIncomeRecord> orderIncomeRecords = littleStoreOrderIncomeSyncService.getLittleStoreOrder(synchronizeOrderListDTO);
        return JsonResult.ok(orderIncomeRecords);
    }

    @ApiOperation(value = "同步直邮余额到APP", notes = "直邮余额")
    @PostMapping(value = "/zyBalance")
    public JsonResult<String> zyBalance(@RequestParam(value = "param") String param) throws Exception {
        // Runs yxBalanceSyncOnlineHandler's job in full on the request thread. Any exception
        // propagates out of the endpoint, and ok is returned only after the handler finishes.
        yxBalanceSyncOnlineHandler.handler();
        return JsonResult.ok();
    }

    @ApiOperation(value = "提现对账", notes = "提现对账")
    @PostMapping(value = "/withDrawCheckAccount")
    public JsonResult<String> withDrawCheckAccount(@RequestParam(value = "param") String param) throws Exception {
        // The withdrawal reconciliation job runs synchronously in the same way, so a long run
        // holds the HTTP request open until it completes.
        withDrawCheckAccountHandler.handler();
        return JsonResult.ok();
    }

    @ApiOperation(value = "同步直邮余额-新钱包到APP", notes = "直邮余额")
    @PostMapping(value = "/zyBalanceNewWallet")
    public JsonResult<String> zyBalanceNewWallet(@RequestParam(value = "param") String param) throws Exception {
        // Runs zyBalanceSyncOnlineHandler's job synchronously, and exceptions propagate to the
        // caller just as in the other handler endpoints.
        zyBalanceSyncOnlineHandler.handler();
        return JsonResult.ok();
    }
}
