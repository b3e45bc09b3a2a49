package com.teldenor.peanut.education.settle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alicp.jetcache.autoconfigure.JedisPoolFactory;

import java.util.UUID;
import java.util.function.BooleanSupplier;

import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.web.client.RestTemplate;

import redis.clients.jedis.Jedis;

import static org.junit.Assert.assertTrue;

/**
 * The started service against MariaDB, Redis and the outside-services stand-in, with the
 * schedules off so that only the test runs a job.
 */
@RunWith(SpringRunner.class)
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT,
        properties = "settle.schedule.enabled=false")
public abstract class SettleTestSupport {

    @Autowired
    protected TestRestTemplate rest;

    @Autowired
    protected JdbcTemplate jdbc;

    @Autowired
    protected JedisPoolFactory defaultPool;

    @Autowired
    protected ThreadPoolTaskExecutor asyncPoolTaskExecutor;

    @Value("${outside.domain}")
    protected String outsideDomain;

    private final RestTemplate outside = new RestTemplate();

    /** POSTs to a job endpoint under /underline/peanut/education and returns the JsonResult. */
    protected JSONObject post(String pathAndQuery) {
        return JSON.parseObject(rest.postForObject("/underline/peanut/education/" + pathAndQuery, null, String.class));
    }

    /** POSTs to the stand-in; {placeholders} in the path take the given values, encoded. */
    protected JSONObject outsidePost(String pathAndQuery, Object... values) {
        return JSON.parseObject(outside.postForObject(outsideDomain + pathAndQuery, null, String.class, values));
    }

    /** What the stand-in holds: notices, statements by type and id, DingTalk messages. */
    protected JSONObject received() {
        return JSON.parseObject(outside.getForObject(outsideDomain + "/stub/received", String.class));
    }

    protected String redisGet(String key) throws Exception {
        try (Jedis jedis = defaultPool.getObject().getResource()) {
            return jedis.get(key);
        }
    }

    /** Inserts one row: column, value, column, value, ... */
    protected void insert(String table, Object... columnsAndValues) {
        StringBuilder columns = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        Object[] values = new Object[columnsAndValues.length / 2];
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            columns.append(i == 0 ? "" : ", ").append(columnsAndValues[i]);
            marks.append(i == 0 ? "?" : ", ?");
            values[i / 2] = columnsAndValues[i + 1];
        }
        jdbc.update("insert into " + table + " (" + columns + ") values (" + marks + ")", values);
    }

    /** Waits for the async work of an earlier test (notices, balance syncs), then empties the tables. */
    protected void clean(String... tables) throws InterruptedException {
        await("async work", () -> asyncPoolTaskExecutor.getActiveCount() == 0
                && asyncPoolTaskExecutor.getThreadPoolExecutor().getQueue().isEmpty());
        for (String table : tables) {
            jdbc.update("delete from " + table);
        }
    }

    protected static String unique(String prefix) {
        return prefix + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
    }

    protected static void await(String what, BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < deadline);
            Thread.sleep(100);
        }
    }
}
