/*
 * Every three seconds, reads the stored sync time for the ZY_BALANCE type and pages through ZY
 * balance entities from that time on, 50 at a time. For each page it collects the distinct member
 * ids, reloads those members' ZY balances and their YX balances, and hands both lists to the sync
 * service. The loop stops at the first null or empty page. The start time is read once per run, so
 * a sync time written during the run only takes effect on the next run.
 */
package com.teldenor.peanut.education.settle.core.job.settle;

import cn.hutool.core.date.DateField;
import cn.hutool.core.date.DateUtil;

import com.teldenor.peanut.education.settle.core.enumrator.SynchronizeOrderIncomeTypeEnum;
import com.teldenor.peanut.education.settle.core.persistence.po.BalanceEntity;
import com.teldenor.peanut.education.settle.core.service.BalanceService;
import com.teldenor.peanut.education.settle.core.service.BalanceSyncService;

import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

@Component
public class ZYBalanceSyncOnlineHandler {

    private static final Logger log = LoggerFactory.getLogger(ZYBalanceSyncOnlineHandler.class);

    @Resource
    BalanceSyncService balanceSyncService;

    @Resource
    BalanceService balanceService;

    /**
     * Spring cron with a seconds field: it fires at seconds 0, 3, 6 and so on up to 57 of every
     * minute.
     */
    @Scheduled(cron = "*/3 * * * * ?")
    public void handler() {
        log.info("zyBalanceSyncOnlineHandler is running");

        //1.获取当前最新时间
        Long bizTime = balanceSyncService.getSyncBalanceBizTime(SynchronizeOrderIncomeTypeEnum.ZY_BALANCE.getCode());
        // Seconds to subtract from the stored sync time before paging.
        int afterSecond=0;
        int pageSize=50;
        // With afterSecond at 0 the offset is 0 seconds and bizTime is unchanged. A value of 5
        // would move the start 5 seconds earlier. Unboxing bizTime here requires the sync service
        // to return a non-null time.
        bizTime =  DateUtil.date(new Date(bizTime)).offset(DateField.SECOND, -1 * afterSecond).getTime();
        // The page index starts at 0 and grows by one per loop pass, so with pageSize 50 the third
        // pass asks for page 2.
        int pageIndex=0;

        // 获取ZyBalance
        while (true){
            List<BalanceEntity> balanceEntitiesZy = balanceService.getBalanceEntitiesZy(pageIndex,pageSize,bizTime);
            // This is the loop's only exit, so a run ends only when the service returns a null or
            // empty page.
            if (balanceEntitiesZy==null||balanceEntitiesZy.size()<=0){
                break;
            }
            // Members with several rows on a page are looked up once. For example, 50 rows for 20
            // members give 20 ids.
            List<String> memberIds = balanceEntitiesZy.stream().map(BalanceEntity::getMemberId).distinct().collect(Collectors.toList());
            // 同步 新的ZyBalance
            List<BalanceEntity> balanceEntitiesZyBal = balanceService.getBalanceEntitiesZy(memberIds);
            //获取该用户的balance
            List<BalanceEntity> balanceEntitiesYx = balanceService.getBalanceEntitiesYx(memberIds);
            // The sync receives the freshly reloaded ZY balances, not the page rows themselves,
            // together with the YX balances of the same members.
            balanceSyncService.syncBalance(true, balanceEntitiesZyBal, balanceEntitiesYx,SynchronizeOrderIncomeTypeEnum.ZY_BALANCE);
            pageIndex++;
        }
        log.info(" run zyBalanceSyncOnlineHandler success");
    }
}
