/*
 * Starts the service with the schedules running, since this class's own @SpringBootTest, which
 * lacks the property that switches them off, is found before the base class's. It checks two
 * endpoints, then waits for the jobs alone to turn one seeded commission row into income rows; the
 * context is closed after the class.
 */
package com.teldenor.peanut.education.settle;

import java.sql.Timestamp;

import org.junit.Test;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.annotation.DirtiesContext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * The started service with its schedules on: the monitor answers, and the scheduled jobs carry a
 * Hua Xiang card order from its source row through the queue into income rows.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@DirtiesContext(classMode = DirtiesContext.ClassMode.AFTER_CLASS)
public class ServiceStartTest extends SettleTestSupport {

    @Test
    public void monitorAndLogSettingAnswer() {
        assertEquals("ok", rest.getForObject("/monitor/info", String.class));
        assertFalse(post("getIsDisplayList").getBoolean("data"));
    }

    @Test
    public void scheduledJobsTurnANewOrderIntoIncomeRows() throws InterruptedException {
        // Waits for earlier async work, then empties the source, income and queue tables so that
        // only S1 can produce income rows.
        clean("t_qyk_sync_order_commission_detail", "t_order_income", "t_order_income_queue");
        jdbc.update("update t_order_income_sync set sync_time = 0 where order_type = 5");
        // db_updated_time is cut to whole seconds: 1700000000123 ms becomes 1700000000000.
        insert("t_qyk_sync_order_commission_detail", "order_detail_id", "S1", "order_id", "SO1", "order_no", "SNO1",
                "order_type", 7, "pay_status", 1, "order_status", 3, "salesperson_id", "8101", "operator_id", "8102",
                "salesperson_commission", 5, "operator_commission", 1, "finish_time", "2026-12-01 10:00:00",
                "order_date", "2026-11-30 09:00:00", "title", "Card", "sku_title", "Card", "store_id", "9",
                "db_updated_time", new Timestamp(System.currentTimeMillis() / 1000 * 1000));

        // Polls every 100 ms for up to 20 seconds; S1 carries two commissions, salesperson 5 and
        // operator 1.
        await("the scheduled jobs", () -> jdbc.queryForObject(
                "select count(*) from t_order_income where order_detail_id = 'S1'", Integer.class) == 2);
    }
}
