/*
 * Every five seconds, reads the stored express-income sync time from TOrderIncomeSyncService and
 * moves it back by a look-back window. Then, under a remote lock, it walks express-order
 * commission pages from ExpressOrderIncomeSyncService and hands each page to
 * TOrderIncomeSyncService for queueing. The lock key carries the shifted time, so runs share a
 * lock only while the stored time is unchanged. A failed save is logged and paging continues.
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
import com.teldenor.peanut.education.settle.core.persistence.po.SExpressSettleOrderCommissionDetail;
import com.teldenor.peanut.education.settle.core.service.income.ExpressOrderIncomeSyncService;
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
 * 直邮订单收益同步处理的定时任务
 */
@Description("直邮订单收益同步")
@Component
public class ExpressOrderIncomeSyncHandler {
    private static final Logger log = LoggerFactory.getLogger(ExpressOrderIncomeSyncHandler.class);

    @Resource
    TOrderIncomeSyncService tOrderIncomeSyncService;

    @Resource
    ExpressOrderIncomeSyncService expressOrderIncomeSyncService;

    @CreateCache(cacheType = CacheType.REMOTE)
    Cache<String, String> syncExpressOrderCache;

    @Autowired
    private LogDisplayListConfig logDisplayListConfig;


    /**
     * Spring's six-field cron starts with seconds, so this fires at seconds 0, 5, 10 and so on of
     * every minute.
     */
    @Scheduled(cron = "*/5 * * * * ?")
    public void handler() {
        //查询收益表定时同步参数
        Long bizTime = tOrderIncomeSyncService.getSyncOrderBizTime(SynchronizeOrderIncomeTypeEnum.EXPRESS_INCOME.getCode());
        // Look-back in seconds: a stored bizTime of 120,000 ms becomes 60,000 ms, so records near
        // the last boundary are requested again. The stored value must be non-null, since new
        // Date(bizTime) unboxes it.
        Integer afterSecond = 60;
        Integer pageSize = 50;
        Boolean isSetupSyncTime = true;
        //加此步操作防止订单数据遗漏
        bizTime = DateUtil.date(new Date(bizTime)).offset(DateField.SECOND, -1 * afterSecond).getTime();
        // tryLock gives null when the key is already held. Try-with-resources skips close on a
        // null resource, so the run then ends at the success log without doing any work. The
        // 300-second expiry frees the key if it is never released.
        try (AutoReleaseLock lock = syncExpressOrderCache.tryLock("sync_express_" + bizTime, 300, TimeUnit.SECONDS)) {
            if (lock != null) {
                //初始化查询参数
                SynchronizeOrderListDTO synchronizeOrderListDTO = new SynchronizeOrderListDTO();
                synchronizeOrderListDTO.setBizTime(bizTime);
                int pageIndex = 1;
                // Reads pages of 50 from index 1 until a null or empty page comes back. bizTime
                // stays fixed across pages.
                while (true) {
                    synchronizeOrderListDTO.setPageIndex(pageIndex);
                    synchronizeOrderListDTO.setPageSize(pageSize);
                    log.info("直邮订单收益同步,请求参数：" + JSON.toJSONString(synchronizeOrderListDTO));
                    //获取直邮订单列表
                    List<SExpressSettleOrderCommissionDetail> sExpressSettleOrderCommissionDetails = expressOrderIncomeSyncService.getPeanutExpressOrder(synchronizeOrderListDTO);
                    if (sExpressSettleOrderCommissionDetails == null || sExpressSettleOrderCommissionDetails.size() <= 0) {
                        break;
                    }
                    if (logDisplayListConfig.getIsDisplayList()) {
                        log.info("获取需要处理的直邮订单列表,getPeanutExpressOrder：" + JSON.toJSONString(sExpressSettleOrderCommissionDetails));
                    }
                    boolean isSuccess = tOrderIncomeSyncService.savePeanutExpressOrderToQueue(sExpressSettleOrderCommissionDetails, isSetupSyncTime);
                    // A failed save does not stop the loop here; the next page index is still
                    // requested.
                    if (!isSuccess) {
                        log.error("保存直邮订单失败");
                    }
                    pageIndex++;
                }
            }
        }
        // Also reached when the lock was not obtained, so this line does not mean a page was
        // processed.
        log.info("run expressOrderIncomeSyncHandler success");
    }
}
