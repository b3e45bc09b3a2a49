/*
 * Three times a day, runs ExpressOrderIncomeSyncService.orderSync. It logs an error when the call
 * reports false and a success line otherwise.
 */
package com.teldenor.peanut.education.settle.core.job.income;

import com.teldenor.peanut.education.settle.core.service.income.ExpressOrderIncomeSyncService;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Description;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

/**
 * 修复直邮订单收益同步
 */
@Description("修复直邮订单收益同步")
@Component
public class RepairExpressOrderSyncHandler {
    private static final Logger log = LoggerFactory.getLogger(RepairExpressOrderSyncHandler.class);

    @Resource
    ExpressOrderIncomeSyncService expressOrderIncomeSyncService;

    /**
     * Fires at 00:00, 03:00 and 05:00 each day in the scheduler's default time zone. No lock
     * guards it, so each running instance calls orderSync.
     */
    @Scheduled(cron = "0 0 0,3,5 * * ?")
    public void handler() {
        boolean isSuccess =  expressOrderIncomeSyncService.orderSync();
        if (!isSuccess) {
            log.error("修复直邮订单收益同步失败");
            return;
        }
        log.info("run repairExpressOrderSyncHandler success");
    }
}
