/*
 * Integration tests for two HTTP jobs. The wallet sync adds a member's balances from the old and
 * new account tables and writes the total, rounded up to cents, to Redis under zyBalance: plus the
 * member's diary id. The withdrawal check compares yesterday's finished withdrawals with a stubbed
 * payment platform and sends one message per contradiction. Each test starts from emptied tables
 * and zeroed sync times, posts the job, and waits on the sync time the job moves before asserting.
 */
package com.teldenor.peanut.education.settle;

import cn.hutool.core.date.DateUtil;

import com.alibaba.fastjson.JSONArray;
import com.teldenor.peanut.education.settle.core.service.WithDrawCheckAccountService;

import java.sql.Timestamp;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Before;
import org.junit.Test;
import org.springframework.util.DigestUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Wallet balances into Redis, and yesterday's withdrawals reconciled with the payment platform.
 */
public class BalanceAndWithDrawJobsTest extends SettleTestSupport {

    /**
     * Taken once per test instance, since JUnit creates a new instance for each test. Update times
     * are set relative to it, so the expected sync times are known in advance.
     */
    private final long now = System.currentTimeMillis();

    @Before
    public void cleanAccounts() throws Exception {
        clean("fm_account_info", "fm_account_info_zy", "fm_with_draw", "fm_with_draw_developer");
        // Resets the markers for types 4 and 6, the ones the old-wallet and new-wallet syncs move,
        // so each run sees every account row.
        jdbc.update("update t_order_income_sync set sync_time = 0 where order_type in (4, 6)");
    }

    private String member(String diaryId) throws Exception {
        // Registers a fresh yx id for the diary id with the stub and clears that Redis key, so a
        // value left by an earlier run cannot pass the assertion. The returned yx id is used as
        // member_id.
        String yxUserId = unique("yx");
        outsidePost("/stub/users?yxUserId={yx}&hsrjUserId={hsrj}", yxUserId, diaryId);
        try (redis.clients.jedis.Jedis jedis = defaultPool.getObject().getResource()) {
            jedis.del("zyBalance:" + diaryId);
        }
        return yxUserId;
    }

    private void account(String table, long accountId, String memberId, Object accountType, String balance, long updateTime) {
        // A null type leaves account_type out of the insert, which is the form the old-wallet rows
        // use.
        if (accountType == null) {
            insert(table, "account_id", accountId, "member_id", memberId, "balance", balance, "update_time", updateTime);
        } else {
            insert(table, "account_id", accountId, "member_id", memberId, "account_type", accountType, "balance", balance, "update_time", updateTime);
        }
    }

    private Long syncTime(int type) {
        return jdbc.queryForObject("select sync_time from t_order_income_sync where order_type = ?", Long.class, type);
    }

    @Test
    public void oldWalletSyncWritesEachKnownMembersTotalRoundedUp() throws Exception {
        String known = member("7001");
        String stranger = unique("yx");
        account("fm_account_info", 1, known, null, "10.001", now - 2000);
        account("fm_account_info", 2, stranger, null, "3", now - 1000);
        account("fm_account_info_zy", 1, known, 1, "5.002", now - 5000);
        account("fm_account_info_zy", 2, known, 2, "1", now - 5000);

        assertTrue(post("zyBalance?param=x").getBoolean("success"));

        // Worked sum: 10.001 + 5.002 + 1 = 16.003, which rounds up to 16.01. The stranger's 3 is
        // not added, yet its row, the newest old-wallet row at now - 1000, still sets the marker.
        await("the type 4 sync time", () -> Long.valueOf(now - 1000).equals(syncTime(4)));
        assertEquals("16.01", redisGet("zyBalance:7001"));
        assertEquals(Long.valueOf(0), syncTime(6));
    }

    @Test
    public void newWalletSyncAddsTheOldWalletAndMovesItsOwnSyncTime() throws Exception {
        String known = member("7002");
        account("fm_account_info_zy", 3, known, 1, "2.5", now - 3000);
        account("fm_account_info_zy", 4, known, 2, "0.25", now - 2000);
        account("fm_account_info", 3, known, null, "1.111", now - 9000);

        assertTrue(post("zyBalanceNewWallet?param=x").getBoolean("success"));

        // Worked sum: 2.5 + 0.25 + 1.111 = 3.861, which rounds up to 3.87. The marker takes now -
        // 2000, the newest new-wallet row, not the older old-wallet row.
        await("the type 6 sync time", () -> Long.valueOf(now - 2000).equals(syncTime(6)));
        assertEquals("3.87", redisGet("zyBalance:7002"));
        assertEquals(Long.valueOf(0), syncTime(4));
    }

    @Test
    public void unknownMemberGetsNoKey() throws Exception {
        String stranger = unique("yx");
        try (redis.clients.jedis.Jedis jedis = defaultPool.getObject().getResource()) {
            jedis.del("zyBalance:" + stranger);
        }
        account("fm_account_info", 4, stranger, null, "3", now - 1000);

        post("zyBalance?param=x");

        // Waiting on the marker first ensures the job has finished before the key's absence is
        // checked.
        await("the type 4 sync time", () -> Long.valueOf(now - 1000).equals(syncTime(4)));
        assertNull(redisGet("zyBalance:" + stranger));
    }

    private void withDraw(long id, int status, long updateTime) {
        // Every row belongs to developer 88, whose app_key row the check test inserts. Each row's
        // own id serves as the trade number the stub looks up.
        insert("fm_with_draw", "with_draw_id", id, "member_id", "m" + id, "amount", 10, "apply_time", updateTime,
                "status", status, "update_time", updateTime, "version", new Timestamp(now), "channel_service_fee", 0,
                "transfer_amount", 10, "developer_id", 88);
    }

    @Test
    public void withDrawCheckReportsOnlyYesterdaysTransfersThePlatformContradicts() {
        insert("fm_with_draw_developer", "developer_id", 88, "app_key", "secret");
        // Sets the time one hour into yesterday. Multiplying now by ten gives ids that are
        // unlikely to meet rows from earlier runs.
        long yesterday = DateUtil.beginOfDay(DateUtil.yesterday()).getTime() + 3600000L;
        long base = now * 10;
        withDraw(base + 1, 3, yesterday);      // success here, failed at the platform
        withDraw(base + 2, 4, yesterday);      // failed on both sides
        withDraw(base + 3, 4, yesterday);      // failed here, succeeded at the platform
        withDraw(base + 4, 3, yesterday);      // the platform knows no such transfer
        withDraw(base + 5, 1, yesterday);      // not transferred: not checked
        withDraw(base + 6, 3, now);            // today's: not checked
        outsidePost("/stub/transfers?outTradeNo={no}&code=2", base + 1);
        outsidePost("/stub/transfers?outTradeNo={no}&code=2", base + 2);
        outsidePost("/stub/transfers?outTradeNo={no}&code=1", base + 3);
        outsidePost("/stub/transfers?outTradeNo={no}&code=2", base + 6);
        // The stub keeps messages across tests, so only the growth past this count is asserted.
        // The expected messages are base + 1 and then base + 3; the transfer the platform does not
        // know adds none.
        int before = received().getJSONArray("dingTalk").size();

        assertTrue(post("withDrawCheckAccount?param=x").getBoolean("success"));

        JSONArray messages = received().getJSONArray("dingTalk");
        assertEquals(before + 2, messages.size());
        assertTrue(messages.getJSONObject(before).getJSONObject("text").getString("content").contains(String.valueOf(base + 1)));
        assertTrue(messages.getJSONObject(before + 1).getJSONObject("text").getString("content").contains(String.valueOf(base + 3)));
    }

    @Test
    public void signatureJoinsTheNonEmptySortedValuesAndTheKey() {
        Map<String, String> map = new TreeMap<>();
        map.put("outTradeNo", "42");
        map.put("appId", "settle");
        map.put("developerId", "");
        map.put("signType", "MD5");
        // Values are joined in key order with the empty developerId left out, the key is appended
        // last, and the result is hashed with MD5.
        String expected = DigestUtils.md5DigestAsHex("appId=settle&outTradeNo=42&signType=MD5&key=pw".getBytes());
        assertEquals(expected, WithDrawCheckAccountService.getSignature(map, "pw"));
    }
}
