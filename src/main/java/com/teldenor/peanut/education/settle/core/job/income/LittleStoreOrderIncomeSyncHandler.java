/*
 * Every ten seconds, takes the stored little-store income sync time from TOrderIncomeSyncService
 * and shifts it one minute earlier. Under a remote JetCache lock it walks OrderIncomeRecord pages
 * from LittleStoreOrderIncomeSyncService and passes each non-empty page to saveLittleOrderToQueue.
 * A failed save stops the run; an empty or null page ends it normally.
 */
package com.teldenor.peanut.education.settle.core.job.income;

import cn.hutool.core.date.DateField;
import cn.hutool.core.date.DateUtil;

import com.alibaba.fastjson.JSON;
import com.alicp.jetcache.AutoReleaseLock;
import com.alicp.jetcache.Cache;
import com.alicp.jetcache.anno.CacheType;
import com.alicp.jetcache.anno.CreateCache;
import com.teldenor.peanut.education.settle.core.domain.LogDisplayListConfig;
import com.teldenor.peanut.education.settle.core.domain.SynchronizeOrderListDTO;
import com.teldenor.peanut.education.settle.core.enumrator.SynchronizeOrderIncomeTypeEnum;
import com.teldenor.peanut.education.settle.core.persistence.po.OrderIncomeRecord;
import com.teldenor.peanut.education.settle.core.service.income.LittleStoreOrderIncomeSyncService;
import com.teldenor.peanut.education.settle.core.service.income.TOrderIncomeSyncService;

import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Description;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

/**
 * 小店历史收益同步处理的定时任务
 */
@Description("小店历史订单收益同步")
@Component
public class LittleStoreOrderIncomeSyncHandler {
    private static final Logger log = LoggerFactory.getLogger(LittleStoreOrderIncomeSyncHandler.class);

    @Resource
    LittleStoreOrderIncomeSyncService littleStoreOrderIncomeSyncService;

    @Resource
    TOrderIncomeSyncService tOrderIncomeSyncService;

    /**
     * Holds only the lock entries. Keys are prefixed sync_littlestore_ and end with the shifted
     * bizTime, so a change in the stored time yields a new key.
     */
    @CreateCache(cacheType = CacheType.REMOTE)
    public Cache<String, String> syncLittleOrderCache;

    @Autowired
    private LogDisplayListConfig logDisplayListConfig;

    /**
     * Seconds come first in this cron, so it fires at seconds 0, 10, 20 and so on. The stored
     * bizTime must be non-null for the unboxing in new Date(bizTime) below.
     */
    @Scheduled(cron = "*/10 * * * * ?")
    public void handler() {
        //查询收益表定时同步参数
        Long bizTime = tOrderIncomeSyncService.getSyncOrderBizTime(SynchronizeOrderIncomeTypeEnum.LITTLE_STORE_INCOME.getCode());
        // Look-back in seconds, so 60 shifts bizTime back one minute. For example, 1,000,000 ms
        // becomes 940,000 ms.
        int afterSecond = 60;
        int pageSize = 50;
        // The same true value goes with every page saved in this run.
        boolean isSetupSyncTime = true;
        //加此步操作防止订单遗漏
        bizTime = DateUtil.date(new Date(bizTime)).offset(DateField.SECOND, -1 * afterSecond).getTime();
        // If another holder has the same key, tryLock returns null. The try block then skips
        // close, and the method reaches the success log with nothing done. The 300-second expiry
        // frees a key that is never released.
        try (AutoReleaseLock lock = syncLittleOrderCache.tryLock("sync_littlestore_" + bizTime, 300, TimeUnit.SECONDS)) {
            if (lock != null) {
                //初始化查询参数
                SynchronizeOrderListDTO synchronizeOrderListDTO = new SynchronizeOrderListDTO();
                synchronizeOrderListDTO.setBizTime(bizTime);
                int pageIndex = 1;
                // Pages of 50 from index 1 with a fixed bizTime. The loop ends on a null or empty
                // page.
                while (true) {
                    synchronizeOrderListDTO.setPageIndex(pageIndex);
                    synchronizeOrderListDTO.setPageSize(pageSize);
                    log.info("小店订单收益同步,请求参数：" + JSON.toJSONString(synchronizeOrderListDTO));
                    //获取小店历史订单收益列表
                    List<OrderIncomeRecord> orderIncomeRecords = littleStoreOrderIncomeSyncService.getLittleStoreOrder(synchronizeOrderListDTO);
                    if (orderIncomeRecords == null || orderIncomeRecords.size() <= 0) {
                        break;
                    }
                    // Full page contents are logged only when the display flag is on.
                    if (logDisplayListConfig.getIsDisplayList()) {
                        log.info("获取需要处理的小店订单列表,getLittleStoreOrder：" + JSON.toJSONString(orderIncomeRecords));
                    }
                    boolean isSuccess = tOrderIncomeSyncService.saveLittleOrderToQueue(orderIncomeRecords, isSetupSyncTime);
                    if (!isSuccess) {
                        log.error("保存小店订单失败");
                        // Return inside try-with-resources still releases the lock; pages after
                        // the failed one wait for a later run.
                        return;
                    }
                    pageIndex++;
                }
            }
        }
        // Reached after an empty or null page, or when the lock was not taken.
        log.info("run littleStoreOrderIncomeSyncHandler success");
    }
}
