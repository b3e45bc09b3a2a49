/*
 * Every three seconds, reads the stored sync timestamp for the YX balance type, then pages through
 * YX balance rows selected by that timestamp. For each page it looks up the Zy balance rows for
 * the same member ids and passes both lists to the sync service. The loop ends at the first null
 * or empty page.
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

/**
 * 
 * 描述 ：余额信息同步【每3秒执行一次】。
 *
 *
 */
@Component
public class YXBalanceSyncOnlineHandler {
	private static final Logger log = LoggerFactory.getLogger(YXBalanceSyncOnlineHandler.class);
	@Resource
	BalanceSyncService balanceSyncService;
	@Resource
	BalanceService balanceService;

	@Scheduled(cron = "*/3 * * * * ?")
	// 任务名称:yxBalanceSyncOnlineHandler,描述：花生课堂提供业务余额信息同步,3秒一次。cron表达式:*/3 * * * * ?
	public void handler() {
		log.info("yxBalanceSyncOnlineHandler is running");
		// 查询余额定位时间戳。
		Long bizTime = balanceSyncService.getSyncBalanceBizTime(SynchronizeOrderIncomeTypeEnum.YX_BALANCE.getCode());
		int afterSecond = 0;
		int pageSize = 50;
		// 向前位移。
		bizTime = DateUtil.date(new Date(bizTime)).offset(DateField.SECOND, -1 * afterSecond).getTime();
		// 分页查询余额数据。
		int pageIndex = 0;
		// The loop's only exit is the break on a null or empty page.
		while (true) {
			List<BalanceEntity> balanceEntitiesYx = balanceService.getBalanceEntitiesYx(pageIndex, pageSize, bizTime);
			if (balanceEntitiesYx ==null || balanceEntitiesYx.size() <= 0) {
				break;
			}
			List<String> memberIds = balanceEntitiesYx.stream().map(BalanceEntity::getMemberId).collect(Collectors.toList());
			// Zy rows are fetched by the member ids of this page only.
			List<BalanceEntity> balanceEntitiesZy = this.balanceService.getBalanceEntitiesZy(memberIds);
			// 同步余额数据。
			this.balanceSyncService.syncBalance(true, balanceEntitiesYx, balanceEntitiesZy, SynchronizeOrderIncomeTypeEnum.YX_BALANCE);
			++pageIndex;
		}
		log.info(" run yxBalanceSyncOnlineHandler success");
	}
}
