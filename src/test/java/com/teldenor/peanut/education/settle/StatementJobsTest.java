/*
 * Drives the statement jobs through their HTTP endpoints, seeding detail, statement and
 * pending-push rows by SQL and checking the results by SQL or in what the outside service
 * received. Every test starts from emptied statement tables, so counts are absolute. Building
 * turns settled detail rows into member, operator and company statements and queues one push row
 * for each; pushing sends them and moves the rows to the ack table; the after-push step clears
 * confirmed acks and requeues stale ones.
 */
package com.teldenor.peanut.education.settle;

import com.alibaba.fastjson.JSONObject;
import com.teldenor.peanut.education.settle.core.domain.PushStatementVO;
import com.teldenor.peanut.education.settle.core.service.PushPeanutEducationStatementService;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Building, pushing and following up the monthly statements.
 */
public class StatementJobsTest extends SettleTestSupport {

    /**
     * Columns in the order detail() fills them: each party's amounts come as pre-commission,
     * commission, sub-amount, and the last three company columns always get 2, 2, 0.
     */
    private static final String DETAIL_COLUMNS = "(order_detail_id, order_no, settle_time, order_status, retired_status, order_type, "
            + "company_id, operator_long_id, operator_pre_commission, operator_commission, operator_sub_amount, "
            + "super_member_long_id, super_member_pre_commission, super_member_commission, super_member_sub_amount, "
            + "recommend_member_long_id, recommend_member_pre_commission, recommend_member_commission, recommend_member_sub_amount, "
            + "company_pre_commission, company_commission, company_sub_amount)";

    @Before
    public void cleanStatements() throws InterruptedException {
        // Waits for async work from earlier tests, then empties the source table and every
        // statement and push table, so each test's counts start at zero.
        clean("t_sync_order_all_commission_detail", "p_education_statement_member", "p_education_statement_operator",
                "p_education_statement_company", "p_education_statement_push_processing",
                "p_education_statement_push_processing_ack");
    }

    /**
     * Pastes values straight into the SQL; each amounts string is three comma-separated numbers
     * (pre, commission, sub), and retired_status 0 and order_type 3 are fixed.
     */
    private void detail(String id, long settleTime, int orderStatus, String company, long operator, String operatorAmounts,
                        long superMember, String superAmounts, long recommendMember, String recommendAmounts) {
        jdbc.update("insert into t_sync_order_all_commission_detail " + DETAIL_COLUMNS + " values ('" + id + "', 'no-" + id + "', "
                + settleTime + ", " + orderStatus + ", 0, 3, '" + company + "', " + operator + ", " + operatorAmounts + ", "
                + superMember + ", " + superAmounts + ", " + recommendMember + ", " + recommendAmounts + ", 2, 2, 0)");
    }

    /**
     * Local midnight at the start of a month; the statements built for it carry the month before
     * as account_date.
     */
    private static long settleTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(2026, Calendar.MARCH, 1, 0, 0, 0);
        // Calendar.getInstance() keeps the current milliseconds, so without this the value would
        // differ on every call.
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * queryForObject throws unless the where clause matches exactly one row, so with 1 = 1 the
     * table must hold a single row.
     */
    private BigDecimal amount(String table, String column, String where) {
        return jdbc.queryForObject("select " + column + " from " + table + " where " + where, BigDecimal.class);
    }

    @Test
    public void buildStatementMakesMemberOperatorAndCompanyStatementsOnce() {
        long t = settleTime();
        // the code's own example: operator pre 5, the super member is the operator with pre 3,
        // the recommend member someone else with pre 4, subs 0
        detail("d1", t, 3, "C1", 1001, "5, 5, 0", 1001, "3, 3, 0", 2002, "4, 4, 0");
        // Same parties and amounts as d1 but order_status 4, which the build leaves out: none of
        // d2's amounts appear and its is_all_settle stays null.
        detail("d2", t, 4, "C1", 1001, "5, 5, 0", 1001, "3, 3, 0", 2002, "4, 4, 0");

        assertTrue(post("buildStatement?settleTime=" + t).getBoolean("success"));

        // Only 2002 gets a member statement: 1001 is the operator, so its super-member share goes
        // to the operator statement.
        List<Map<String, Object>> members = jdbc.queryForList("select * from p_education_statement_member");
        assertEquals(1, members.size());
        assertEquals("2002", members.get(0).get("user_id"));
        assertEquals("2026-02", members.get(0).get("account_date"));
        assertEquals(0, new BigDecimal("4").compareTo((BigDecimal) members.get(0).get("commission_amount_member_before")));
        // Operator before = own pre 5 + super-member pre 3 held by the operator = 8.
        assertEquals(0, new BigDecimal("8").compareTo(amount("p_education_statement_operator", "commission_amount_operator_before", "company_id = 'C1'")));
        assertEquals(0, new BigDecimal("4").compareTo(amount("p_education_statement_operator", "commission_amount_member_before", "company_id = 'C1'")));
        // commission_amount = operator before 8 + member before 4 = 12; the company's 14 adds the
        // fixed company pre-commission 2.
        assertEquals(0, new BigDecimal("12").compareTo(amount("p_education_statement_operator", "commission_amount", "company_id = 'C1'")));
        assertEquals(0, new BigDecimal("14").compareTo(amount("p_education_statement_company", "commission_amount", "company_id = 'C1'")));
        assertEquals(3, jdbc.queryForObject("select count(*) from p_education_statement_push_processing where statement_type in (1, 2, 3)", Integer.class).intValue());
        assertEquals(Integer.valueOf(1), jdbc.queryForObject("select is_all_settle from t_sync_order_all_commission_detail where order_detail_id = 'd1'", Integer.class));
        assertNull(jdbc.queryForObject("select is_all_settle from t_sync_order_all_commission_detail where order_detail_id = 'd2'", Integer.class));

        // A second build for the same settle time adds no statements and no push rows.
        post("buildStatement?settleTime=" + t);
        assertEquals(1, jdbc.queryForObject("select count(*) from p_education_statement_member", Integer.class).intValue());
        assertEquals(3, jdbc.queryForObject("select count(*) from p_education_statement_push_processing", Integer.class).intValue());
    }

    @Test
    public void memberSharesGoToTheOperatorOnlyWhereTheMemberIsTheOperator() {
        long t = settleTime();
        // pre, commission, sub: before = pre - sub, after = commission - sub
        detail("d1", t, 3, "C2", 3003, "10, 8, 1", 4004, "6, 5, 2", 3003, "7, 6, 1");

        post("buildStatement?settleTime=" + t);

        // 4004, the super member, is not the operator, so it gets its own statement: before 6 - 2
        // = 4, after 5 - 2 = 3.
        assertEquals("4004", jdbc.queryForObject("select user_id from p_education_statement_member", String.class));
        assertEquals(0, new BigDecimal("4").compareTo(amount("p_education_statement_member", "commission_amount_member_before", "1 = 1")));
        assertEquals(0, new BigDecimal("3").compareTo(amount("p_education_statement_member", "commission_amount_member_after", "1 = 1")));
        // operator: own 10 - 1 plus the recommend share 7 - 1 it holds itself
        assertEquals(0, new BigDecimal("15").compareTo(amount("p_education_statement_operator", "commission_amount_operator_before", "1 = 1")));
        // Operator after = (8 - 1) + (6 - 1) = 12.
        assertEquals(0, new BigDecimal("12").compareTo(amount("p_education_statement_operator", "commission_amount_operator_after", "1 = 1")));
        // commission_amount = operator before 15 + member before 4 = 19.
        assertEquals(0, new BigDecimal("19").compareTo(amount("p_education_statement_operator", "commission_amount", "1 = 1")));
    }

    @Test
    public void partiesWhoseIdsRunTogetherGetStatementsOfTheirOwn() {
        long t = settleTime();
        // company C1 with operator 1 and member 23, and with operator 12 and member 3;
        // company C11 with operator 2, which is its own member
        detail("d1", t, 3, "C1", 1, "5, 5, 0", 23, "3, 3, 0", 1, "4, 4, 0");
        detail("d2", t, 3, "C1", 12, "5, 5, 0", 3, "3, 3, 0", 12, "4, 4, 0");
        detail("d3", t, 3, "C11", 2, "5, 5, 0", 2, "3, 3, 0", 2, "4, 4, 0");

        assertTrue(post("buildStatement?settleTime=" + t).getBoolean("data"));

        // Joined without a separator, company and operator C1+12 and C11+2 would both read C112,
        // and operator and member 1+23 and 12+3 would both read 123; the counts show each party
        // still gets its own row.
        assertEquals(2, jdbc.queryForObject("select count(*) from p_education_statement_member", Integer.class).intValue());
        assertEquals(0, new BigDecimal("3").compareTo(amount("p_education_statement_member", "commission_amount_member_before", "user_id = '23'")));
        assertEquals(3, jdbc.queryForObject("select count(*) from p_education_statement_operator", Integer.class).intValue());
        // Operator 12 before = own pre 5 + recommend share 4 it holds = 9.
        assertEquals(0, new BigDecimal("9").compareTo(amount("p_education_statement_operator", "commission_amount_operator_before", "operator_id = '12'")));
        assertEquals(2, jdbc.queryForObject("select count(*) from p_education_statement_company", Integer.class).intValue());
    }

    @Test
    public void pushStatementsSendsEachTypeToTheReceiverAndMovesItToTheAckTable() {
        // Random ids mean that lookups in what the outside service received find only this test's
        // statements.
        String company = unique("sc");
        String operator = unique("so");
        String member = unique("sm");
        jdbc.update("insert into p_education_statement_company (statement_id, company_id, account_date, commission_amount, "
                + "commission_amount_company_before, commission_amount_operator_before, commission_amount_member_before) "
                + "values (?, 'C1', '2026-02', 14, 30.50, 20.25, 4)", company);
        jdbc.update("insert into p_education_statement_operator (statement_id, company_id, operator_id, account_date, commission_amount) "
                + "values (?, 'C1', '1001', '2026-02', 12)", operator);
        jdbc.update("insert into p_education_statement_member (statement_id, company_id, operator_id, user_id, account_date, "
                + "commission_amount_member_before) values (?, 'C1', '1001', '2002', '2026-02', 4)", member);
        // One pending push per type, 1 company, 2 operator, 3 member, matching the three endpoints
        // below.
        jdbc.update("insert into p_education_statement_push_processing (statement_id, statement_type) values (?, 1), (?, 2), (?, 3)",
                company, operator, member);
        // pending rows whose statements are not there stay pending
        jdbc.update("insert into p_education_statement_push_processing (statement_id, statement_type) values ('gone1', 1), ('gone2', 2), ('gone3', 3)");

        // Ack create_time is in milliseconds; rows made by this push are those at or after this
        // instant.
        long before = System.currentTimeMillis();
        assertTrue(post("pushCompanyStatement?param=x").getBoolean("success"));
        assertTrue(post("pushOperatorStatement?param=x").getBoolean("success"));
        assertTrue(post("pushMemberStatement?param=x").getBoolean("success"));

        JSONObject statements = received().getJSONObject("statements");
        // Received statements are keyed by type, then id; invoiceAmount = company before 30.50 +
        // operator before 20.25 = 50.75, without the member's 4.
        assertEquals(0, new BigDecimal("50.75").compareTo(statements.getJSONObject("1").getJSONObject(company).getBigDecimal("invoiceAmount")));
        assertEquals("1001", statements.getJSONObject("2").getJSONObject(operator).getString("operator"));
        assertEquals("2002", statements.getJSONObject("3").getJSONObject(member).getString("userId"));
        assertEquals(3, jdbc.queryForObject("select count(*) from p_education_statement_push_processing where statement_id like 'gone%'", Integer.class).intValue());
        // Only the three gone rows remain pending; the pushed ones moved to the ack table.
        assertEquals(3, jdbc.queryForObject("select count(*) from p_education_statement_push_processing", Integer.class).intValue());
        assertEquals(3, jdbc.queryForObject("select count(*) from p_education_statement_push_processing_ack where create_time >= ?",
                Integer.class, before).intValue());

        // a pending page with no statement at all is left as it is
        jdbc.update("delete from p_education_statement_push_processing where statement_id <> 'gone1'");
        // Only gone1, type 1, is pending, and the company push finds no statement for it.
        assertTrue(post("pushCompanyStatement?param=x").getBoolean("success"));
        assertEquals(1, jdbc.queryForObject("select count(*) from p_education_statement_push_processing", Integer.class).intValue());
    }

    @Test
    public void pushWithNothingPendingAnswersOkAndChangesNothing() {
        // The ack table was emptied before the test, so zero means the push added nothing.
        assertTrue(post("pushCompanyStatement?param=x").getBoolean("success"));
        assertEquals(0, jdbc.queryForObject("select count(*) from p_education_statement_push_processing_ack", Integer.class).intValue());
    }

    @Test
    public void afterPushDeletesConfirmedAcksAndRequeuesOnlyStaleUnconfirmedOnes() {
        String confirmed = unique("ac");
        String stale = unique("as");
        String recent = unique("ar");
        // Records a company-statement confirmation for the confirmed id with the outside service;
        // the JSON goes in as an encoded query parameter.
        outsidePost("/shopOrder/kdbStatementCompany?jsonData={jsonData}", "[{\"statementId\":\"" + confirmed + "\"}]");
        long now = System.currentTimeMillis();
        jdbc.update("insert into p_education_statement_push_processing_ack (statement_id, statement_type, create_time) values (?, 1, ?), (?, 2, ?), (?, 3, ?)",
                confirmed, now - 3600000L * 5, stale, now - 3600000L * 5, recent, now - 3600000L);

        // Param x parses to the defaults, so the retry wait is 4 hours: acks 5 hours old are
        // stale, 1 hour old are not.
        assertTrue(post("afterPushProcess?param=x").getBoolean("success"));

        assertEquals(0, jdbc.queryForObject("select count(*) from p_education_statement_push_processing_ack where statement_id = ?", Integer.class, confirmed).intValue());
        // stale was never confirmed and is older than the wait, so it goes back to pending with
        // its type 2 kept and leaves the ack table.
        assertEquals(Integer.valueOf(2), jdbc.queryForObject("select statement_type from p_education_statement_push_processing where statement_id = ?", Integer.class, stale));
        assertEquals(0, jdbc.queryForObject("select count(*) from p_education_statement_push_processing_ack where statement_id = ?", Integer.class, stale).intValue());
        // recent is unconfirmed but within the wait, so it stays in the ack table.
        assertEquals(1, jdbc.queryForObject("select count(*) from p_education_statement_push_processing_ack where statement_id = ?", Integer.class, recent).intValue());
        assertEquals(1, jdbc.queryForObject("select count(*) from p_education_statement_push_processing", Integer.class).intValue());
    }

    @Test
    public void statementParamParsingKeepsDefaultsForMissingOrNonNumericParts() {
        // The parser is called on an instance made with new, outside the Spring context.
        PushPeanutEducationStatementService service = new PushPeanutEducationStatementService();
        // Parts are split on | and read in order as page index, page size and retry wait in hours.
        PushStatementVO parsed = service.getPeanutEducationStatementParam("2|20|6");
        assertEquals(Integer.valueOf(2), parsed.getPageIndex());
        assertEquals(Integer.valueOf(20), parsed.getPageSize());
        assertEquals(Integer.valueOf(6), parsed.getRetryWaittingHours());
        parsed = service.getPeanutEducationStatementParam("|20");
        assertEquals(Integer.valueOf(1), parsed.getPageIndex());
        assertEquals(Integer.valueOf(20), parsed.getPageSize());
        // -1 gives page index 1, and the non-numeric x keeps page size 8.
        parsed = service.getPeanutEducationStatementParam("-1|x");
        assertEquals(Integer.valueOf(1), parsed.getPageIndex());
        assertEquals(Integer.valueOf(8), parsed.getPageSize());
        // A null parameter keeps the retry wait at 4 hours.
        assertEquals(Integer.valueOf(4), service.getPeanutEducationStatementParam(null).getRetryWaittingHours());
    }
}
