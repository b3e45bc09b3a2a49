/*
 * Every 30 seconds, calls repairTeamLeaderIdForExpress on TOrderIncomeSyncService with a fixed
 * argument string, without a lock or any result check.
 */
package com.teldenor.peanut.education.settle.core.job.income;

import com.teldenor.peanut.education.settle.core.service.income.TOrderIncomeSyncService;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Description;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

/**
 * 修复直邮团长id转为日记id
 */
@Description("修复直邮团长id转为日记id")
@Component
public class RepairExpressOrderTeamLeaderHandler {
    private static final Logger log = LoggerFactory.getLogger(RepairExpressOrderTeamLeaderHandler.class);

    @Resource
    TOrderIncomeSyncService tOrderIncomeSyncService;

    @Scheduled(cron = "*/30 * * * * ?")
    public void handler() {
        // The service reads the pipe-separated argument. The success line is logged whenever the
        // call does not throw.
        tOrderIncomeSyncService.repairTeamLeaderIdForExpress("1|5");
        log.info("run repairExpressOrderTeamLeaderHandler success");
    }
}
