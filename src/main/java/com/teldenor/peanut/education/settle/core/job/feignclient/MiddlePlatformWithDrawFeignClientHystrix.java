/*
 * Supplies the fallback for MiddlePlatformWithDrawFeignClient. It answers every transfer query
 * locally with a fixed service-down result and never contacts the remote service.
 */
package com.teldenor.peanut.education.settle.core.job.feignclient;

import com.teldenor.common.biz.enumerate.CodeEnums;
import com.teldenor.common.biz.feginclient.third.FrameworkJsonResult;

import org.springframework.stereotype.Component;

@Component
public class MiddlePlatformWithDrawFeignClientHystrix implements MiddlePlatformWithDrawFeignClient {

    @Override
    public FrameworkJsonResult<Object> queryTransferResult(String developerId, String sign, String outTradeNo, String signType, String appId) {
        // Builds the result from the code of PLATFORM_SERVICE_DOWN and the message of
        // SERVICE_DOWN, and ignores all the arguments.
        return FrameworkJsonResult.build(CodeEnums.PLATFORM_SERVICE_DOWN.getCode().toString(), CodeEnums.SERVICE_DOWN.getMsg());
    }
}
