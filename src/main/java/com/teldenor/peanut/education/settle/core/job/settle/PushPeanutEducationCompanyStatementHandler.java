/*
 * Every five seconds, reads the first page of up to 50 pending company-statement push records,
 * loads the company statement details for their statement ids, copies each detail into a push DTO
 * with an added invoice amount, sends the whole list as one JSON string through the Feign client,
 * and then marks the pushed statement ids as successful. The steps must run in that order: pending
 * query, detail lookup, outbound call, success mark. An empty or null result at either lookup ends
 * the run early with nothing sent and nothing marked.
 */
package com.teldenor.peanut.education.settle.core.job.settle;

import com.alibaba.fastjson.JSON;
import com.teldenor.peanut.education.settle.core.domain.BasePageQueryDTO;
import com.teldenor.peanut.education.settle.core.domain.PEducationStatementCompanyPushDTO;
import com.teldenor.peanut.education.settle.core.domain.Pager;
import com.teldenor.peanut.education.settle.core.domain.PushStatementVO;
import com.teldenor.peanut.education.settle.core.enumrator.StatementTypeEnum;
import com.teldenor.peanut.education.settle.core.job.feignclient.OnlineOrderPushFeignClient;
import com.teldenor.peanut.education.settle.core.persistence.po.PEducationStatementCompany;
import com.teldenor.peanut.education.settle.core.persistence.po.PEducationStatementPushProcessing;
import com.teldenor.peanut.education.settle.core.service.PEducationStatementCompanyService;
import com.teldenor.peanut.education.settle.core.service.PushPeanutEducationStatementService;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

/**
 * 花生课堂业务和对账中心最终得到的对账单数据，定时推送(每5秒执行一次)-公司对账单-推送器
 * 
 * 
 */
@Component
public class PushPeanutEducationCompanyStatementHandler {
	private static final Logger log = LoggerFactory.getLogger(PushPeanutEducationCompanyStatementHandler.class);
	/**
	 * Loads the company statement detail rows for a list of statement ids.
	 */
	@Resource
	PEducationStatementCompanyService pEducationStatementCompanyService;
	/**
	 * Supplies the pending push records for a statement type and records which statement ids were
	 * pushed successfully.
	 */
	@Resource
	PushPeanutEducationStatementService pushService;
	/**
	 * Sends the serialized statement list out; the call's return value is not used here.
	 */
	@Resource
	OnlineOrderPushFeignClient onlineOrderPushFeignClient;

	/**
	 * Six-field Spring cron with seconds first: the job fires at seconds 0, 5, 10 and so on of
	 * every minute.
	 */
	@Scheduled(cron = "*/5 * * * * ?")
	// 任务名称:PushPeanutEducationCompanyStatementHandler,描述：花生课堂-公司对账单-详情同步至花生课堂提供业务JOB,5秒一次。cron表达式:*/5
	// * * * * ?
	public void handler() {
		log.info("pushPeanutEducationCompanyStatementHandler is running");
		PushStatementVO pushStatementVO = new PushStatementVO();
		pushStatementVO.setPageIndex(1);
		pushStatementVO.setPageSize(50);
		pushStatementVO.setRetryWaittingHours(1);
		// 公司对账单数据1小时后重新推送。
		// 查询待推送的公司对账单流水表记录;
		BasePageQueryDTO basePageQueryDTO = new BasePageQueryDTO();
		// Only page 1 of size 50 is requested, so when 120 records are pending a single run
		// handles at most 50 of them.
		basePageQueryDTO.setPageIndex(pushStatementVO.getPageIndex());
		basePageQueryDTO.setPageSize(pushStatementVO.getPageSize());
		Pager<PEducationStatementPushProcessing> pushProcessingPager = this.pushService
				.getOrderStatementPushProcessingList(StatementTypeEnum.COMPANY_STATEMENT.getCode(), basePageQueryDTO);
		// A null pager or null content ends the run before any detail lookup or outbound call.
		if (pushProcessingPager == null || pushProcessingPager.getContent() == null) {
			log.error("需要推送的处理记录列表为空:kdbStatementCompany");
			return;
		}
		List<PEducationStatementPushProcessing> pushProcessingList = pushProcessingPager.getContent();
		// Catches a page that came back with no rows; the same error text is logged as for a
		// missing pager.
		if (pushProcessingList == null || pushProcessingList.size() <= 0) {
			log.error("需要推送的处理记录列表为空:kdbStatementCompany");
			return;
		}
		// These ids come from the pending records. The success mark at the end takes only the ids
		// of the details fetched below, so an id with no matching detail stays pending.
		List<String> idList = pushProcessingList.stream().map(PEducationStatementPushProcessing::getStatementId)
				.collect(Collectors.toList());
		// 获取公司详单数据。
		List<PEducationStatementCompany> statementCompanyList = this.pEducationStatementCompanyService
				.getStatementCompanyDetailByIdList(idList);
		// A null or empty detail list stops the run before anything is marked, so the records stay
		// pending for the next run.
		if (statementCompanyList == null || statementCompanyList.isEmpty()) {
			log.error("需要推送的处理记录列表为空:kdbStatementCompany");
			return;
		}
		List<PEducationStatementCompanyPushDTO> pushDTOList = new ArrayList<PEducationStatementCompanyPushDTO>();
		// Builds one DTO per detail row, in the order the service returned them; each amount, the
		// company id and the statement id are copied across unchanged.
		for (PEducationStatementCompany pEducationStatementCompany : statementCompanyList) {
			PEducationStatementCompanyPushDTO pEducationStatementCompanyPushDTO = new PEducationStatementCompanyPushDTO();
			pEducationStatementCompanyPushDTO.setAccountDate(pEducationStatementCompany.getAccountDate());
			pEducationStatementCompanyPushDTO
					.setCommissionAmount(pEducationStatementCompany.getCommissionAmount());
			pEducationStatementCompanyPushDTO
					.setCommissionAmountCompanyAfter(pEducationStatementCompany.getCommissionAmountCompanyAfter());
			pEducationStatementCompanyPushDTO
					.setCommissionAmountCompanyBefore(pEducationStatementCompany.getCommissionAmountCompanyBefore());
			pEducationStatementCompanyPushDTO
					.setCommissionAmountOperatorAfter(pEducationStatementCompany.getCommissionAmountOperatorAfter());
			pEducationStatementCompanyPushDTO
					.setCommissionAmountOperatorBefore(pEducationStatementCompany.getCommissionAmountOperatorBefore());
			pEducationStatementCompanyPushDTO
					.setCommissionAmountMemberAfter(pEducationStatementCompany.getCommissionAmountMemberAfter());
			pEducationStatementCompanyPushDTO
					.setCommissionAmountMemberBefore(pEducationStatementCompany.getCommissionAmountMemberBefore());
			pEducationStatementCompanyPushDTO.setCompanyId(pEducationStatementCompany.getCompanyId());
			pEducationStatementCompanyPushDTO.setStatementId(pEducationStatementCompany.getStatementId());
			// 开票金额 = 公司佣金(结算前) + 运营公司佣金(结算前)。
			BigDecimal invoiceAmount = pEducationStatementCompany.getCommissionAmountCompanyBefore()
					.add(pEducationStatementCompany.getCommissionAmountOperatorBefore());
			// Only the two before-settlement amounts feed the invoice amount, for example company
			// 30.00 plus operator 12.50 gives 42.50; the after-settlement amounts play no part in
			// it.
			pEducationStatementCompanyPushDTO.setInvoiceAmount(invoiceAmount);
			pushDTOList.add(pEducationStatementCompanyPushDTO);
		}
		// fastjson turns the list into a JSON array with one object per DTO, and the full payload
		// is written to the info log before it is sent.
		String jsonData = JSON.toJSONString(pushDTOList);
		log.info("kdbStatementCompany,data:" + jsonData);
		// If this call throws, the exception leaves the method before the success mark below, so
		// none of this batch's records are marked as pushed.
		onlineOrderPushFeignClient.kdbStatementCompany(jsonData);
		// 更新推送记录为成功。
		pushService.onStatementPushSuccess(StatementTypeEnum.COMPANY_STATEMENT, statementCompanyList.stream()
				.map(PEducationStatementCompany::getStatementId).collect(Collectors.toList()));
		log.info("pushPeanutEducationCompanyStatementHandler run success");
	}
}
