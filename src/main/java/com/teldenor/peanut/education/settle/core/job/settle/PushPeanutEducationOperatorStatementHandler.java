/*
 * Every five seconds, reads the first page of up to 50 pending operator-statement push records,
 * loads the operator statement details for their statement ids, maps each detail into an operator
 * push DTO, sends the list as one JSON string through the Feign client and then marks the pushed
 * ids as successful. The pending-record query and the success mark go through the push service,
 * with the detail service and the outbound call between them. An empty or null result before the
 * outbound call ends the run with nothing sent or marked.
 */
package com.teldenor.peanut.education.settle.core.job.settle;

import com.alibaba.fastjson.JSON;
import com.teldenor.peanut.education.settle.core.domain.BasePageQueryDTO;
import com.teldenor.peanut.education.settle.core.domain.PEducationStatementOperatorPushDTO;
import com.teldenor.peanut.education.settle.core.domain.Pager;
import com.teldenor.peanut.education.settle.core.domain.PushStatementVO;
import com.teldenor.peanut.education.settle.core.enumrator.StatementTypeEnum;
import com.teldenor.peanut.education.settle.core.job.feignclient.OnlineOrderPushFeignClient;
import com.teldenor.peanut.education.settle.core.persistence.po.PEducationStatementOperator;
import com.teldenor.peanut.education.settle.core.persistence.po.PEducationStatementPushProcessing;
import com.teldenor.peanut.education.settle.core.service.PEducationStatementOperatorService;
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
 * 花生课堂业务和对账中心最终得到的对账单数据，定时推送(每5秒执行一次)-运营公司对账单-推送器
 * 
 * 
 */
@Component
public class PushPeanutEducationOperatorStatementHandler {
	private static final Logger log = LoggerFactory.getLogger(PushPeanutEducationOperatorStatementHandler.class);
	@Resource
	PEducationStatementOperatorService pEducationStatementOperatorService;
	@Resource
	PushPeanutEducationStatementService pushService;
	@Resource
	OnlineOrderPushFeignClient onlineOrderPushFeignClient;

	/**
	 * Fires at every fifth second of each minute, the same schedule as the company and member
	 * pushes.
	 */
	@Scheduled(cron = "*/5 * * * * ?")
	// 任务名称:PushPeanutEducationOperatorStatementHandler,描述：花生课堂-运营公司对账单-详情同步至花生课堂提供业务JOB,5秒一次。cron表达式:*/5 * * * * ?
	public void handler() {
		log.info("pushPeanutEducationOperatorStatementHandler is running");
		PushStatementVO pushStatementVO = new PushStatementVO();
		pushStatementVO.setPageIndex(1);
		pushStatementVO.setPageSize(50);
		pushStatementVO.setRetryWaittingHours(1);
		// 运营公司对账单数据1小时后重新推送。
		// 查询待推送的运营公司对账单流水表记录;
		BasePageQueryDTO basePageQueryDTO = new BasePageQueryDTO();
		// Page 1 with size 50: a run handles at most the first 50 pending records returned.
		basePageQueryDTO.setPageIndex(pushStatementVO.getPageIndex());
		basePageQueryDTO.setPageSize(pushStatementVO.getPageSize());
		Pager<PEducationStatementPushProcessing> pushProcessingPager = this.pushService
				.getOrderStatementPushProcessingList(StatementTypeEnum.OPERATOR_STATEMENT.getCode(),
						basePageQueryDTO);
		// Null pager, null content and an empty page are all handled by this one check, each
		// ending the run before the detail lookup.
		if (pushProcessingPager == null || pushProcessingPager.getContent() == null
				|| pushProcessingPager.getContent().size() <= 0) {
			log.error("需要推送的处理记录列表为空:kdbStatementOperator。");
			return;
		}
		// The success mark at the end takes only the ids of the details actually returned.
		List<String> idList = pushProcessingPager.getContent().stream()
				.map(PEducationStatementPushProcessing::getStatementId).collect(Collectors.toList());
		// 获取运营公司详单数据。
		List<PEducationStatementOperator> statementList = this.pEducationStatementOperatorService
				.getStatementOperatorDetailByIdList(idList);
		// A null or empty detail list stops the run and keeps the records pending.
		if (statementList == null || statementList.isEmpty()) {
			log.error("需要推送的处理记录列表为空:kdbStatementOperator");
			return;
		}
		List<PEducationStatementOperatorPushDTO> pushDTOList = new ArrayList<PEducationStatementOperatorPushDTO>();
		// One DTO per detail row, in the returned order; the company, operator and member
		// commission amounts, before and after settlement, are all copied unchanged, but no
		// invoice amount is computed here.
		for (PEducationStatementOperator pEducationStatementOperator : statementList) {
			PEducationStatementOperatorPushDTO pEducationStatementOperatorPushDTO = new PEducationStatementOperatorPushDTO();
			pEducationStatementOperatorPushDTO.setAccountDate(pEducationStatementOperator.getAccountDate());
			pEducationStatementOperatorPushDTO
					.setCommissionAmount(pEducationStatementOperator.getCommissionAmount());
			pEducationStatementOperatorPushDTO.setCommissionAmountOperatorAfter(
					pEducationStatementOperator.getCommissionAmountOperatorAfter());
			pEducationStatementOperatorPushDTO
					.setCommissionAmountOperatorBefore(
							pEducationStatementOperator.getCommissionAmountOperatorBefore());
			pEducationStatementOperatorPushDTO.setCommissionAmountMemberAfter(
					pEducationStatementOperator.getCommissionAmountMemberAfter());
			pEducationStatementOperatorPushDTO.setCommissionAmountMemberBefore(
					pEducationStatementOperator.getCommissionAmountMemberBefore());
			pEducationStatementOperatorPushDTO.setCompanyId(pEducationStatementOperator.getCompanyId());
			// The DTO's operator field takes the row's operator id.
			pEducationStatementOperatorPushDTO.setOperator(pEducationStatementOperator.getOperatorId());
			pEducationStatementOperatorPushDTO.setStatementId(pEducationStatementOperator.getStatementId());
			pEducationStatementOperatorPushDTO
					.setCommissionAmountCompanyBefore(
							pEducationStatementOperator.getCommissionAmountCompanyBefore());
			pEducationStatementOperatorPushDTO
					.setCommissionAmountCompanyAfter(
							pEducationStatementOperator.getCommissionAmountCompanyAfter());
			pushDTOList.add(pEducationStatementOperatorPushDTO);
		}
		// The payload is a JSON array with one object per DTO, logged in full before sending.
		String jsonData = JSON.toJSONString(pushDTOList);
		log.info("kdbStatementOperator,data:" + jsonData);
		// If this call throws, the success mark below is never reached, so the batch stays
		// unmarked.
		onlineOrderPushFeignClient.kdbStatementOperator(jsonData);
		// 更新推送记录为成功。
		pushService.onStatementPushSuccess(StatementTypeEnum.OPERATOR_STATEMENT, statementList.stream()
				.map(PEducationStatementOperator::getStatementId).collect(Collectors.toList()));
		log.info("pushPeanutEducationOperatorStatementHandler run success");
	}
}
