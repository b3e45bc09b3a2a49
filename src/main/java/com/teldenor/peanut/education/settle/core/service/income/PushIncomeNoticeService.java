/*
 * Turns order-income rows into app push notices for their members. The list form of push runs on
 * the "asyncPoolTaskExecutor" pool and drops the rows the filter excludes. It groups the rest by
 * order source type and handles only the education and express groups. For each distinct order and
 * member pair it builds one notice and hands it to PushIncomeNoticeToAppService.pushIncome, which
 * retries and deduplicates. The String form loads the rows for one order detail id and passes them
 * to the list form.
 */
package com.teldenor.peanut.education.settle.core.service.income;

import com.teldenor.peanut.education.settle.core.domain.PushNoticeDTO;
import com.teldenor.peanut.education.settle.core.domain.PushNoticeMessageDTO;
import com.teldenor.peanut.education.settle.core.enumrator.OrderSourceTypeEnum;
import com.teldenor.peanut.education.settle.core.enumrator.SettlementStatusEnum;
import com.teldenor.peanut.education.settle.core.persistence.dao.TOrderIncomeDao;
import com.teldenor.peanut.education.settle.core.persistence.po.TOrderIncome;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

@Service
public class PushIncomeNoticeService {

    @Autowired
    PushIncomeNoticeToAppService pushIncomeNoticeToAppService;

    @Autowired
    TOrderIncomeDao tOrderIncomeDao;

    @Async("asyncPoolTaskExecutor")
    public void push(List<TOrderIncome> orderIncomeList){
        // Rows with isBalance -1, with no memberId, or with a memberId of 32 or more characters, get
        // no notice. The remaining rows are grouped by order source type.
        Map<Integer, List<TOrderIncome>> complexMap = orderIncomeList.stream().filter(x -> !x.getIsBalance().equals(SettlementStatusEnum.INVALID_SETTLEMENT.getCode())
                && x.getMemberId() != null && x.getMemberId().length() < 32)
                .collect(Collectors.groupingBy(e->e.getOrderSourceType()));

        // groupingBy creates no key for a type with no rows, so get returns null; that is why both
        // lists are checked before use. Rows of any other source type get no notice.
        List<TOrderIncome> educationOrderList = complexMap.get(OrderSourceTypeEnum.PEANUT_EDUCATION_ORDER.getCode());
        List<TOrderIncome> expressOrderList = complexMap.get(OrderSourceTypeEnum.PEANUT_EXRPESS_ORDER.getCode());
        if (educationOrderList != null) {
            // Joining orderId and memberId before distinct collapses several income rows of one
            // order and member into one notice. For example, rows (A,m1), (A,m1), (A,m2) give
            // "A_m1" and "A_m2", so two pushes are sent.
            List<String> educationOrders = educationOrderList.stream()
                    .map(x -> x.getOrderId() + "_" + x.getMemberId())
                    .distinct().collect(Collectors.toList());
            for (String educationOrder : educationOrders) {
                // Only the first two pieces of the joined key are read back, as order id and
                // member id; a key that splits into fewer than two pieces is skipped.
                String[] args = educationOrder.split("_");
                if (args.length >= 2) {
                    String orderId = args[0];
                    String memberId = args[1];

                    // The message bodies of the two branches differ only in the title; every other
                    // field is the same fixed value.
                    PushNoticeMessageDTO pushNoticeMessageDTO = new PushNoticeMessageDTO();
                    pushNoticeMessageDTO.setType(4L);
                    pushNoticeMessageDTO.setTitle("新增一笔课代表订单");
                    pushNoticeMessageDTO.setContent("又有一笔收益啦~");
                    pushNoticeMessageDTO.setMsgDisplayType(1L);
                    pushNoticeMessageDTO.setNeedAuth(2L);
                    pushNoticeMessageDTO.setNeedLogin(2L);
                    pushNoticeMessageDTO.setOrderSourceType("1");
                    pushNoticeMessageDTO.setEarningSourceID("0");

                    // The envelope is addressed by userId, set to the member id, and carries the
                    // message built above.
                    PushNoticeDTO pushNoticeDTO = new PushNoticeDTO();
                    pushNoticeDTO.setAppId("hsrj");
                    pushNoticeDTO.setChannel(1L);
                    pushNoticeDTO.setMsgDealType(3L);
                    pushNoticeDTO.setMsgType(4L);
                    pushNoticeDTO.setUserId(memberId);
                    pushNoticeDTO.setMessage(pushNoticeMessageDTO);
                    pushNoticeDTO.setPlatform(1L);

                    // pushIncome throws ApiException when its recovery attempt also fails. This
                    // method does not catch it, so the loop stops and later pairs in this call get
                    // no notice.
                    pushIncomeNoticeToAppService.pushIncome(pushNoticeDTO, orderId);
                }
            }
        }
        // Mirrors the education branch for express orders, with its own title.
        if (expressOrderList != null){
            List<String> expressOrders = expressOrderList.stream()
                    .map(x -> x.getOrderId() + "_" + x.getMemberId())
                    .distinct().collect(Collectors.toList());
            for (String expressOrder : expressOrders) {
                String[] args = expressOrder.split("_");
                if (args.length >= 2) {
                    String orderId = args[0];
                    String memberId = args[1];

                    PushNoticeMessageDTO pushNoticeMessageDTO = new PushNoticeMessageDTO();
                    pushNoticeMessageDTO.setType(4L);
                    pushNoticeMessageDTO.setTitle("新增一笔直邮订单");
                    pushNoticeMessageDTO.setContent("又有一笔收益啦~");
                    pushNoticeMessageDTO.setMsgDisplayType(1L);
                    pushNoticeMessageDTO.setNeedAuth(2L);
                    pushNoticeMessageDTO.setNeedLogin(2L);
                    pushNoticeMessageDTO.setOrderSourceType("1");
                    pushNoticeMessageDTO.setEarningSourceID("0");

                    PushNoticeDTO pushNoticeDTO = new PushNoticeDTO();
                    pushNoticeDTO.setAppId("hsrj");
                    pushNoticeDTO.setChannel(1L);
                    pushNoticeDTO.setMsgDealType(3L);
                    pushNoticeDTO.setMsgType(4L);
                    pushNoticeDTO.setUserId(memberId);
                    pushNoticeDTO.setMessage(pushNoticeMessageDTO);
                    pushNoticeDTO.setPlatform(1L);

                    pushIncomeNoticeToAppService.pushIncome(pushNoticeDTO, orderId);
                }
            }
        }
    }

    /**
     * Loads every income row of one order detail and runs the same filtering and pushing as the
     * list form.
     */
    public void push(String orderDetailId) {
        List<TOrderIncome> tOrderIncomeList = tOrderIncomeDao.findByOrderDetailId(orderDetailId);
        this.push(tOrderIncomeList);
    }

}
