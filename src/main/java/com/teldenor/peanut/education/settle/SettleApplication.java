/*
 * Starts the settlement service as a Spring Boot application and declares its shared beans: an
 * async thread pool, a jedis pool factory for jetcache, and the HTTP message converters. Feign
 * clients are scanned in this service's package and in a common third-party service package. Retry
 * and jetcache's cache annotations are switched on. Scheduling sits in a nested configuration, so
 * one property can turn every scheduled job off without affecting the rest.
 */
package com.teldenor.peanut.education.settle;

import com.alibaba.fastjson.support.spring.FastJsonHttpMessageConverter;
import com.alicp.jetcache.anno.config.EnableCreateCacheAnnotation;
import com.alicp.jetcache.autoconfigure.JedisPoolFactory;
import com.alicp.jetcache.autoconfigure.RedisAutoConfiguration;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.autoconfigure.web.HttpMessageConverters;
import org.springframework.cloud.netflix.feign.EnableFeignClients;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.DependsOn;
import org.springframework.http.MediaType;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.retry.annotation.EnableRetry;
import org.springframework.scheduling.annotation.EnableAsync;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;

import redis.clients.jedis.JedisPool;

/**
 * 花生课代表结算服务
 */
@SpringBootApplication
@EnableAsync
@EnableRetry
@EnableCreateCacheAnnotation
@EnableFeignClients(basePackages = {"com.teldenor.peanut.education.settle", "com.teldenor.common.biz.service.third"})
public class SettleApplication {

    public static void main(String[] args) {
        SpringApplication.run(SettleApplication.class, args);
    }

    /**
     * The scheduled jobs run unless settle.schedule.enabled is false.
     */
    @Configuration
    @EnableScheduling
    @ConditionalOnProperty(name = "settle.schedule.enabled", matchIfMissing = true)
    static class ScheduleConfig {
    }

    // The pool keeps 4 threads and queues up to 1000 tasks before it adds threads. So a fifth
    // thread starts only when a task arrives while all 4 are busy and 1000 tasks already wait.
    // Once 8 threads run and the queue is full, the default abort policy rejects further tasks
    // with an exception.
    @Bean
    public ThreadPoolTaskExecutor asyncPoolTaskExecutor() {
        ThreadPoolTaskExecutor executor = new ThreadPoolTaskExecutor();
        executor.setCorePoolSize(4);
        executor.setMaxPoolSize(8);
        executor.setQueueCapacity(1000);
        executor.setThreadNamePrefix("async-");
        return executor;
    }

    /**
     * Jedis pool of the jetcache remote area "default".
     */
    @Bean(name = "defaultPool")
    @DependsOn(RedisAutoConfiguration.AUTO_INIT_BEAN_NAME)
    public JedisPoolFactory defaultPool() {
        // The "remote.default" prefix names jetcache's default remote area. The dependency makes
        // jetcache's auto-init bean build its pools before this factory looks one up.
        return new JedisPoolFactory("remote.default", JedisPool.class);
    }

    /**
     * Text replies stay plain; JSON is read and written by fastjson, so an untyped data field of a
     * remote reply arrives as a JSONObject.
     */
    @Bean
    public HttpMessageConverters httpMessageConverters() {
        FastJsonHttpMessageConverter fastJsonConverter = new FastJsonHttpMessageConverter();
        fastJsonConverter.setSupportedMediaTypes(Arrays.asList(MediaType.APPLICATION_JSON_UTF8, MediaType.APPLICATION_JSON));
        // Passing false drops Spring's default converters, so only these two are used, tried in
        // list order: text bodies go through the UTF-8 string converter and JSON through fastjson.
        return new HttpMessageConverters(false, Arrays.asList(
                new StringHttpMessageConverter(StandardCharsets.UTF_8), fastJsonConverter));
    }
}
