/*
 * Delivers one income notice per order and member pair through IncomeNoticePushFeginClient and
 * records each pair in TOrderIncomePush. pushIncome is retried on ApiException for up to 4
 * attempts, waiting 2000, 4000 and 8000 ms between them. When the last attempt fails, Spring Retry
 * calls retryPushIncome, which runs pushNotice once more. pushNotice holds a remote cache lock on
 * the pair while it checks and writes the pair's record, calls the push service and stores the
 * returned message id.
 */
package com.teldenor.peanut.education.settle.core.service.income;

import com.alibaba.fastjson.JSON;
import com.alibaba.nacos.common.util.Md5Utils;
import com.alicp.jetcache.AutoReleaseLock;
import com.alicp.jetcache.Cache;
import com.alicp.jetcache.anno.CacheType;
import com.alicp.jetcache.anno.CreateCache;
import com.teldenor.common.biz.enumerate.CodeEnums;
import com.teldenor.common.biz.exception.ApiException;
import com.teldenor.peanut.education.settle.core.domain.JsonResult;
import com.teldenor.peanut.education.settle.core.domain.PushNoticeDTO;
import com.teldenor.peanut.education.settle.core.domain.PushNoticeVO;
import com.teldenor.peanut.education.settle.core.job.feignclient.IncomeNoticePushFeginClient;
import com.teldenor.peanut.education.settle.core.persistence.dao.TOrderIncomePushDao;
import com.teldenor.peanut.education.settle.core.persistence.po.TOrderIncomePush;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.annotation.Resource;

import org.apache.commons.lang.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.retry.annotation.Backoff;
import org.springframework.retry.annotation.Recover;
import org.springframework.retry.annotation.Retryable;
import org.springframework.stereotype.Service;

/**
 * 收益到账推送服务
 */

@Service
public class PushIncomeNoticeToAppService {

    private static final Logger log = LoggerFactory.getLogger(PushIncomeNoticeToAppService.class);

    /**
     * The remote cache is used here only for its distributed lock, so concurrent pushes for the
     * same pair on different instances exclude each other.
     */
    @CreateCache(cacheType = CacheType.REMOTE)
    public Cache<String, String> pushNoticeCache;

    @Resource
    IncomeNoticePushFeginClient incomeNoticePushFeginClient;

    @Autowired
    TOrderIncomePushDao tOrderIncomePushDao;

    @Retryable(recover = "retryPushIncome", value = ApiException.class, maxAttempts = 4,
            backoff = @Backoff(delay = 2000l, multiplier = 2))
    public boolean pushIncome(PushNoticeDTO pushNoticeDTO,String orderId) throws ApiException {
        log.info("push income notice orderId===" + orderId);
        return pushNotice(null, pushNoticeDTO, orderId);
    }

    /**
     * Spring Retry matches this by name and by signature: the exception first, then the same
     * arguments as pushIncome. Its result or exception is what pushIncome's caller finally sees.
     */
    @Recover
    public boolean retryPushIncome(ApiException ex, PushNoticeDTO pushNoticeDTO, String orderId) {
        log.info("retry push income notice orderId===" + orderId);
        return pushNotice(ex, pushNoticeDTO,orderId);
    }

    private boolean pushNotice(ApiException apiException, PushNoticeDTO pushNoticeDTO,String orderId) {
        // The key joins order id and member id, so the lock and the record are per pair, not per
        // order.
        String lockKey = orderId + "_" + pushNoticeDTO.getUserId();
        // tryLock returns null when another holder has the key; try-with-resources skips close on
        // a null resource, and control falls to the final throw, which triggers a retry. A lock
        // that is taken expires after 20 seconds and is released when the block exits.
        try (AutoReleaseLock lock = pushNoticeCache.tryLock(lockKey, 20, TimeUnit.SECONDS);){
            if (lock != null) {
                try {
                    // Hashing the key gives a fixed-length id that is the same every time for a
                    // pair, so the record lookup works as a "sent already" check.
                    String pushId = Md5Utils.getMD5(lockKey, "utf-8");
                    TOrderIncomePush tOrderIncomePush = tOrderIncomePushDao.findOne(pushId);
                    // Once a record for the pair exists, any later call for that pair, retries
                    // included, returns true without calling the push service.
                    if (tOrderIncomePush != null){
                        return true;
                    }
                    tOrderIncomePush = new TOrderIncomePush();
                    tOrderIncomePush.setId(pushId);
                    tOrderIncomePush.setOrderId(orderId);
                    tOrderIncomePush.setCreateTime(System.currentTimeMillis());
                    tOrderIncomePush.setMemberId(pushNoticeDTO.getUserId());
                    // The record is written and flushed before the remote call, so it exists even
                    // when the call then fails.
                    tOrderIncomePushDao.saveAndFlush(tOrderIncomePush);
                    JsonResult<PushNoticeVO> jsonResult = incomeNoticePushFeginClient.pushIncomeNotice(pushNoticeDTO);
                    if (!jsonResult.isSuccess()) {
                        Map<String, String> logInfo = new HashMap<>();
                        logInfo.put("pushResult", "failed");
                        logInfo.put("orderId", orderId);
                        logInfo.put("memberId", pushNoticeDTO.getUserId());
                        logInfo.put("status", jsonResult.getStatus().toString());
                        logInfo.put("message", jsonResult.getMsg());
                        log.info(JSON.toJSONString(logInfo));
                        // This exception is caught by the catch below and replaced, so callers
                        // always see the SYS_BIZ_ERR code, never this one.
                        throw new ApiException(CodeEnums.PLATFORM_SERVICE_SYS_BIZ_ERR.getCode(), "推送消息异常");
                    } else {
                        Map<String, String> logInfo = new HashMap<>();
                        logInfo.put("pushResult", "success");
                        logInfo.put("orderId", orderId);
                        logInfo.put("memberId", pushNoticeDTO.getUserId());
                        logInfo.put("msgId", jsonResult.getData().getMsgSeqId());
                        log.info(JSON.toJSONString(logInfo));
                        // The record is read again by its id and updated with the message id
                        // returned by the push service.
                        tOrderIncomePush = tOrderIncomePushDao.findOne(pushId);
                        if (tOrderIncomePush != null){
                            tOrderIncomePush.setMsgId(jsonResult.getData().getMsgSeqId());
                            tOrderIncomePushDao.saveAndFlush(tOrderIncomePush);
                        }
                        return true;
                    }
                } catch (Exception ex) {
                    Map<String, String> logInfo = new HashMap<>();
                    logInfo.put("pushResult", "failed");
                    logInfo.put("orderId", orderId);
                    logInfo.put("memberId", pushNoticeDTO.getUserId());
                    logInfo.put("message", ExceptionUtils.getFullStackTrace(ex));
                    log.error(JSON.toJSONString(logInfo));
                    throw new ApiException(CodeEnums.SYS_BIZ_ERR.getCode(), "推送消息异常");
                }
            }
        }
        // 未获取到锁
        throw new ApiException(CodeEnums.SYS_BIZ_ERR.getCode(), "推送消息异常");
    }

}
