/*
 * Declares a Feign client that pushes order commission lists and company, operator and member
 * statements to the host at online.order.push.domain.v2. Each push passes its payload as a JSON
 * string in one jsonData request parameter and receives a JsonResult of Boolean. Two further
 * methods query statements by account type with a bill date or statement id.
 */
package com.teldenor.peanut.education.settle.core.job.feignclient;

import com.teldenor.peanut.education.settle.core.domain.JsonResult;

import org.springframework.cloud.netflix.feign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(name = "onlineOrderPushFeignClient",
        url = "${online.order.push.domain.v2}")
public interface OnlineOrderPushFeignClient {
    @PostMapping("/shopOrder/shopOrderListV2")
    JsonResult<Boolean> pushOrderCommissionListV2(@RequestParam("jsonData") String jsonData);

    /**
     * The company, operator and member pushes share one signature and differ only in path, so the
     * caller chooses the endpoint.
     */
    @PostMapping("/shopOrder/kdbStatementCompany")
    JsonResult<Boolean> kdbStatementCompany(@RequestParam("jsonData") String jsonData);

    @PostMapping("/shopOrder/kdbStatementOperator")
    JsonResult<Boolean> kdbStatementOperator(@RequestParam("jsonData") String jsonData);

    @PostMapping("/shopOrder/kdbStatementMember")
    JsonResult<Boolean> kdbStatementMember(@RequestParam("jsonData") String jsonData);

    /**
     * Account type and bill date travel as plain strings; their format is set by the caller.
     */
    @PostMapping("/shopOrder/kdbStatementQuery")
    JsonResult<Boolean> kdbStatementQuery(@RequestParam("accountType") String accountType, @RequestParam("billDate") String billDate);

    /**
     * Returns a raw JsonResult with no type argument, so callers must cast the payload themselves.
     */
    @PostMapping("/shopOrder/getKdbStatementByStatementId")
    JsonResult getKdbStatementByStatementId(@RequestParam("accountType") String accountType, @RequestParam("statementId") String statementId);

}
