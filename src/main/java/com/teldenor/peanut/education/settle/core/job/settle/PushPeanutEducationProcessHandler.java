/*
 * Every five seconds, walks each statement type, reads the first page of up to 8 push
 * acknowledgement records, and passes each record to the ack service. Records the ack service does
 * not report as handled, and whose create time is more than 4 hours old, have their statement ids
 * collected and handed back to the push service for a retry push, one call per type. The cut-off
 * time is computed once per run and shared by all types.
 */
package com.teldenor.peanut.education.settle.core.job.settle;

import com.alibaba.fastjson.JSON;
import com.teldenor.peanut.education.settle.core.domain.BasePageQueryDTO;
import com.teldenor.peanut.education.settle.core.domain.Pager;
import com.teldenor.peanut.education.settle.core.domain.PushStatementVO;
import com.teldenor.peanut.education.settle.core.enumrator.StatementTypeEnum;
import com.teldenor.peanut.education.settle.core.persistence.po.PEducationStatementPushProcessingAck;
import com.teldenor.peanut.education.settle.core.service.PeanutEducationStatementAckService;
import com.teldenor.peanut.education.settle.core.service.PushPeanutEducationStatementService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Description;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

/**
 * 花生课代表对账单推送后续处理(每5秒执行一次)
 *
 */
@Description("花生课代表对账单推送后续处理")
@Component
public class PushPeanutEducationProcessHandler {
	private static final Logger log = LoggerFactory.getLogger(PushPeanutEducationProcessHandler.class);
	@Resource
	PushPeanutEducationStatementService pushService;
	@Resource
	PeanutEducationStatementAckService peanutEducationStatementAckService;

	// 任务名称:PushPeanutEducationProcessHandler,描述：花生课代表对账单推送后续处理, 5秒一次。cron表达式:*/5 * * * * ?
	@Scheduled(cron = "*/5 * * * * ?")
	public void handler() {
		log.info("pushPeanutEducationProcessHandler is running");
		PushStatementVO pushStatementVO = new PushStatementVO();
		pushStatementVO.setPageIndex(1);
		pushStatementVO.setPageSize(8);
		// This value is what sets the cut-off below.
		pushStatementVO.setRetryWaittingHours(4);// 等待接方处理的时间（小时），超时未确认则触发重新推送。
		BasePageQueryDTO pageQueryDTO = new BasePageQueryDTO();
		pageQueryDTO.setPageIndex(pushStatementVO.getPageIndex());
		pageQueryDTO.setPageSize(pushStatementVO.getPageSize());
		// 转为超时的时间戳。
		Calendar calendar = Calendar.getInstance();
		// Subtracting 4 hours gives the cut-off: with the clock at 14:00 it is 10:00, so an ack
		// created at 09:30 can be retried and one created at 11:00 cannot yet.
		calendar.setTime(new Date(System.currentTimeMillis()));
		// 向前推算等待时间，单位小时。
		calendar.add(Calendar.HOUR, -1 * pushStatementVO.getRetryWaittingHours());
		// Epoch milliseconds, so it compares directly with the long create time on each ack.
		long timeOutTime = calendar.getTime().getTime();
		for (StatementTypeEnum statementTypeEnum : StatementTypeEnum.values()) {
			// 逐一取对账单推送后的未确认数据。
			Pager<PEducationStatementPushProcessingAck> pushProcessingAckPager = this.pushService
					.getOrderStatementPushProcessingAckList(statementTypeEnum.getCode(), pageQueryDTO);
			if (pushProcessingAckPager.getContent() != null) {
				List<PEducationStatementPushProcessingAck> pushProcessingAckList = pushProcessingAckPager.getContent();
				List<String> retryList = new ArrayList<>();
				for (PEducationStatementPushProcessingAck ack : pushProcessingAckList) {
					// 逐一判断处理。
					boolean isSuccessPush = this.peanutEducationStatementAckService.batchAckDelete(ack);
					if (!isSuccessPush) {
						// 4小时后检查对账单是否执行了推送成功。
						if (ack.getCreateTime() < timeOutTime) {
							retryList.add(ack.getStatementId());
						}
					}
				}
				// Nothing is sent for a type whose records were all handled or are still too new.
				if (retryList.size() > 0) {
					String jsonData = JSON.toJSONString(retryList);
					log.info(statementTypeEnum.getMsg() + ",retryStatementPush,data:" + jsonData);
					// 重新推送超时未确认的对账单。
					pushService.retryStatementPush(statementTypeEnum, retryList);
				}
			}
		}
		log.info("pushPeanutEducationProcessHandler run success");
	}
}
