/*
 * Builds the reconciliation statements for one settle time inside one transaction, guarded by a
 * remote cache lock. buildStatement first marks the qualifying commission detail rows with
 * is_all_settle = 2. It then sums those marked rows into the member, operator and company
 * statement tables, queues every statement of that settle time into the push table, and finally
 * sets the marked rows to is_all_settle = 1. The order matters: each statement insert reads only
 * rows marked 2, and the push inserts read the statement rows just written. beginTrans, commit and
 * rollback wrap the JPA transaction manager, so all native statements run through the injected
 * EntityManager in that one transaction.
 */
package com.teldenor.peanut.education.settle.core.service;

import com.alicp.jetcache.AutoReleaseLock;
import com.alicp.jetcache.Cache;
import com.alicp.jetcache.anno.CacheType;
import com.alicp.jetcache.anno.CreateCache;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import javax.annotation.Resource;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang.exception.ExceptionUtils;
import org.springframework.orm.jpa.JpaTransactionManager;
import org.springframework.stereotype.Service;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.DefaultTransactionDefinition;

@Service
@Slf4j
public class BuildPeanutEducationStatementService {
    /**
     * Starts and ends the transaction by hand. The shared EntityManager joins the transaction this
     * manager binds to the thread, and executeUpdate needs that active transaction.
     */
    @Resource
    private JpaTransactionManager transactionManager;


    /**
     * All native SQL in buildStatement goes through this container-managed EntityManager, so it
     * runs inside whatever transaction beginTrans opened.
     */
    @PersistenceContext
    private EntityManager em;

    /**
     * Remote JetCache instance used here only for its tryLock. Only one caller at a time can build
     * a given settle time, for up to the two-minute lock term.
     */
    @CreateCache(cacheType = CacheType.REMOTE)
    public Cache<String, String> buildStatementCache;


    /**
     * REQUIRED propagation joins a transaction the caller already has; in that case the later
     * commit leaves the real commit to the outer transaction. With no outer transaction, a new one
     * starts.
     */
    TransactionStatus beginTrans() {
        DefaultTransactionDefinition def = new DefaultTransactionDefinition();
        def.setPropagationBehavior(TransactionDefinition.PROPAGATION_REQUIRED);
        return transactionManager.getTransaction(def);
    }

    /**
     * Tolerates null because buildStatement starts with a null status, and it can reach its catch
     * before beginTrans returns.
     */
    void commit(TransactionStatus transactionStatus) {
        if (transactionStatus == null) {
            return;
        }
        transactionManager.commit(transactionStatus);
    }

    /**
     * Same null guard as commit: if beginTrans itself failed, there is nothing to roll back.
     */
    void rollback(TransactionStatus transactionStatus) {
        if (transactionStatus == null) {
            return;
        }
        transactionManager.rollback(transactionStatus);
    }

    /**
     * 生成对账单
     * @param settleTime 结算时间
     * @return 是否生成成功
     */
    public boolean buildStatement(Long settleTime) {
        // The lock key is a fixed prefix plus the settle time, so different settle times can build
        // in parallel while the same one cannot. The lock expires after two minutes even while
        // still held. try-with-resources releases it on every exit path and skips close when
        // tryLock returned null.
        try (AutoReleaseLock lock = buildStatementCache.tryLock("kdb_dzd:" + settleTime, 2, TimeUnit.MINUTES)) {
            // A null lock means another caller holds this settle time, so the method returns false
            // at once instead of waiting.
            if (lock == null) {
                return false;
            }

            // Declared before beginTrans so the catch can pass it to rollback. It stays null if
            // beginTrans throws.
            TransactionStatus transactionStatus = null;

            // The account period is the month before the settle time. For example, any settle time
            // in January gives December of the previous year. Calendar uses the JVM default time
            // zone, so a settle time near a month boundary can land in a different period on a
            // server set to another zone.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date(settleTime));
            calendar.add(Calendar.MONTH, -1);
            // Collects a progress message with each step's row count. It is logged on success, and
            // on failure it shows how far the steps got.
            StringBuilder gentInfo = new StringBuilder();

            // A new SimpleDateFormat per call, because instances of that class must not be shared
            // across threads.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
            String belongPeriod = sdf.format(calendar.getTime());
            gentInfo.append("正在生成账期:").append(belongPeriod).append("的对账单");

            long start = System.currentTimeMillis();
            try {
                // executeUpdate below needs this transaction to be active. If any step throws, the
                // catch rolls back every step together, so no partial set of statements or status
                // changes is kept.
                transactionStatus = beginTrans();

                // Step one marks detail rows with order_status 3, retired_status 0 or 2 and
                // order_type 3 as is_all_settle = 2. The status filter is applied only here; every
                // later step selects on is_all_settle = 2 alone. This update ignores the current
                // is_all_settle, so rows an earlier run set to 1 are marked 2 again.
                String sql = "update\n" +
                        "\tt_sync_order_all_commission_detail\n" +
                        "set\n" +
                        "\tis_all_settle = 2\n" +
                        "where\n" +
                        "\tsettle_time =:settle_time\n" +
                        "\tand order_status = 3\n" +
                        "\tand retired_status in (0,2)\n" +
                        "\tand order_type = 3";
                Query query = em.createNativeQuery(sql);
                // settleTime is bound as the long stored in settle_time. The lock key, the account
                // period and every step all derive from this one value.
                query.setParameter("settle_time", settleTime);
                int count = query.executeUpdate();
                gentInfo.append("符合条件的佣金明细记录条数:").append(count);

                //生成会员对账单
                sql = "INSERT INTO p_education_statement_member\n" +
                        "                    (company_id, operator_id, user_id, account_date, commission_amount_member_before, commission_amount_member_after, statement_id, settle_time)\n" +
                        "select\n" +
                        "\tcompany_id,\n" +
                        "\toperator_long_id operator_id,\n" +
                        "\tuser_id,\n" +
                        "\taccount_date,\n" +
                        "\tsum(commission_amount_member_before) commission_amount_member_before,\n" +
                        "\tsum(commission_amount_member_after) commission_amount_member_after,\n" +
                        "\tstatement_id,\n" +
                        "\tsettle_time\n" +
                        "from\n" +
                        "\t(\n" +
                        "\tselect\n" +
                        "\t\tcompany_id,\n" +
                        "\t\toperator_long_id ,\n" +
                        "\t\tsuper_member_long_id user_id,\n" +
                        "\t\t:belongPeriod account_date,\n" +
                        "\t\t(super_member_pre_commission - super_member_sub_amount) commission_amount_member_before,\n" +
                        "\t\t(super_member_commission - super_member_sub_amount) commission_amount_member_after,\n" +
                        "\t\tmd5(concat(company_id, '|', operator_long_id, '|', super_member_long_id, '|', settle_time)) statement_id,\n" +
                        "\t\tsettle_time,\n" +
                        "\t\tis_all_settle,\n" +
                        "\t\torder_type\n" +
                        "\tfrom\n" +
                        "\t\tt_sync_order_all_commission_detail\n" +
                        "\twhere\n" +
                        "\t\tsettle_time =:settle_time\n" +
                        "\t\tand is_all_settle = 2\n" +
                        "\t\tand order_type = 3\n" +
                        "union all\n" +
                        "\tselect\n" +
                        "\t\tcompany_id,\n" +
                        "\t\toperator_long_id,\n" +
                        "\t\trecommend_member_long_id user_id,\n" +
                        "\t\t:belongPeriod account_date,\n" +
                        "\t\t(recommend_member_pre_commission - recommend_member_sub_amount) commission_amount_member_before,\n" +
                        "\t\t(recommend_member_commission - recommend_member_sub_amount) commission_amount_member_after,\n" +
                        "\t\tmd5(concat(company_id, '|', operator_long_id, '|', recommend_member_long_id, '|', settle_time)) statement_id,\n" +
                        "\t\tsettle_time,\n" +
                        "\t\tis_all_settle,\n" +
                        "\t\torder_type\n" +
                        "\tfrom\n" +
                        "\t\tt_sync_order_all_commission_detail\n" +
                        "\twhere\n" +
                        "\t\tsettle_time =:settle_time\n" +
                        "\t\tand is_all_settle = 2\n" +
                        "\t\tand order_type = 3) t\n" +
                        "where\n" +
                        "\tt.statement_id is not null\n" +
                        " and t.user_id <> t.operator_long_id\n" +
                        "group by\n" +
                        "\tstatement_id";
                // Member statement: each marked detail row yields two candidate rows, one for the
                // super member and one for the recommend member. statement_id is md5 of company,
                // operator, member and settle time, joined by '|' so that ids whose digits run
                // together stay apart, and rows are grouped by it, so each member
                // gets one row per operator. Where the member is the operator, the row is dropped,
                // because that share goes to the operator statement. A null in any concat argument
                // makes concat and md5 null, so the is not null filter drops that row. before =
                // pre_commission - sub_amount and after = commission - sub_amount; with pre 10,
                // commission 8, sub 2 that gives before 8, after 6.
                query = em.createNativeQuery(sql);
                query.setParameter("settle_time", settleTime);
                // Every member row of this run gets the same belongPeriod string as its
                // account_date.
                query.setParameter("belongPeriod", belongPeriod);
                count = query.executeUpdate();
                gentInfo.append("超级会员对账单记录条数:").append(count);

                //生成运营商对账单
                sql = "INSERT INTO p_education_statement_operator\n" +
                        "                    (commission_amount, company_id, operator_id, account_date, commission_amount_operator_before, commission_amount_operator_after, commission_amount_member_before, commission_amount_member_after, statement_id, settle_time, commission_amount_company_before, commission_amount_company_after)\n" +
                        "select\n" +
                        "\t(sum(commission_amount_operator_before)+ sum(commission_amount_member_before)) commission_amount,\n" +
                        "\tcompany_id,\n" +
                        "\toperator_id,\n" +
                        "\taccount_date,\n" +
                        "\tsum(commission_amount_operator_before) commission_amount_operator_before,\n" +
                        "\tsum(commission_amount_operator_after) commission_amount_operator_after,\n" +
                        "\tsum(commission_amount_member_before) commission_amount_member_before,\n" +
                        "\tsum(commission_amount_member_after) commission_amount_member_after,\n" +
                        "\tstatement_id,\n" +
                        "\tsettle_time,\n" +
                        "\tsum(commission_amount_company_before) commission_amount_company_before,\n" +
                        "\tsum(commission_amount_company_after) commission_amount_company_after\n" +
                        "from\n" +
                        "\t(\n" +
                        "\tselect\n" +
                        "\t\tcompany_id,\n" +
                        "\t\toperator_long_id operator_id,\n" +
                        "\t\t:belongPeriod account_date,\n" +
                        "\t\t(if(super_member_long_id = operator_long_id,super_member_pre_commission,0)\n" +
                        "\t\t+ if(recommend_member_long_id = operator_long_id,recommend_member_pre_commission,0)+ operator_pre_commission \n" +
                        "\t\t- if(super_member_long_id = operator_long_id,super_member_sub_amount,0)\n" +
                        "\t\t- if(recommend_member_long_id = operator_long_id,recommend_member_sub_amount,0)\n" +
                        "\t\t- operator_sub_amount) commission_amount_operator_before,\n" +
                        "\t\t(if(super_member_long_id = operator_long_id,super_member_commission,0)\n" +
                        "\t\t+ if(recommend_member_long_id = operator_long_id,recommend_member_commission,0)+ operator_commission\n" +
                        "\t\t- if(super_member_long_id = operator_long_id,super_member_sub_amount,0)\n" +
                        "\t\t- if(recommend_member_long_id = operator_long_id,recommend_member_sub_amount,0)\n" +
                        "\t\t- operator_sub_amount) commission_amount_operator_after,\n" +
                        "\t\t(if(super_member_long_id <> operator_long_id,super_member_pre_commission,0) \n" +
                        "\t\t+ if(recommend_member_long_id <> operator_long_id,recommend_member_pre_commission,0) \n" +
                        "\t\t- if(super_member_long_id <> operator_long_id,super_member_sub_amount,0) \n" +
                        "\t\t- if(recommend_member_long_id <> operator_long_id,recommend_member_sub_amount,0)) commission_amount_member_before,\n" +
                        "\t\t(if(super_member_long_id <> operator_long_id,super_member_commission,0) \n" +
                        "\t\t+ if(recommend_member_long_id <> operator_long_id,recommend_member_commission,0) \n" +
                        "\t\t- if(super_member_long_id <> operator_long_id,super_member_sub_amount,0)\n" +
                        "\t\t- if(recommend_member_long_id <> operator_long_id,recommend_member_sub_amount,0)) commission_amount_member_after,\n" +
                        "\t\t(company_pre_commission - company_sub_amount) commission_amount_company_before,\n" +
                        "\t\t(company_commission - company_sub_amount) commission_amount_company_after,\n" +
                        "\t\tmd5(concat(company_id, '|', operator_long_id, '|', settle_time)) statement_id,\n" +
                        "\t\tsettle_time,\n" +
                        "\t\tis_all_settle,\n" +
                        "\t\torder_type\n" +
                        "\tfrom\n" +
                        "\t\tt_sync_order_all_commission_detail" +
                        "\twhere\n" +
                        "\t\tsettle_time =:settle_time\n" +
                        "\t\tand is_all_settle = 2\n" +
                        "\t\tand order_type = 3) t\n" +
                        "where\n" +
                        "\tstatement_id is not null\n" +
                        "group by\n" +
                        "\tstatement_id";
                // Operator statement, one row per company, operator and settle time, with
                // statement_id the md5 of those three. A member share counts as operator money
                // when the super or recommend member id equals the operator id, and as member
                // money otherwise. Example: operator pre 5 and sub 1, super member is the operator
                // with pre 3, recommend member is someone else with pre 2. Then operator_before =
                // 3 + 5 - 1 = 7, member_before = 2 and commission_amount = 9. If a member id is
                // null, both the = and <> tests are null, so that member's amounts enter neither
                // column.
                query = em.createNativeQuery(sql);
                query.setParameter("settle_time", settleTime);
                query.setParameter("belongPeriod", belongPeriod);
                count = query.executeUpdate();
                gentInfo.append("运营商对账单记录条数:").append(count);

                //生成运营中心对账单
                sql = "INSERT INTO p_education_statement_company\n" +
                        "                    (commission_amount, company_id, account_date, commission_amount_company_before, commission_amount_company_after, commission_amount_operator_before, commission_amount_operator_after, commission_amount_member_before, commission_amount_member_after, statement_id, settle_time)\n" +
                        "select\n" +
                        "\t(sum(commission_amount_company_before)+ sum(commission_amount_operator_before)+ sum(commission_amount_member_before)) commission_amount,\n" +
                        "\tcompany_id,\n" +
                        "\taccount_date,\n" +
                        "\tsum(commission_amount_company_before) commission_amount_company_before,\n" +
                        "\tsum(commission_amount_company_after) commission_amount_company_after,\n" +
                        "\tsum(commission_amount_operator_before) commission_amount_operator_before,\n" +
                        "\tsum(commission_amount_operator_after) commission_amount_operator_after,\n" +
                        "\tsum(commission_amount_member_before) commission_amount_member_before,\n" +
                        "\tsum(commission_amount_member_after) commission_amount_member_after,\n" +
                        "\tstatement_id,\n" +
                        "\tsettle_time\n" +
                        "from\n" +
                        "\t(\n" +
                        "\tselect\n" +
                        "\t\tcompany_id,\n" +
                        "\t\t:belongPeriod account_date,\n" +
                        "\t\t(company_pre_commission - company_sub_amount) commission_amount_company_before,\n" +
                        "\t\t(company_commission - company_sub_amount) commission_amount_company_after,\n" +
                        "\t\t(if(super_member_long_id = operator_long_id,super_member_pre_commission,0)\n" +
                        "\t\t+ if(recommend_member_long_id = operator_long_id,recommend_member_pre_commission,0)+ operator_pre_commission \n" +
                        "\t\t- if(super_member_long_id = operator_long_id,super_member_sub_amount,0)\n" +
                        "\t\t- if(recommend_member_long_id = operator_long_id,recommend_member_sub_amount,0)\n" +
                        "\t\t- operator_sub_amount) commission_amount_operator_before,\n" +
                        "\t\t(if(super_member_long_id = operator_long_id,super_member_commission,0)\n" +
                        "\t\t+ if(recommend_member_long_id = operator_long_id,recommend_member_commission,0)+ operator_commission\n" +
                        "\t\t- if(super_member_long_id = operator_long_id,super_member_sub_amount,0)\n" +
                        "\t\t- if(recommend_member_long_id = operator_long_id,recommend_member_sub_amount,0)\n" +
                        "\t\t- operator_sub_amount) commission_amount_operator_after,\n" +
                        "\t\t(if(super_member_long_id <> operator_long_id,super_member_pre_commission,0) \n" +
                        "\t\t+ if(recommend_member_long_id <> operator_long_id,recommend_member_pre_commission,0) \n" +
                        "\t\t- if(super_member_long_id <> operator_long_id,super_member_sub_amount,0) \n" +
                        "\t\t- if(recommend_member_long_id <> operator_long_id,recommend_member_sub_amount,0)) commission_amount_member_before,\n" +
                        "\t\t(if(super_member_long_id <> operator_long_id,super_member_commission,0) \n" +
                        "\t\t+ if(recommend_member_long_id <> operator_long_id,recommend_member_commission,0) \n" +
                        "\t\t- if(super_member_long_id <> operator_long_id,super_member_sub_amount,0)\n" +
                        "\t\t- if(recommend_member_long_id <> operator_long_id,recommend_member_sub_amount,0)) commission_amount_member_after,\n" +
                        "\t\tmd5(concat(company_id, settle_time)) statement_id,\n" +
                        "\t\tsettle_time,\n" +
                        "\t\tis_all_settle,\n" +
                        "\t\torder_type\n" +
                        "\tfrom\n" +
                        "\t\tt_sync_order_all_commission_detail" +
                        "\twhere\n" +
                        "\t\tsettle_time =:settle_time\n" +
                        "\t\tand is_all_settle = 2\n" +
                        "\t\tand order_type = 3) t\n" +
                        "where\n" +
                        "\tstatement_id is not null\n" +
                        "group by\n" +
                        "\tstatement_id;";
                // Company statement, one row per company and settle time, grouped by the md5 of
                // company_id and settle_time joined with no separator. Operator and member columns
                // use the same split as the operator statement. commission_amount adds the
                // company, operator and member before sums. Continuing the example above with
                // company pre 4 and sub 0 gives company_before 4 and commission_amount 4 + 7 + 2 =
                // 13.
                query = em.createNativeQuery(sql);
                query.setParameter("settle_time", settleTime);
                query.setParameter("belongPeriod", belongPeriod);
                count = query.executeUpdate();
                gentInfo.append("运营中心对账单记录条数:").append(count);


                //会员对账单推送
                sql = "INSERT INTO p_education_statement_push_processing\n" +
                        "                    (statement_id, statement_type)\n" +
                        "            select statement_id,3 statement_type from p_education_statement_member\n" +
                        "            where settle_time=:settle_time";
                // Queues type 3 for every member statement row with this settle_time, including
                // rows an earlier run inserted for it. Types 2 and 1 below do the same for
                // operator and company statements.
                query = em.createNativeQuery(sql);
                query.setParameter("settle_time", settleTime);
                count = query.executeUpdate();
                gentInfo.append("超级会员对账单推送记录条数:").append(count);

                //运营商对账单推送
                sql = "INSERT INTO p_education_statement_push_processing\n" +
                        "                    (statement_id, statement_type)\n" +
                        "            select statement_id,2  statement_type from p_education_statement_operator\n" +
                        "            where settle_time=:settle_time";
                query = em.createNativeQuery(sql);
                query.setParameter("settle_time", settleTime);
                count = query.executeUpdate();
                gentInfo.append("运营商对账单推送记录条数:").append(count);

                //运营中心对账单推送
                sql = "INSERT INTO p_education_statement_push_processing\n" +
                        "            (statement_id, statement_type)\n" +
                        "            select statement_id, 1 statement_type from p_education_statement_company\n" +
                        "            where settle_time =:settle_time";
                // Company statements are queued last with type 1. All three kinds share one push
                // table and differ only by statement_type.
                query = em.createNativeQuery(sql);
                query.setParameter("settle_time", settleTime);
                count = query.executeUpdate();
                gentInfo.append("运营中心对账单推送记录条数:").append(count);

                //更新佣金明细的结算状态
                sql = "update t_sync_order_all_commission_detail\n" +
                        "            set is_all_settle=1\n" +
                        "            where  settle_time=:settle_time and is_all_settle = 2  and order_type=3";
                // The last step sets to 1 only the rows still marked 2. It runs in the same
                // transaction as the inserts, so a rollback returns the rows to their earlier
                // value rather than leaving them at 2.
                query = em.createNativeQuery(sql);
                query.setParameter("settle_time", settleTime);
                count = query.executeUpdate();
                gentInfo.append("修改佣金明细结算状态记录条数:").append(count);

                gentInfo.append("结算完毕");

                // The commit comes before the success log, so a commit failure lands in the catch
                // and the method returns false.
                commit(transactionStatus);

                log.info("结算完毕:");
                log.info(gentInfo.toString());

                return true;
            } catch (Exception ex) {
                // The failure log carries the settle time and full stack trace. The progress
                // message logged next shows the counts of the steps that finished before the
                // error.
                log.error("build statement failed,kdb_dzd:" + settleTime + ":" + ExceptionUtils.getFullStackTrace(ex));
                log.error(gentInfo.toString());
                // After the rollback the method returns false, and try-with-resources still
                // releases the lock.
                rollback(transactionStatus);
                return false;
            }
        }
    }


}
