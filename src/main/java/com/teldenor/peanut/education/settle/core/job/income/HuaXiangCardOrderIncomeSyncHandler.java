/*
 * Every five seconds, takes the stored card-income sync time from TOrderIncomeSyncService and
 * shifts it one minute earlier. Under a remote JetCache lock it pages through
 * HuaXiangCardOrderIncomeSyncService.getHuaXiangCardOrder and passes each non-empty page to
 * saveHuaXiangCardOrderToQueue. The first failed save ends the run, and later pages stay
 * unrequested until a later tick.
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
import com.teldenor.peanut.education.settle.core.persistence.po.TQykSyncOrderCommissionDetail;
import com.teldenor.peanut.education.settle.core.service.income.HuaXiangCardOrderIncomeSyncService;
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
 * 花享卡订单收益同步处理的定时任务
 */
@Description("花享卡订单收益同步")
@Component
public class HuaXiangCardOrderIncomeSyncHandler {
    private static final Logger log = LoggerFactory.getLogger(HuaXiangCardOrderIncomeSyncHandler.class);

    @Resource
    TOrderIncomeSyncService tOrderIncomeSyncService;

    @Resource
    HuaXiangCardOrderIncomeSyncService huaXiangCardOrderIncomeSyncService;

    /**
     * This cache is used only for its lock. The key holds the shifted bizTime, so two runs contend
     * only while the stored time is the same.
     */
    @CreateCache(cacheType = CacheType.REMOTE)
    public Cache<String, String> syncHuaXiangCardOrderCache;

    @Autowired
    private LogDisplayListConfig logDisplayListConfig;


    @Scheduled(cron = "*/5 * * * * ?")
    public void handler() {
        //查询收益表定时同步参数
        Long bizTime = tOrderIncomeSyncService.getSyncOrderBizTime(SynchronizeOrderIncomeTypeEnum.HUA_XIANG_CARD_INCOME.getCode());
        // Sixty-second look-back: a stored 300,000 ms becomes 240,000 ms. A null stored time would
        // fail at the unboxing in new Date(bizTime) before any lock is tried.
        int afterSecond = 60;
        int pageSize = 50;
        boolean isSetupSyncTime = true;
        //加此步操作防止订单遗漏
        bizTime = DateUtil.date(new Date(bizTime)).offset(DateField.SECOND, -1 * afterSecond).getTime();
        // A null lock means the key is held elsewhere. Java skips close for a null resource, and
        // the method goes straight to the success log. The lock lapses after 300 seconds if it is
        // not released.
        try (AutoReleaseLock lock = syncHuaXiangCardOrderCache.tryLock("sync_education_" + bizTime, 300, TimeUnit.SECONDS)) {
            if (lock != null) {
                //初始化查询参数
                SynchronizeOrderListDTO synchronizeOrderListDTO = new SynchronizeOrderListDTO();
                synchronizeOrderListDTO.setBizTime(bizTime);
                int pageIndex = 1;
                // Walks pages from index 1 with the same bizTime until a page comes back null or
                // empty.
                while (true) {
                    synchronizeOrderListDTO.setPageIndex(pageIndex);
                    synchronizeOrderListDTO.setPageSize(pageSize);
                    log.info("花享卡订单收益同步,请求参数：" + JSON.toJSONString(synchronizeOrderListDTO));
                    //获取花享卡订单列表
                    List<TQykSyncOrderCommissionDetail> tQykSyncOrderCommissionDetails = huaXiangCardOrderIncomeSyncService.getHuaXiangCardOrder(synchronizeOrderListDTO);
                    if (tQykSyncOrderCommissionDetails == null || tQykSyncOrderCommissionDetails.size() <= 0) {
                        break;
                    }
                    // The whole page is serialized only when the display flag is set, so routine
                    // logs carry just the request line.
                    if (logDisplayListConfig.getIsDisplayList()) {
                        log.info("获取需要处理的花享卡订单列表,getPeanutEducationOrder：" + JSON.toJSONString(tQykSyncOrderCommissionDetails));
                    }
                    boolean isSuccess = tOrderIncomeSyncService.saveHuaXiangCardOrderToQueue(tQykSyncOrderCommissionDetails, isSetupSyncTime);
                    if (!isSuccess) {
                        log.error("保存花享卡订单失败");
                        // Leaving through return still closes the lock, but the success line below
                        // is not logged for this run.
                        return;
                    }
                    pageIndex++;
                }
            }
        }
        // Logged after an empty page ends the loop, and also when no lock was taken.
        log.info("run huaXiangCardOrderIncomeSyncHandler success");
    }
}
