/*
 * Declares a Feign client that asks the payment service at appcenter.payservice for the result of
 * a transfer. When the call fails, Hystrix routes it to MiddlePlatformWithDrawFeignClientHystrix,
 * which returns a canned service-down result.
 */
package com.teldenor.peanut.education.settle.core.job.feignclient;

import com.teldenor.common.biz.feginclient.third.FrameworkJsonResult;

import org.springframework.cloud.netflix.feign.FeignClient;
import org.springframework.stereotype.Component;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;

@Component
@FeignClient(name = "onlineApi",
        url = "${appcenter.payservice}",
        fallback = MiddlePlatformWithDrawFeignClientHystrix.class)
public interface MiddlePlatformWithDrawFeignClient {
    /**
     * Each of the five arguments is sent as a named request parameter on the POST. Callers must
     * pass them in declared order: developer id, sign, out trade number, sign type, app id.
     */
    @PostMapping("/payment/coveragePay/queryTransferResult")
    FrameworkJsonResult<Object> queryTransferResult(@RequestParam("developerId") String developerId, @RequestParam("sign") String sign,
                                                    @RequestParam("outTradeNo") String outTradeNo, @RequestParam("signType") String signType,
                                                    @RequestParam("appId") String appId);
}
