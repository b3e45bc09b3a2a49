/*
 * Runs daily as a scheduled job that checks the previous day's withdrawal records against the
 * transfer result reported by the payment platform. A remote cache lock keyed by today's date lets
 * only one instance proceed. The job pages through the records 100 at a time and checks only those
 * already in a final transfer state. When the platform's result disagrees with the local status,
 * it logs a warning and sends a DingTalk notification; matching results are only logged.
 */
package com.teldenor.peanut.education.settle.core.job.checkaccount;

import cn.hutool.core.date.DateField;
import cn.hutool.core.date.DateUtil;

import com.alicp.jetcache.AutoReleaseLock;
import com.alicp.jetcache.Cache;
import com.alicp.jetcache.anno.CacheType;
import com.alicp.jetcache.anno.CreateCache;
import com.teldenor.common.biz.enumerate.financialmanagement.WithDrawStatusEnum;
import com.teldenor.common.biz.feginclient.third.FrameworkJsonResult;
import com.teldenor.peanut.education.settle.core.domain.Pager;
import com.teldenor.peanut.education.settle.core.domain.WithDrawCheckAccountDTO;
import com.teldenor.peanut.education.settle.core.persistence.po.FmWithDraw;
import com.teldenor.peanut.education.settle.core.service.WithDrawCheckAccountService;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Description;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

@Description("优享、直邮提现对账")
@Component
public class WithDrawCheckAccountHandler {
    private static final Logger log = LoggerFactory.getLogger(WithDrawCheckAccountHandler.class);
    @Autowired
    WithDrawCheckAccountService withDrawCheckAccountService;

    /**
     * A remote cache shared by all instances, used here only to take the daily lock.
     */
    @CreateCache(cacheType = CacheType.REMOTE)
    Cache<String, String> withDrawCheckAccountCache;

    /**
     * Cron fields are second 0, minute 0, hour 2, every day, so the job fires at 02:00 server
     * time.
     */
    @Scheduled(cron = "0 0 2 * * ?")
    public void handler() {
        int pageSize = 100;
        WithDrawCheckAccountDTO withDrawCheckAccountDTO = new WithDrawCheckAccountDTO();
        withDrawCheckAccountDTO.setPageSize(pageSize);

        // 获取昨天提现记录对账
        Date date = new Date();
        String dateStr = DateUtil.formatDate(date);

        // For a run at 02:00 on some day, the begin time is midnight of the previous day and the
        // end time is midnight today. The window therefore covers the prior calendar day.
        Long bizBeginTime = DateUtil.beginOfDay(date).offset(DateField.DAY_OF_MONTH,-1).getTime();
        Long bizEndTime = DateUtil.beginOfDay(date).getTime();
        withDrawCheckAccountDTO.setBizBeginTime(bizBeginTime);
        withDrawCheckAccountDTO.setBizEndTime(bizEndTime);

        // 利用远程缓存锁保证多实例下只有一个实例执行
        try (AutoReleaseLock lock = withDrawCheckAccountCache.tryLock("withdraw_check_" + dateStr, 5 * 60, TimeUnit.SECONDS);
        ) {
            // tryLock returns null when another instance already holds the key, and this instance
            // then skips all work. The lock expires after 5 minutes, and try-with-resources
            // releases it when the block exits.
            if(lock != null) {
                int index = 1;
                Pager<FmWithDraw> withDrawPager;
                // Page indexes start at 1, and the loop stops only when a page comes back empty.
                while (true) {
                    withDrawCheckAccountDTO.setPageIndex(index);
                    withDrawPager = withDrawCheckAccountService.getFmWithDrawList(withDrawCheckAccountDTO);
                    if (!withDrawPager.hasContent()) {
                        break;
                    }

                    for (FmWithDraw fmWithDraw : withDrawPager.getContent()) {
                        // Only records marked TRANSFER_SUCCESS or TRANSFER_FAILED are compared;
                        // records in any other status are skipped without a platform query.
                        if (!(fmWithDraw.getStatus().equals(WithDrawStatusEnum.TRANSFER_SUCCESS.getCode()) || fmWithDraw.getStatus().equals(WithDrawStatusEnum.TRANSFER_FAILED.getCode()))) {
                            continue;
                        }
                        // 通过中台查询提现记录状态
                        FrameworkJsonResult<Object> result = withDrawCheckAccountService.queryTransferResult(String.valueOf(fmWithDraw.getWithDrawId()), fmWithDraw.getDeveloperId());

                        // 开始对账
                        if ("1".equals(result.getCode()) && !fmWithDraw.getStatus().equals(WithDrawStatusEnum.TRANSFER_SUCCESS.getCode())) {
                            // Platform code "1" is read as success, so this reports a local record
                            // that is not TRANSFER_SUCCESS.
                            String message = String.format("提现记录状态与中台不一致，提现记录ID：" + "%s" + ",业务方状态：" + "%s" + ",中台方状态：" + "%s", fmWithDraw.getWithDrawId(), fmWithDraw.getStatus(), result.getCode());
                            log.warn(message);
                            withDrawCheckAccountService.notifyToDingDing(message);

                        } else if ("2".equals(result.getCode()) && !fmWithDraw.getStatus().equals(WithDrawStatusEnum.TRANSFER_FAILED.getCode())) {
                            // Platform code "2" is read as failure, so this reports a local record
                            // that is not TRANSFER_FAILED.
                            String message = String.format("提现记录状态与中台不一致，提现记录ID：" + "%s" + ",业务方状态：" + "%s" + ",中台方状态：" + "%s", fmWithDraw.getWithDrawId(), fmWithDraw.getStatus(), result.getCode());
                            log.warn(message);
                            withDrawCheckAccountService.notifyToDingDing(message);
                        } else {
                            // Covers matching results and any other platform code; these are only
                            // logged at info level, with no notification.
                            String message = String.format("提现记录ID：" + "%s" + ",业务方状态：" + "%s" + ",中台方状态：" + "%s", fmWithDraw.getWithDrawId(), fmWithDraw.getStatus(), result.getCode());
                            log.info(message);
                        }
                    }
                    // Advances to the next page only after every record on the current page is
                    // handled.
                    index++;
                }
            }
        }
        // Logged on every run, including runs where the lock was not acquired.
        log.info("withDrawCheckAccountHandler run success");
    }
}
