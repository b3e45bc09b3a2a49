/*
 * Every three seconds, calls saveOrderIncomeToDB on TOrderIncomeSyncService with a fixed argument
 * string, taking no lock and checking no result.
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
 * 订单收益同步处理的定时任务
 */
@Description("订单收益同步")
@Component
public class OrderIncomeSyncHandler {
    private static final Logger log = LoggerFactory.getLogger(OrderIncomeSyncHandler.class);
    @Resource
    TOrderIncomeSyncService tOrderIncomeSyncService;

    @Scheduled(cron = "*/3 * * * * ?")
    public void handler() {
        // The service reads the pipe-separated argument. The success line follows whenever this
        // call returns without throwing.
        tOrderIncomeSyncService.saveOrderIncomeToDB("1|1|5");
        log.info("run orderIncomeSyncHandler success");
    }
}
