/*
 * Every five seconds, reads the first page of up to 50 pending member-statement push records,
 * loads the member statement details for their statement ids, maps each detail into a member push
 * DTO, sends the list as one JSON string through the Feign client and then marks the pushed ids as
 * successful. The push service both supplies the pending records and takes the success mark, and
 * the detail service sits between those two calls. Any empty or null result before the outbound
 * call ends the run with nothing sent or marked.
 */
package com.teldenor.peanut.education.settle.core.job.settle;

import com.alibaba.fastjson.JSON;
import com.teldenor.peanut.education.settle.core.domain.BasePageQueryDTO;
import com.teldenor.peanut.education.settle.core.domain.PEducationStatementMemberPushDTO;
import com.teldenor.peanut.education.settle.core.domain.Pager;
import com.teldenor.peanut.education.settle.core.domain.PushStatementVO;
import com.teldenor.peanut.education.settle.core.enumrator.StatementTypeEnum;
import com.teldenor.peanut.education.settle.core.job.feignclient.OnlineOrderPushFeignClient;
import com.teldenor.peanut.education.settle.core.persistence.po.PEducationStatementMember;
import com.teldenor.peanut.education.settle.core.persistence.po.PEducationStatementPushProcessing;
import com.teldenor.peanut.education.settle.core.service.PEducationStatementMemberService;
import com.teldenor.peanut.education.settle.core.service.PushPeanutEducationStatementService;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

/**
 * 花生课堂业务和对账中心最终得到的对账单数据，定时推送(每5秒执行一次)-会员对账单-推送器
 * 
 * 
 */
@Component
public class PushPeanutEducationMemberStatementHandler {
	private static final Logger log = LoggerFactory.getLogger(PushPeanutEducationMemberStatementHandler.class);
	@Resource
	PEducationStatementMemberService pEducationStatementMemberService;
	@Resource
	PushPeanutEducationStatementService pushService;
	@Resource
	OnlineOrderPushFeignClient onlineOrderPushFeignClient;

	/**
	 * Fires at every fifth second of each minute: 0, 5, 10 and so on up to 55.
	 */
	@Scheduled(cron = "*/5 * * * * ?")
	// 任务名称:PushPeanutEducationMemberStatementHandler,描述：花生课堂-会员对账单-详情同步至花生课堂提供业务JOB,5秒一次。cron表达式:*/5 * * * * ?
	public void handler() {
		log.info("pushPeanutEducationMemberStatementHandler is running");
		PushStatementVO pushStatementVO = new PushStatementVO();
		pushStatementVO.setPageIndex(1);
		pushStatementVO.setPageSize(50);
		pushStatementVO.setRetryWaittingHours(4);// 会员对账单数据4小时后重新推送。
		// 查询待推送的会员对账单流水表记录;
		BasePageQueryDTO basePageQueryDTO = new BasePageQueryDTO();
		// A run reads only page 1 with 50 rows, so any records beyond the first 50 are not touched
		// in this run.
		basePageQueryDTO.setPageIndex(pushStatementVO.getPageIndex());
		basePageQueryDTO.setPageSize(pushStatementVO.getPageSize());
		Pager<PEducationStatementPushProcessing> pushProcessingPager = this.pushService
				.getOrderStatementPushProcessingList(StatementTypeEnum.MEMBER_STATEMENT.getCode(), basePageQueryDTO);
		// With no pager or no content there is nothing to look up, so the run stops before calling
		// the detail service.
		if (pushProcessingPager == null || pushProcessingPager.getContent() == null) {
			log.error("需要推送的处理记录列表为空:kdbStatementMember");
			return;
		}
		List<PEducationStatementPushProcessing> pushProcessingList = pushProcessingPager.getContent();
		if (pushProcessingList == null || pushProcessingList.size() <= 0) {
			log.error("需要推送的处理记录列表为空:kdbStatementMember");
			return;
		}
		// The success mark at the end takes only the ids of the details actually returned.
		List<String> idList = pushProcessingList.stream().map(PEducationStatementPushProcessing::getStatementId)
				.collect(Collectors.toList());
		// 获取会员详单数据。
		List<PEducationStatementMember> statementList = this.pEducationStatementMemberService
				.getStatementMemberDetailByIdList(idList);
		// A null or empty detail list stops the run and keeps the records pending.
		if (statementList == null || statementList.isEmpty()) {
			log.error("需要推送的处理记录列表为空:kdbStatementMember");
			return;
		}
		List<PEducationStatementMemberPushDTO> pushDTOList = new ArrayList<PEducationStatementMemberPushDTO>();
		// One DTO per detail row; unlike the company and operator pushes, no company or operator
		// commission amounts and no invoice amount are sent, only the member amounts plus the user
		// and operator ids.
		for (PEducationStatementMember pEducationStatementMember : statementList) {
			PEducationStatementMemberPushDTO pEducationStatementMemberPushDTO = new PEducationStatementMemberPushDTO();
			pEducationStatementMemberPushDTO.setAccountDate(pEducationStatementMember.getAccountDate());
			pEducationStatementMemberPushDTO
					.setCommissionAmountMemberAfter(pEducationStatementMember.getCommissionAmountMemberAfter());
			pEducationStatementMemberPushDTO
					.setCommissionAmountMemberBefore(pEducationStatementMember.getCommissionAmountMemberBefore());
			pEducationStatementMemberPushDTO.setCompanyId(pEducationStatementMember.getCompanyId());
			// The DTO's operator field takes the row's operator id.
			pEducationStatementMemberPushDTO.setOperator(pEducationStatementMember.getOperatorId());
			pEducationStatementMemberPushDTO.setUserId(pEducationStatementMember.getUserId());
			pEducationStatementMemberPushDTO.setStatementId(pEducationStatementMember.getStatementId());
			pushDTOList.add(pEducationStatementMemberPushDTO);
		}
		// The JSON array holds one object per DTO and is logged in full before sending.
		String jsonData = JSON.toJSONString(pushDTOList);
		log.info("kdbStatementMember,data:" + jsonData);
		// An exception here skips the success mark below, so this batch is left unmarked.
		onlineOrderPushFeignClient.kdbStatementMember(jsonData);
		// 更新推送记录为成功。
		pushService.onStatementPushSuccess(StatementTypeEnum.MEMBER_STATEMENT, statementList.stream()
				.map(PEducationStatementMember::getStatementId).collect(Collectors.toList()));
		log.info("pushPeanutEducationMemberStatementHandler run success");
	}

}
