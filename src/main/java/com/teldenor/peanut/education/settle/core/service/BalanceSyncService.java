/*
 * Publishes per-member balance totals to Redis and records how far the balance sync has progressed
 * for each sync type. syncBalance adds up two entity lists per member id. It then resolves each
 * member to an hsrj user id through a short-lived cache backed by UserInfoService, and writes the
 * rounded total under a prefixed key. After the Redis writes, it can store the largest update_time
 * seen as that type's sync time, inside a manually managed JPA transaction. getSyncBalanceBizTime
 * reads that value back.
 */
package com.teldenor.peanut.education.settle.core.service;

import com.alicp.jetcache.autoconfigure.JedisPoolFactory;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.teldenor.common.biz.pojo.JsonResult;
import com.teldenor.common.biz.pojo.response.members.ParseHsrjTokenVO;
import com.teldenor.common.biz.service.third.UserInfoService;
import com.teldenor.common.currency.utils.JsonUtils;
import com.teldenor.peanut.education.settle.core.enumrator.SynchronizeOrderIncomeTypeEnum;
import com.teldenor.peanut.education.settle.core.persistence.dao.TOrderIncomeSyncDao;
import com.teldenor.peanut.education.settle.core.persistence.po.BalanceEntity;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.orm.jpa.JpaTransactionManager;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.DefaultTransactionDefinition;

import redis.clients.jedis.Jedis;

@Service
public class BalanceSyncService {
    private static final Logger log = LoggerFactory.getLogger(BalanceSyncService.class);
    @Autowired
    TOrderIncomeSyncDao tOrderIncomeSyncDao;

    @Resource
    private JpaTransactionManager transactionManager;

    @Autowired
    JedisPoolFactory defaultPool;
    @Resource
    UserInfoService userInfoService;

    /**
     * The full Redis key is this prefix followed by the hsrj user id.
     */
    private String ZY_BALANCE_REDIS_KEY_PREX = "zyBalance:";


    /**
     * Holds up to 1000 lookups, each for two minutes after loading, and the GC may reclaim its
     * soft values early. A miss calls load. A loader exception comes out of get as an
     * ExecutionException, which the caller's outer catch handles.
     */
    public LoadingCache<String, JsonResult<ParseHsrjTokenVO>> hsrjUserCache = CacheBuilder.newBuilder()
            .softValues()
            .maximumSize(1000)
            .expireAfterWrite(2, TimeUnit.MINUTES)
            .build(
                    new CacheLoader<String, JsonResult<ParseHsrjTokenVO>>() {
                        @Override
                        public JsonResult<ParseHsrjTokenVO> load(String yxUserId) {
                            return userInfoService.getHsrjUserIdByYxUserId(yxUserId);
                        }
                    });

    /**
     * 开启事务
     */
    TransactionStatus beginTrans() {
        DefaultTransactionDefinition def = new DefaultTransactionDefinition();
        // REQUIRED joins a transaction already bound to the thread, or starts a new one if there
        // is none.
        def.setPropagationBehavior(TransactionDefinition.PROPAGATION_REQUIRED);
        return transactionManager.getTransaction(def);
    }

    /**
     * 提交事务
     */
    void commit(TransactionStatus transactionStatus) {
        if (transactionStatus == null) {
            return;
        }
        transactionManager.commit(transactionStatus);
    }

    /**
     * 回滚事务
     */
    void rollback(TransactionStatus transactionStatus) {
        // The status is null when isSetupSyncTime was false or beginTrans failed, so there is
        // nothing to roll back.
        if (transactionStatus == null) {
            return;

        }
        transactionManager.rollback(transactionStatus);
    }


    /**
     * 获取账户余额同步时间
     * @param orderType    同步类型  SynchronizeOrderIncomeTypeEnum  同步类型不同的话，同步的时间也是不同的，否则会出现冲突
     */
    public Long getSyncBalanceBizTime(Integer orderType) {
        Long bizTime = tOrderIncomeSyncDao.getBizTime(orderType);
        // A sync type with no stored time yields 0.
        return bizTime == null ? 0 : bizTime;
    }


    /**
     * 更新用户账户余额信息
     * @param isSetupSyncTime    是否记录同步时间
     */
    @Async("asyncPoolTaskExecutor")
    public void syncBalance(boolean isSetupSyncTime, List<BalanceEntity> balanceEntities,
                            List<BalanceEntity> balanceEntitiesBrother, SynchronizeOrderIncomeTypeEnum synchronizeOrderIncomeTypeEnum) {
        // Declared outside the try so that finally can return the connection to the pool whether
        // or not a step fails.
        Jedis jedis = null;
        try {

            Map<String, String> redisMap = new HashMap<>();
            // Only members present in balanceEntities are processed. Rows in
            // balanceEntitiesBrother for any other member are ignored.
            List<String> memberIds = balanceEntities.stream().map(x -> x.getMemberId()).distinct().collect(Collectors.toList());
            log.info("syncBalance===需要更新团长收益的用户:" + JsonUtils.objectToJson(memberIds));

            //计算每个直邮用户的账户余额
            for (String memberId : memberIds) {
                BigDecimal balanceSelf = balanceEntities.stream().filter(x -> x.getMemberId().equals(memberId)).map(a -> a.getBalance()).reduce(BigDecimal.ZERO, BigDecimal::add);
                balanceSelf = balanceSelf == null ? BigDecimal.ZERO : balanceSelf;
                // For example, member A with own rows 10.00 and 5.005 and a brother row 2.00
                // totals 17.005, which the rounding below turns into 17.01.
                BigDecimal balanceBrother = balanceEntitiesBrother.stream().filter(x -> x.getMemberId().equals(memberId)).map(a -> a.getBalance()).reduce(BigDecimal.ZERO, BigDecimal::add);
                balanceBrother = balanceBrother == null ? BigDecimal.ZERO : balanceBrother;
                // Rounded up to 2 decimals, e.g. 1.231 becomes 1.24.
                BigDecimal totalBalance = balanceSelf.add(balanceBrother).setScale(2, RoundingMode.CEILING);
                // A lookup failure is not caught per member. It jumps to the outer catch, so no
                // Redis key and no sync time is written for the whole batch.
                JsonResult<ParseHsrjTokenVO> parseHsrjTokenVOJsonResult = hsrjUserCache.get(memberId);
                if (!parseHsrjTokenVOJsonResult.isSuccess()) {
                    log.error("获取日记用户id失败,优享用户id:" + memberId);
                } else {
                    ParseHsrjTokenVO parseHsrjTokenVO = parseHsrjTokenVOJsonResult.getData();
                    if (StringUtils.isNotEmpty(parseHsrjTokenVO.getHsrjUserId())) {
                        String hsrjId = String.valueOf(parseHsrjTokenVO.getHsrjUserId());
                        String redisKey = ZY_BALANCE_REDIS_KEY_PREX + hsrjId;
                        // Members that resolve to the same hsrj id share one key, and the map
                        // keeps the last total put.
                        redisMap.put(redisKey, String.valueOf(totalBalance));
                        Map<String, String> map = new HashMap<>();
                        map.put("同步余额类型", synchronizeOrderIncomeTypeEnum.getMsg());
                        map.put("直邮用户id", memberId);
                        map.put("日记用户id", hsrjId);
                        map.put("redisKey", redisKey);
                        map.put("redisValue", String.valueOf(totalBalance));
                        log.info(JsonUtils.objectToJson(map));
                    }
                }
                Thread.sleep(1);
            }

            jedis = defaultPool.getObject().getResource();
            // If no connected Jedis is obtained, nothing is written to Redis and the sync time is
            // not saved.
            if (jedis != null && jedis.isConnected()) {
                for (String key : redisMap.keySet()) {
                    jedis.set(key, redisMap.get(key));
                }
                //设置同步时间
                Long lastUpdateTime = balanceEntities.stream().map(x -> x.getUpdateTime()).max((a, b) -> a > b ? 1 : -1).get();
                log.info("保存" + synchronizeOrderIncomeTypeEnum.getMsg() + ",同步时间:" + lastUpdateTime);
                TransactionStatus transactionStatus = null;
                try {
                    // The time is stored only after every Redis set has returned, and only when
                    // the caller asks for it.
                    if (isSetupSyncTime) {
                        transactionStatus = beginTrans();
                        tOrderIncomeSyncDao.updateSyncTime(lastUpdateTime, synchronizeOrderIncomeTypeEnum.getCode());
                        commit(transactionStatus);
                    }
                    log.info("保存" + synchronizeOrderIncomeTypeEnum.getMsg() + ",同步时间完毕:");
                } catch (Exception ex) {
                    log.error("保存" + synchronizeOrderIncomeTypeEnum.getMsg() + ",同步时间失败,:" + ExceptionUtils.getFullStackTrace(ex) + lastUpdateTime);
                    // A failed time update is logged and rolled back, but the Redis values already
                    // set stay in place.
                    rollback(transactionStatus);
                }
            }
        } catch (Exception e) {
            // Errors end here and are only logged. The method runs on asyncPoolTaskExecutor and
            // returns nothing to its caller.
            log.error(ExceptionUtils.getFullStackTrace(e));
        } finally {
            if (jedis != null) {
                // Calling close() on a pooled Jedis returns the connection to the pool.
                jedis.close();
            }
        }

    }

}
