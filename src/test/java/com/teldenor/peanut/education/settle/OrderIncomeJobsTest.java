/*
 * Integration tests for the order income pipeline. Sync jobs copy changed rows from four
 * commission sources into t_order_income_queue. Queue runs then turn each queued detail into
 * t_order_income rows, one per party, and push a notice for each resolvable member, while repair
 * endpoints rebuild or correct single orders. The queue order types used here are 1 for education,
 * 2 for express, 3 for little-store and 5 for HuaXiang card details. Each test starts from emptied
 * tables with every sync time at 0, fills sources through the helpers, triggers a job over HTTP or
 * through its handler, and then checks rows, amounts and the notices the stub recorded.
 */
package com.teldenor.peanut.education.settle;

import com.alibaba.fastjson.JSONObject;
import com.teldenor.peanut.education.settle.core.job.income.HuaXiangCardOrderIncomeSyncHandler;
import com.teldenor.peanut.education.settle.core.job.income.LittleStoreOrderIncomeSyncHandler;
import com.teldenor.peanut.education.settle.core.job.income.OrderIncomeSyncHandler;
import com.teldenor.peanut.education.settle.core.job.income.RepairExpressOrderTeamLeaderHandler;
import com.teldenor.peanut.education.settle.core.persistence.po.LittleIncomeOrderEntity;
import com.teldenor.peanut.education.settle.core.service.income.ExpressOrderIncomeSyncService;
import com.teldenor.peanut.education.settle.core.service.income.HuaXiangCardOrderIncomeSyncService;
import com.teldenor.peanut.education.settle.core.service.income.PeanutEducationOrderIncomeSyncService;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Order commissions into the income queue, the queue into income rows, and the repairs.
 */
public class OrderIncomeJobsTest extends SettleTestSupport {

    private static final long DAY = 86400000L;
    /** yx user id of the express group leader; the member service knows its diary id */
    private static final String LEADER = "a1234567890123456789012345678901";
    /**
     * Registered with the member stub before every test, so lookups of LEADER resolve to this
     * diary id while STRANGER stays unresolved.
     */
    private static final String LEADER_DIARY_ID = "5001";
    /** yx user id the member service does not know */
    private static final String STRANGER = "b1234567890123456789012345678901";

    @Autowired
    private HuaXiangCardOrderIncomeSyncHandler huaXiangCardOrderIncomeSyncHandler;
    @Autowired
    private LittleStoreOrderIncomeSyncHandler littleStoreOrderIncomeSyncHandler;
    @Autowired
    private OrderIncomeSyncHandler orderIncomeSyncHandler;
    @Autowired
    private RepairExpressOrderTeamLeaderHandler repairExpressOrderTeamLeaderHandler;

    @Autowired
    private PeanutEducationOrderIncomeSyncService peanutEducationOrderIncomeSyncService;
    @Autowired
    private ExpressOrderIncomeSyncService expressOrderIncomeSyncService;
    @Autowired
    private HuaXiangCardOrderIncomeSyncService huaXiangCardOrderIncomeSyncService;

    /**
     * Truncated to whole seconds so values stored in timestamp columns can read back exactly equal
     * to now, which the sync-time assertions compare against.
     */
    private final long now = System.currentTimeMillis() / 1000 * 1000;

    @Before
    public void cleanIncome() throws InterruptedException {
        clean("t_sync_order_all_commission_detail", "s_express_settle_order_commission_detail",
                "s_settle_order_commission_detail", "t_qyk_sync_order_commission_detail", "order_income_record",
                "order_base", "t_order_income", "t_order_income_queue", "t_order_income_push");
        // Sets every sync marker to 0, so each sync job treats all source rows as changed.
        jdbc.update("update t_order_income_sync set sync_time = 0");
        outsidePost("/stub/users?yxUserId={yx}&hsrjUserId={hsrj}", LEADER, LEADER_DIARY_ID);
    }

    /**
     * Members 11, 12 and 13 earn 10, 4 and 2, and the buyer is 11, the super member itself.
     * controlGood goes into buyer_member_commission, while is_control_good is always 1 here.
     */
    private void educationDetail(String id, int orderStatus, long settleTime, Object controlGood) {
        insert("t_sync_order_all_commission_detail", "order_detail_id", id, "order_id", "EO-" + id, "order_no", "ENO-" + id,
                "order_type", 3, "pay_status", 1, "order_status", orderStatus, "retired_status", 0, "settle_time", settleTime,
                "finish_time", "2026-12-01 10:00:00", "order_date", "2026-11-30 09:00:00",
                "super_member_long_id", 11, "recommend_member_long_id", 12, "operator_long_id", 13, "buyer_long_id", 11,
                "super_member_commission", 10, "recommend_member_commission", 4, "operator_commission", 2,
                "buyer_member_commission", controlGood, "is_control_good", 1, "order_actual_amount", 100,
                "sku_id", "S1", "title", "Book", "sku_title", "Vol 1", "pic_url", "p.png", "store_id", "7",
                "update_time", new Timestamp(now), "db_updated_time", new Timestamp(now));
    }

    private void expressDetail(String id, String buyer, long teamSettleTime) {
        // An express detail also needs a row in s_settle_order_commission_detail with the same
        // detail and order ids. Here the leader earns 10, STRANGER as recommend team earns 3, and
        // operator 6001 earns 2.
        insert("s_express_settle_order_commission_detail", "order_detail_id", id, "order_type", 2, "order_id", "XO-" + id,
                "order_no", "XNO-" + id, "team_id", LEADER, "team_user_id", 1, "supplier_id", 1, "order_user_id", buyer,
                "good_sku_id", 21, "good_sku_name", "Tea", "title", "Tea", "actual_amount", 50, "order_date", "2026-11-30 09:00:00",
                "team_commission", 10, "team_sub_amount", 0, "recommend_team_id", STRANGER,
                "recommend_team_after_tax_commission", 3, "recommend_team_after_tax_sub_amount", 0, "diary_operator_id", 6001,
                "diary_operator_after_tax_commission", 2, "diary_operator_after_tax_sub_amount", 0,
                "team_settle_time", teamSettleTime, "update_time", new Timestamp(now), "db_updated_time", new Timestamp(now));
        insert("s_settle_order_commission_detail", "order_detail_id", id, "order_id", "XO-" + id, "confirm_time", now - DAY,
                "good_thumbnail", "t.png", "store_id", 31, "original_order_status", 0, "original_after_status", 0);
    }

    private void huaXiangDetail(String id, Object finishTime) {
        // A null finish time also sets order status 2 instead of 3.
        insert("t_qyk_sync_order_commission_detail", "order_detail_id", id, "order_id", "QO-" + id, "order_no", "QNO-" + id,
                "order_type", 7, "pay_status", 1, "order_status", finishTime == null ? 2 : 3, "salesperson_id", "8001",
                "operator_id", "8002", "salesperson_commission", 5, "operator_commission", 1, "order_actual_amount", 30,
                "finish_time", finishTime, "order_date", "2026-11-30 09:00:00", "sku_id", "H1", "title", "Card",
                "sku_title", "Card", "store_id", "9", "db_updated_time", new Timestamp(now));
    }

    private void littleStoreOrder(long orderId) {
        // A little-store order is an order_base row plus an income record worth 3 for member 9001,
        // with its settle, order and create times a day back.
        insert("order_base", "order_id", orderId, "buyer_id", "b1", "create_time", now - 2 * DAY, "update_time", now - 2 * DAY);
        insert("order_income_record", "id", orderId, "order_id", orderId, "order_source_type", 4, "member_id", "9001",
                "member_type", 1, "status", 2, "income_amount", 3, "order_amount", 50, "settle_time", now - DAY,
                "order_time", now - DAY, "store_id", "st1", "store_name", "Shop", "store_image", "s.png", "source_id", 1,
                "buyer_name", "B", "buyer_image", "b.png", "create_time", now - DAY, "update_time", now - DAY);
    }

    private void queue(String orderDetailId, int orderType) {
        insert("t_order_income_queue", "order_detail_id", orderDetailId, "order_type", orderType, "create_time", now);
    }

    private Map<String, Object> income(String orderDetailId, String memberId) {
        return jdbc.queryForMap("select * from t_order_income where order_detail_id = ? and member_id = ?", orderDetailId, memberId);
    }

    private int count(String sql, Object... args) {
        return jdbc.queryForObject(sql, Integer.class, args);
    }

    private int notices() {
        return received().getJSONArray("notices").size();
    }

    private static void assertAmount(String expected, Object actual) {
        // Compares by value, so 6.5 and 6.50 count as equal. The message shows both sides.
        assertEquals(expected + " <> " + actual, 0, new BigDecimal(expected).compareTo((BigDecimal) actual));
    }

    private static long time(String text) throws Exception {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text).getTime();
    }

    @Test
    public void syncToQueueQueuesEachChangedSourceRowOnceAndMovesTheSyncTime() {
        educationDetail("E1", 3, now - DAY, null);
        expressDetail("X1", LEADER, now - DAY);
        huaXiangDetail("Q1", "2026-12-01 10:00:00");
        littleStoreOrder(77);

        // Two syncs are posted over HTTP and two are called through their handlers, and all four
        // finish before the queue is read.
        assertTrue(post("kdbOrderIncomeSync").getBoolean("success"));
        assertTrue(post("expressOrderIncomeSync").getBoolean("success"));
        huaXiangCardOrderIncomeSyncHandler.handler();
        littleStoreOrderIncomeSyncHandler.handler();

        // Sorted by order type, the four rows come out as E1 (1), X1 (2), 77 (3) and Q1 (5), one
        // row each.
        List<Map<String, Object>> queued = jdbc.queryForList("select order_detail_id, order_type from t_order_income_queue order by order_type");
        assertEquals(4, queued.size());
        assertEquals("E1", queued.get(0).get("order_detail_id"));
        assertEquals("X1", queued.get(1).get("order_detail_id"));
        assertEquals("77", queued.get(2).get("order_detail_id"));
        assertEquals("Q1", queued.get(3).get("order_detail_id"));
        // Type 1 moves to now, the education row's update time, and type 3 moves to now - DAY, the
        // little-store record's update time.
        assertEquals(Long.valueOf(now), jdbc.queryForObject("select sync_time from t_order_income_sync where order_type = 1", Long.class));
        assertEquals(Long.valueOf(now - DAY), jdbc.queryForObject("select sync_time from t_order_income_sync where order_type = 3", Long.class));
    }

    @Test
    public void educationQueueBecomesIncomeRowsPerMemberWithOneNoticeEach() throws Exception {
        educationDetail("E1", 3, now - DAY, new BigDecimal("3.5"));
        queue("E1", 1);
        int noticesBefore = notices();

        // The param is pageIndex|pageSize|orderType followed by a fourth field; here it asks for
        // page 1, size 10, type 1.
        assertTrue(post("repairOrderIncome?param=1|10|1|1").getBoolean("data"));

        // Worked value: super commission 10 minus buyer commission 3.5 gives the 6.5 below.
        Map<String, Object> buyer = income("E1", "11");
        // controlled goods: the buyer is its own super member, so its buyer commission is not shown
        assertAmount("6.5", buyer.get("income_amount"));
        assertEquals(1, buyer.get("is_balance"));
        assertEquals(1, buyer.get("is_confirm"));
        // settle_time and confirm_time hold millisecond values as text, hence String.valueOf.
        assertEquals(String.valueOf(now - DAY), buyer.get("settle_time"));
        assertEquals(String.valueOf(time("2026-12-01 10:00:00")), buyer.get("confirm_time"));
        assertEquals("ENO-E1", buyer.get("order_no"));
        assertEquals("EO-E1", buyer.get("order_id"));
        // Education rows are tagged with order source type 256 and source 1.
        assertEquals(256, buyer.get("order_source_type"));
        assertEquals(1, buyer.get("source"));
        assertAmount("4", income("E1", "12").get("income_amount"));
        assertAmount("2", income("E1", "13").get("income_amount"));
        // The queue row is gone once the income rows exist. Notices arrive later, so the test
        // waits on msg_id for members 11, 12 and 13.
        assertEquals(0, count("select count(*) from t_order_income_queue"));
        await("three notices", () -> count("select count(*) from t_order_income_push where msg_id is not null and order_id = 'EO-E1'") == 3);
        assertEquals(noticesBefore + 3, notices());
    }

    @Test
    public void anIncomeRowWithoutAMemberGetsNoNoticeAndStopsNoneOfItsBatch() throws Exception {
        educationDetail("E1", 3, now - DAY, null);
        educationDetail("E2", 3, now - DAY, null);
        // E1 loses its recommender and has is_control_good 0, so its recommender row is still
        // saved but with a null member_id.
        jdbc.update("update t_sync_order_all_commission_detail set recommend_member_long_id = null, recommend_member_commission = 0,"
                + " is_control_good = 0 where order_detail_id = 'E1'");
        queue("E1", 1);
        queue("E2", 1);
        int noticesBefore = notices();

        assertTrue(post("repairOrderIncome?param=1|10|1|1").getBoolean("data"));

        // The memberless row is stored but gets no notice, and E2 in the same batch still gets all
        // three of its notices.
        assertEquals(1, count("select count(*) from t_order_income where member_id is null"));
        // members 11 and 13 of E1, 11, 12 and 13 of E2
        await("five notices", () -> count("select count(*) from t_order_income_push where msg_id is not null") == 5);
        assertEquals(noticesBefore + 5, notices());
    }

    @Test
    public void expressQueueBecomesRoleRowsWithDiaryIdsAndTheLeaderBuyerMerged() throws Exception {
        expressDetail("X1", LEADER, now - DAY);
        queue("X1", 2);
        int noticesBefore = notices();

        assertTrue(post("repairOrderIncome?param=1|10|2|1").getBoolean("data"));

        // Three rows, not four: the buyer is LEADER, so the buyer role merges into the leader's
        // row.
        assertEquals(3, count("select count(*) from t_order_income where order_detail_id = 'X1'"));
        Map<String, Object> leader = income("X1", LEADER_DIARY_ID);
        // Statistics types seen here are 2 for leader, 3 for operator, 4 for recommend team and 5
        // for a separate buyer.
        assertEquals(2, leader.get("statistics_type"));
        assertAmount("10", leader.get("income_amount"));
        assertEquals(String.valueOf(now - DAY), leader.get("settle_time"));
        assertEquals("XO-X1", leader.get("order_id"));
        // STRANGER cannot be resolved, so its row keeps the raw yx id as member_id.
        assertEquals(4, income("X1", STRANGER).get("statistics_type"));
        Map<String, Object> operator = income("X1", "6001");
        assertEquals(3, operator.get("statistics_type"));
        Calendar planned = Calendar.getInstance();
        planned.setTimeInMillis(now - DAY);
        // The operator settles at midnight on the 25th of the month after settle_time. Calendar's
        // lenient set rolls month 12 over into January of the next year.
        planned.set(planned.get(Calendar.YEAR), planned.get(Calendar.MONTH) + 1, 25, 0, 0, 0);
        planned.set(Calendar.MILLISECOND, 0);
        assertEquals(String.valueOf(planned.getTimeInMillis()), operator.get("settle_time"));
        // the stranger keeps its 32-character yx id and so gets no notice
        await("two notices", () -> count("select count(*) from t_order_income_push where msg_id is not null and order_id = 'XO-X1'") == 2);
        assertEquals(noticesBefore + 2, notices());
    }

    @Test
    public void expressBuyerOtherThanTheLeaderKeepsItsOwnRow() {
        expressDetail("X2", "buyer-1", now - DAY);
        queue("X2", 2);

        post("repairOrderIncome?param=1|10|2|1");

        Map<String, Object> buyer = income("X2", "buyer-1");
        // A buyer other than the leader keeps its own type 5 row with income 0, which brings the
        // count to four.
        assertEquals(5, buyer.get("statistics_type"));
        assertAmount("0", buyer.get("income_amount"));
        assertEquals(4, count("select count(*) from t_order_income where order_detail_id = 'X2'"));
    }

    @Test
    public void twoDetailsOfOneOrderKeepTheirOwnIncomeRows() {
        educationDetail("E1", 3, now - DAY, null);
        educationDetail("E2", 3, now - DAY, null);
        expressDetail("X1", LEADER, now - DAY);
        expressDetail("X2", LEADER, now - DAY);
        // All education details share one order number and all express details share another, yet
        // rows stay keyed by detail, three for each.
        jdbc.update("update t_sync_order_all_commission_detail set order_no = 'ENO'");
        jdbc.update("update s_express_settle_order_commission_detail set order_no = 'XNO'");
        queue("E1", 1);
        queue("E2", 1);
        queue("X1", 2);
        queue("X2", 2);

        assertTrue(post("repairOrderIncome?param=1|10|1|1").getBoolean("data"));
        assertTrue(post("repairOrderIncome?param=1|10|2|1").getBoolean("data"));

        assertEquals(Arrays.asList(3, 3, 3, 3), jdbc.queryForList(
                "select count(*) from t_order_income group by order_detail_id order by order_detail_id", Integer.class));
    }

    /**
     * Collects the ids of all entries except one statistics type; passing 0 keeps every entry
     * here.
     */
    private static Set<String> ids(List<LittleIncomeOrderEntity> summary, int leaveOutType) {
        return summary.stream().filter(x -> x.getStatisticsType() != leaveOutType).map(LittleIncomeOrderEntity::getId).collect(Collectors.toSet());
    }

    @Test
    public void inMemorySummariesGiveTheSqlRowsForDetailsWithoutAMember() {
        educationDetail("E5", 3, now - DAY, null);
        expressDetail("X5", "buyer-1", now - DAY);
        huaXiangDetail("Q5", "2026-12-01 10:00:00");
        // Removing a party from each source checks that the in-memory ...Ex summaries agree with
        // the SQL ones when a member is missing.
        jdbc.update("update t_sync_order_all_commission_detail set recommend_member_long_id = null");
        jdbc.update("update s_express_settle_order_commission_detail set recommend_team_id = null, diary_operator_after_tax_commission = 0");
        jdbc.update("update t_qyk_sync_order_commission_detail set operator_id = null");

        List<LittleIncomeOrderEntity> education = peanutEducationOrderIncomeSyncService.getIncomeSummaryByOrderIdEx("E5");
        assertEquals(3, education.size());
        // Education still yields three entries, and both paths agree on their ids.
        assertEquals(ids(peanutEducationOrderIncomeSyncService.getIncomeSummaryByOrderId("E5"), 0), ids(education, 0));
        // the operator's zero commission is not shown, and only the SQL has the buyer's row
        List<LittleIncomeOrderEntity> express = expressOrderIncomeSyncService.getIncomeSummaryByOrderIdEx("X5");
        assertEquals(2, express.size());
        assertEquals(ids(expressOrderIncomeSyncService.getIncomeSummaryByOrderId("X5"), 5), ids(express, 5));
        List<LittleIncomeOrderEntity> huaXiang = huaXiangCardOrderIncomeSyncService.getIncomeSummaryByOrderIdEx("Q5");
        assertEquals(2, huaXiang.size());
        // The card detail gives two entries even with operator_id null, and both paths match.
        assertEquals(ids(huaXiangCardOrderIncomeSyncService.getIncomeSummaryByOrderId("Q5"), 0), ids(huaXiang, 0));
    }

    @Test
    public void aFailedSaveOfIncomeRowsIsReportedAndKeepsTheQueue() {
        // title and SKU name together are too long for the income row's product name
        huaXiangDetail("Q1", "2026-12-01 10:00:00");
        expressDetail("X1", "buyer-1", now - DAY);
        // A 200-character title and a 100-character SKU name, which together are too long for the
        // product name column.
        String title = new String(new char[200]).replace('\0', 't');
        String sku = new String(new char[100]).replace('\0', 's');
        jdbc.update("update t_qyk_sync_order_commission_detail set title = ?, sku_title = ?", title, sku);
        jdbc.update("update s_express_settle_order_commission_detail set title = ?, good_sku_name = ?", title, sku);
        queue("Q1", 5);
        queue("X1", 2);

        // Both runs return false, nothing is written, and both queue rows stay for the next run.
        assertFalse(post("repairOrderIncome?param=1|10|5|1").getBoolean("data"));
        assertFalse(post("repairOrderIncome?param=1|10|2|1").getBoolean("data"));

        assertEquals(0, count("select count(*) from t_order_income"));
        assertEquals(2, count("select count(*) from t_order_income_queue"));
    }

    @Test
    public void scheduledQueueJobTurnsHuaXiangCardQueueIntoIncomeRows() throws Exception {
        huaXiangDetail("Q1", "2026-12-01 10:00:00");
        queue("Q1", 5);
        int noticesBefore = notices();

        // Calls the handler directly, with no HTTP param, to process the queued card detail.
        orderIncomeSyncHandler.handler();

        Map<String, Object> salesperson = income("Q1", "8001");
        assertAmount("5", salesperson.get("income_amount"));
        // Card rows settle at the finish time, confirm at the order date, are balanced at once,
        // and carry source 5 with order source type 1024.
        assertEquals(String.valueOf(time("2026-12-01 10:00:00")), salesperson.get("settle_time"));
        assertEquals(String.valueOf(time("2026-11-30 09:00:00")), salesperson.get("confirm_time"));
        assertEquals(1, salesperson.get("is_balance"));
        assertEquals(5, salesperson.get("source"));
        assertEquals(1024, salesperson.get("order_source_type"));
        // No picture is given, so the product image falls back to a default.
        assertTrue(((String) salesperson.get("product_image")).endsWith("default.png"));
        assertAmount("1", income("Q1", "8002").get("income_amount"));
        assertEquals(0, count("select count(*) from t_order_income_queue"));
        // Card rows get no notices, and the pause gives any stray send time to show up before the
        // count is checked.
        Thread.sleep(500);
        assertEquals(noticesBefore, notices());
    }

    @Test
    public void littleStoreQueueBecomesIncomeRows() throws Exception {
        littleStoreOrder(77);
        queue("77", 3);

        assertTrue(post("repairOrderIncome?param=1|10|3|1").getBoolean("data"));

        Map<String, Object> row = income("77", "9001");
        assertAmount("3", row.get("income_amount"));
        assertEquals(1, row.get("is_balance"));
        assertEquals(1, row.get("is_confirm"));
        assertEquals(3, row.get("source"));
        // The confirm time is now - DAY, the time written into the income record.
        assertEquals(String.valueOf(now - DAY), row.get("confirm_time"));
        assertEquals(0, count("select count(*) from t_order_income_queue"));
    }

    @Test
    public void queueParamParsingKeepsEmptyPartsInPlaceAndRejectsAnotherOrderType() {
        expressDetail("X1", LEADER, now - DAY);
        expressDetail("X2", LEADER, now - DAY);
        queue("X1", 2);
        queue("X2", 2);

        // "|1|2" is the default pageIndex 1, pageSize 1, and order type 2
        post("repairOrderIncome?param=|1|2");
        // Page size 1 processes only one of the two queued details.
        assertEquals(1, count("select count(*) from t_order_income_queue"));

        // Uses rest directly so the raw 500 status and the body can be read for order type 4.
        ResponseEntity<String> other = rest.postForEntity("/underline/peanut/education/repairOrderIncome?param=1|10|4|1", null, String.class);
        assertEquals(500, other.getStatusCodeValue());
        assertTrue(other.getBody().contains("无效的同步订单类型"));
    }

    @Test
    public void oneOrderRepairsRebuildThatOrdersRowsAndRejectAnUnknownDetail() {
        educationDetail("E1", 3, now - DAY, null);
        expressDetail("X1", LEADER, now - DAY);
        huaXiangDetail("Q1", "2026-12-01 10:00:00");
        littleStoreOrder(77);

        assertTrue(post("repairPeanutEducation?orderDetailId=E1").getBoolean("data"));
        assertTrue(post("repairPeanutExpress?orderDetailId=X1").getBoolean("data"));
        assertTrue(post("repairHuaXiangOrder?orderDetailId=Q1").getBoolean("data"));
        assertTrue(post("repairLittleStore?orderId=77").getBoolean("data"));

        assertEquals(3, count("select count(*) from t_order_income where order_detail_id = 'E1'"));
        assertEquals(3, count("select count(*) from t_order_income where order_detail_id = 'X1'"));
        // A card detail gives two rows, one for the salesperson and one for the operator.
        assertEquals(2, count("select count(*) from t_order_income where order_detail_id = 'Q1'"));
        // the little-store repair queues the order for the queue job, without moving the sync time
        assertEquals(1, count("select count(*) from t_order_income_queue where order_detail_id = '77' and order_type = 3"));
        assertEquals(0, count("select sync_time from t_order_income_sync where order_type = 3"));
        // Each one-detail repair answers an unknown id with status 500 and the not-found message.
        for (String path : new String[]{"repairPeanutEducation", "repairPeanutExpress", "repairHuaXiangOrder"}) {
            JSONObject unknown = post(path + "?orderDetailId=none");
            assertEquals(Integer.valueOf(500), unknown.getInteger("status"));
            assertEquals("订单不存在!", unknown.getString("msg"));
        }
    }

    @Test
    public void refundedEducationRowsLoseEfficacyAndGetNoNotice() throws Exception {
        educationDetail("E4", 4, now - DAY, null);
        queue("E4", 1);
        int noticesBefore = notices();

        post("repairOrderIncome?param=1|10|1|1");

        // Order status 4 marks a refund: the rows get is_balance -1, stay unconfirmed, carry a
        // lose-efficacy reason and send no notice.
        Map<String, Object> row = income("E4", "12");
        assertEquals(-1, row.get("is_balance"));
        assertEquals(0, row.get("is_confirm"));
        assertEquals("失效原因：用户退款", row.get("lose_efficacy"));
        Thread.sleep(500);
        assertEquals(noticesBefore, notices());
    }

    @Test
    public void unsettledRowsGetAPlannedSettleDateAndStayUnbalanced() throws Exception {
        educationDetail("E0", 3, 0, new BigDecimal("12"));
        huaXiangDetail("Q0", null);
        queue("E0", 1);
        queue("Q0", 5);

        post("repairOrderIncome?param=1|10|1|1");
        post("repairOrderIncome?param=1|10|5|1");

        Map<String, Object> education = income("E0", "11");
        // 25th of the order month a year on; the buyer commission above the income floors it at 0
        assertEquals(String.valueOf(time("2027-11-25 00:00:00")), education.get("settle_time"));
        // Unsettled rows stay at is_balance 0.
        assertEquals(0, education.get("is_balance"));
        assertAmount("0", education.get("income_amount"));
        Map<String, Object> huaXiang = income("Q0", "8001");
        // 25th of the month after the order month
        assertEquals(String.valueOf(time("2026-12-25 00:00:00")), huaXiang.get("settle_time"));
        assertEquals(0, huaXiang.get("is_balance"));
    }

    @Test
    public void expressResyncQueuesDetailsWhoseSettleTimeChangedOnce() {
        expressDetail("X1", LEADER, now - DAY);
        expressDetail("X2", LEADER, now - DAY);
        // X1's income row has settle_time 1000 while its source has now - DAY, so it differs and
        // is queued. X2's times match, so it is left out.
        insert("t_order_income", "id", "i1", "order_detail_id", "X1", "statistics_type", 2, "settle_time", "1000", "source", 2);
        insert("t_order_income", "id", "i2", "order_detail_id", "X2", "statistics_type", 2, "settle_time", String.valueOf(now - DAY), "source", 2);

        assertTrue(post("repairExpressOrderIncomeSync").getBoolean("success"));
        // The second run adds nothing, so exactly one queue row remains.
        post("repairExpressOrderIncomeSync");

        List<Map<String, Object>> queued = jdbc.queryForList("select order_detail_id, order_type from t_order_income_queue");
        assertEquals(1, queued.size());
        assertEquals("X1", queued.get(0).get("order_detail_id"));
        assertEquals(2, queued.get(0).get("order_type"));
    }

    @Test
    public void teamLeaderRepairTurnsLongYxIdsOfLeaderRowsIntoDiaryIds() {
        insert("t_order_income", "id", "i1", "order_detail_id", "X1", "statistics_type", 2, "member_id", LEADER);
        insert("t_order_income", "id", "i2", "order_detail_id", "X2", "statistics_type", 4, "member_id", LEADER);
        insert("t_order_income", "id", "i3", "order_detail_id", "X3", "statistics_type", 2, "member_id", STRANGER);
        insert("t_order_income", "id", "i4", "order_detail_id", "X4", "statistics_type", 1, "member_id", LEADER);

        // The handler corrects leader rows of type 2, and the one-detail endpoint corrects X2
        // although it is type 4. STRANGER stays because the stub cannot map it, and the type 1 row
        // is left untouched.
        repairExpressOrderTeamLeaderHandler.handler();
        assertTrue(post("repairTeamLeaderIdForExpress2?orderDetailId=X2").getBoolean("data"));

        assertEquals(LEADER_DIARY_ID, jdbc.queryForObject("select member_id from t_order_income where id = 'i1'", String.class));
        assertEquals(LEADER_DIARY_ID, jdbc.queryForObject("select member_id from t_order_income where id = 'i2'", String.class));
        assertEquals(STRANGER, jdbc.queryForObject("select member_id from t_order_income where id = 'i3'", String.class));
        assertEquals(LEADER, jdbc.queryForObject("select member_id from t_order_income where id = 'i4'", String.class));
    }

    @Test
    public void settleStatusMarksPassedOperatorAndExpressRowsBalanced() {
        insert("t_order_income", "id", "i1", "is_balance", 0, "source", 1, "settle_time", String.valueOf(now - DAY));
        insert("t_order_income", "id", "i2", "is_balance", 0, "source", 2, "settle_time", String.valueOf(now + DAY));
        insert("t_order_income", "id", "i3", "is_balance", 0, "source", 3, "settle_time", String.valueOf(now - DAY));

        // data is the number of rows changed. Only i1, source 1 with a past settle_time, changes;
        // i2's time is still ahead, and i3 with source 3 is not touched.
        assertEquals(Integer.valueOf(1), post("updateSettleStatus").getInteger("data"));

        assertEquals(1, count("select is_balance from t_order_income where id = 'i1'"));
        assertEquals(0, count("select is_balance from t_order_income where id = 'i2'"));
        assertEquals(0, count("select is_balance from t_order_income where id = 'i3'"));
    }

    @Test
    public void lookUpsListSourceRowsAfterTheSyncTimeAndAnOrdersRecords() {
        educationDetail("E1", 3, now - DAY, null);
        expressDetail("X1", LEADER, now - DAY);
        huaXiangDetail("Q1", "2026-12-01 10:00:00");
        littleStoreOrder(77);
        // Moving the express marker past now hides X1, showing that the look-ups list only rows
        // changed after the sync time.
        jdbc.update("update t_order_income_sync set sync_time = ? where order_type = 2", now + 1000);

        assertEquals("E1", post("getPeanutEducationOrder?pageIndex=1&pageSize=10").getJSONArray("data").getJSONObject(0).getString("orderDetailId"));
        assertEquals(0, post("getPeanutExpressOrder?pageIndex=1&pageSize=10").getJSONArray("data").size());
        assertEquals("Q1", post("getHuaXiangCardOrder?pageIndex=1&pageSize=10").getJSONArray("data").getJSONObject(0).getString("orderDetailId"));
        assertEquals(Long.valueOf(77), post("getLittleStoreOrder?pageIndex=1&pageSize=10").getJSONArray("data").getJSONObject(0).getLong("orderId"));
        // The record look-up returns the single income record of order 77.
        assertEquals(1, post("findLittleOrderIncomeDetails?orderDetailId=77").getJSONArray("data").size());
    }
}
