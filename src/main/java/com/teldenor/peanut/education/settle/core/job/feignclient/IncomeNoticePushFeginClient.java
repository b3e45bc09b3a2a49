/*
 * Declares a Feign HTTP client that posts a push-notice request to /msg/createCustomMsg. The host
 * comes from the income.notice.push.domain property.
 */
package com.teldenor.peanut.education.settle.core.job.feignclient;

import com.teldenor.peanut.education.settle.core.domain.JsonResult;
import com.teldenor.peanut.education.settle.core.domain.PushNoticeDTO;
import com.teldenor.peanut.education.settle.core.domain.PushNoticeVO;

import org.springframework.cloud.netflix.feign.FeignClient;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

@FeignClient(name = "incomeNoticePushFeginClient",
        url = "${income.notice.push.domain}")
public interface IncomeNoticePushFeginClient {

    /**
     * The DTO is serialized as the JSON request body, and the reply is read as a JsonResult
     * wrapping a PushNoticeVO. No fallback is declared, so a failed call surfaces to the caller.
     */
    @PostMapping(value = "/msg/createCustomMsg",
            produces = MediaType.APPLICATION_JSON_UTF8_VALUE)
    JsonResult<PushNoticeVO> pushIncomeNotice(@RequestBody PushNoticeDTO entity);
}
