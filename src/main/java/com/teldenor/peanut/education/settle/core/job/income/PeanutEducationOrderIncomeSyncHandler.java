/*
 * Every eight seconds, takes the stored PEANUT_EDUCATION_INCOME sync time from
 * TOrderIncomeSyncService and shifts it 30 seconds earlier. Under a remote JetCache lock it pages
 * through getPeanutEducationOrder and passes each non-empty page of TSyncOrderAllCommissionDetail
 * to savePeanutEducationOrderToQueue. The first failed save ends the run; an empty or null page
 * ends it normally.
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
import com.teldenor.peanut.education.settle.core.persistence.po.TSyncOrderAllCommissionDetail;
import com.teldenor.peanut.education.settle.core.service.income.PeanutEducationOrderIncomeSyncService;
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
 * 花生课代表订单收益同步处理的定时任务
 */
@Description("花生课代表订单收益同步")
@Component
public class PeanutEducationOrderIncomeSyncHandler {
    private static final Logger log = LoggerFactory.getLogger(PeanutEducationOrderIncomeSyncHandler.class);

    @Resource
    TOrderIncomeSyncService tOrderIncomeSyncService;

    @Resource
    PeanutEducationOrderIncomeSyncService peanutEducationOrderIncomeSyncService;

    /**
     * Used only for its lock. The key is sync_education_ plus the shifted bizTime, so runs contend
     * only while the stored time stays the same.
     */
    @CreateCache(cacheType = CacheType.REMOTE)
    Cache<String, String> syncPeanutOrderCache;

    @Autowired
    private LogDisplayListConfig logDisplayListConfig;


    /**
     * Seconds lead this cron, so it fires at seconds 0, 8, 16 and so on up to 56, then at 0 of the
     * next minute, leaving a four-second gap there.
     */
    @Scheduled(cron = "*/8 * * * * ?")
    public void handler() {
        //查询收益表定时同步参数
        Long bizTime = tOrderIncomeSyncService.getSyncOrderBizTime(SynchronizeOrderIncomeTypeEnum.PEANUT_EDUCATION_INCOME.getCode());
        // Thirty-second look-back: a stored 100,000 ms becomes 70,000 ms. The stored value must be
        // non-null, since new Date(bizTime) unboxes it.
        int afterSecond = 30;
        int pageSize = 50;
        Boolean isSetupSyncTime = true;
        //加此步操作防止订单遗漏
        bizTime = DateUtil.date(new Date(bizTime)).offset(DateField.SECOND, -1 * afterSecond).getTime();
        // tryLock gives null if the key is held. The null resource is not closed, and the method
        // logs success without doing any work. The lock lapses after 300 seconds if it is not
        // released.
        try (AutoReleaseLock lock = syncPeanutOrderCache.tryLock("sync_education_" + bizTime, 300, TimeUnit.SECONDS)) {
            if (lock != null) {
                //初始化查询参数
                SynchronizeOrderListDTO synchronizeOrderListDTO = new SynchronizeOrderListDTO();
                synchronizeOrderListDTO.setBizTime(bizTime);
                int pageIndex = 1;
                // Walks pages of 50 from index 1 with bizTime fixed. The loop ends on a null or
                // empty page.
                while (true) {
                    synchronizeOrderListDTO.setPageIndex(pageIndex);
                    synchronizeOrderListDTO.setPageSize(pageSize);
                    log.info("花生课代表订单收益同步,请求参数：" + JSON.toJSONString(synchronizeOrderListDTO));
                    //获取花生课代表订单列表
                    List<TSyncOrderAllCommissionDetail> tSyncOrderAllCommissionDetails = peanutEducationOrderIncomeSyncService.getPeanutEducationOrder(synchronizeOrderListDTO);
                    if (tSyncOrderAllCommissionDetails == null || tSyncOrderAllCommissionDetails.size() <= 0) {
                        break;
                    }
                    // Serializes the whole page only when the display flag is set.
                    if (logDisplayListConfig.getIsDisplayList()) {
                        log.info("获取需要处理的课代表订单列表,getPeanutEducationOrder：" + JSON.toJSONString(tSyncOrderAllCommissionDetails));
                    }
                    boolean isSuccess = tOrderIncomeSyncService.savePeanutEducationOrderToQueue(tSyncOrderAllCommissionDetails, isSetupSyncTime);
                    if (!isSuccess) {
                        log.error("保存课代表订单失败");
                        // The return still closes the lock through try-with-resources, and the
                        // success line below is skipped.
                        return;
                    }
                    pageIndex++;
                }
            }
        }
        // Logged after a normal end of paging or when the lock was not taken.
        log.info("run peanutEducationOrderIncomeSyncHandler success");
    }
}
