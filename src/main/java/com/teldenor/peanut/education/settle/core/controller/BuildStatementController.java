/*
 * Exposes POST endpoints under /underline/peanut/education that run settlement jobs on demand:
 * building statements for a settle time, syncing and repairing order income, pushing company,
 * member and operator statements, running the post-push process, and reading a log display flag.
 * Each endpoint hands off to one injected bean, and the controller keeps no state of its own.
 * Nothing here enforces an order between calls. An exception thrown by a job leaves the method, so
 * no JsonResult is built for that request.
 */
package com.teldenor.peanut.education.settle.core.controller;

import com.teldenor.peanut.education.settle.core.domain.JsonResult;
import com.teldenor.peanut.education.settle.core.domain.LogDisplayListConfig;
import com.teldenor.peanut.education.settle.core.job.income.ExpressOrderIncomeSyncHandler;
import com.teldenor.peanut.education.settle.core.job.income.PeanutEducationOrderIncomeSyncHandler;
import com.teldenor.peanut.education.settle.core.job.income.RepairExpressOrderSyncHandler;
import com.teldenor.peanut.education.settle.core.job.settle.PushPeanutEducationCompanyStatementHandler;
import com.teldenor.peanut.education.settle.core.job.settle.PushPeanutEducationMemberStatementHandler;
import com.teldenor.peanut.education.settle.core.job.settle.PushPeanutEducationOperatorStatementHandler;
import com.teldenor.peanut.education.settle.core.job.settle.PushPeanutEducationProcessHandler;
import com.teldenor.peanut.education.settle.core.service.BuildPeanutEducationStatementService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import javax.annotation.Resource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/underline/peanut/education")
@Api(value = "花生课代表结算", tags = "花生课代表结算")
public class BuildStatementController {

    @Autowired
    BuildPeanutEducationStatementService buildPeanutEducationStatementService;

    @Autowired
    PushPeanutEducationProcessHandler pushPeanutEducationProcessHandler;

    @Autowired
    ExpressOrderIncomeSyncHandler expressOrderIncomeSyncHandler;

    @Autowired
    PeanutEducationOrderIncomeSyncHandler peanutEducationOrderIncomeSyncHandler;

    @Autowired
    RepairExpressOrderSyncHandler repairExpressOrderSyncHandler;

    @Resource
    PushPeanutEducationCompanyStatementHandler pushPeanutEducationCompanyStatementHandler;

    /**
     * This field name drops the push prefix that the other two handler fields keep; a bean
     * registered under exactly this name would win over the type match.
     */
    @Resource
    PushPeanutEducationMemberStatementHandler peanutEducationMemberStatementHandler;

    @Resource
    PushPeanutEducationOperatorStatementHandler pushPeanutEducationOperatorStatementHandler;

    @Autowired
    private LogDisplayListConfig logDisplayListConfig;

    /**
     * Wraps the configured flag in a success result; it is mapped to POST even though it only
     * reads a value.
     */
    @ApiOperation(value = "获取日志列表打印设置", notes = "获取日志列表打印设置")
    @PostMapping("/getIsDisplayList")
    public JsonResult<Boolean> getIsDisplayList() {
        return JsonResult.ok(logDisplayListConfig.getIsDisplayList());
    }

    /**
     * settleTime is required and must convert to a Long, otherwise Spring rejects the request
     * before the service runs; true is returned only after buildStatement completes without
     * throwing.
     */
    @ApiOperation(value = "生成对账单", notes = "生成对账单")
    @PostMapping("/buildStatement")
    public JsonResult<Boolean> buildStatement(@RequestParam("settleTime") Long settleTime) {
        buildPeanutEducationStatementService.buildStatement(settleTime);
        return JsonResult.ok(true);
    }

    /**
     * The param request parameter is required, so a call such as param=x must include it for
     * Spring to dispatch here; the result is built after handler() returns.
     */
    @ApiOperation(value = "推送后续处理", notes = "推送后续处理")
    @PostMapping("/afterPushProcess")
    public JsonResult<String> afterPushProcess(@RequestParam("param") String param) throws Exception {
        pushPeanutEducationProcessHandler.handler();
        return JsonResult.ok();
    }

    /**
     * Here param is optional, so an empty POST triggers the sync; the request waits until
     * handler() returns.
     */
    @ApiOperation(value = "课代表订单同步", notes = "课代表订单同步")
    @PostMapping("/kdbOrderIncomeSync")
    public JsonResult<String> kdbOrderIncomeSync(@RequestParam(value = "param", required = false) String param) throws Exception {
        peanutEducationOrderIncomeSyncHandler.handler();
        return JsonResult.ok();
    }

    /**
     * Same calling contract as kdbOrderIncomeSync: optional param, and the response waits on the
     * handler.
     */
    @ApiOperation(value = "直邮订单同步", notes = "直邮订单同步")
    @PostMapping("/expressOrderIncomeSync")
    public JsonResult<String> expressOrderIncomeSync(@RequestParam(value = "param", required = false) String param) throws Exception {
        expressOrderIncomeSyncHandler.handler();
        return JsonResult.ok();
    }

    /**
     * Runs the repair handler with the same optional param contract as the two sync endpoints.
     */
    @ApiOperation(value = "修复直邮订单同步", notes = "修复直邮订单同步")
    @PostMapping("/repairExpressOrderIncomeSync")
    public JsonResult<String> repairExpressOrderIncomeSync(@RequestParam(value = "param", required = false) String param) throws Exception {
        repairExpressOrderSyncHandler.handler();
        return JsonResult.ok();
    }

    /**
     * Typed JsonResult<Boolean> but built with the no-argument ok(), like the String-typed
     * endpoints; param is required here.
     */
    @ApiOperation(value = "推送运营中心对账单", notes = "推送运营中心对账单")
    @PostMapping("/pushCompanyStatement")
    public JsonResult<Boolean> pushCompanyStatement(@RequestParam("param") String param) throws Exception {
        pushPeanutEducationCompanyStatementHandler.handler();
        return JsonResult.ok();
    }

    @ApiOperation(value = "推送超级会员对账单", notes = "推送超级会员对账单")
    @PostMapping("/pushMemberStatement")
    public JsonResult<Boolean> pushMemberStatement(@RequestParam("param") String param) throws Exception {
        peanutEducationMemberStatementHandler.handler();
        return JsonResult.ok();
    }

    /**
     * Uses the same pattern as the other push endpoints: param is required and the success result
     * follows a completed handler() call.
     */
    @ApiOperation(value = "推送运营商对账单", notes = "推送运营商对账单")
    @PostMapping("/pushOperatorStatement")
    public JsonResult<Boolean> pushOperatorStatement(@RequestParam("param") String param) throws Exception {
        pushPeanutEducationOperatorStatementHandler.handler();
        return JsonResult.ok();
    }

}
