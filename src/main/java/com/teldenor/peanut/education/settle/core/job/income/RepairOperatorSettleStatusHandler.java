package com.teldenor.peanut.education.settle.core.job.income;

import com.teldenor.peanut.education.settle.core.service.income.TOrderIncomeSyncService;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Description;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

/**
 * 修复自营收益运营商结算状态
 */
@Description("修复自营收益运营商结算状态")
@Component
public class RepairOperatorSettleStatusHandler {
    private static final Logger log = LoggerFactory.getLogger(RepairOperatorSettleStatusHandler.class);

    @Resource
    TOrderIncomeSyncService tOrderIncomeSyncService;

    /**
     * Runs once a day at 03:00. The returned row count is not checked, so the success line is
     * logged whenever the call does not throw.
     */
    @Scheduled(cron = "0 0 3 * * ?")
    public void handler() {
        tOrderIncomeSyncService.updateSettleStatus();
        log.info("run repairOperatorSettleStatusHandler success");
    }
}
