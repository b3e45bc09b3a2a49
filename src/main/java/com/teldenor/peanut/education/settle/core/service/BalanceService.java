/*
 * Reads account balance rows with native SQL and maps them onto BalanceEntity. The Yx methods read
 * from fm_account_info and the Zy methods read from fm_account_info_zy. Each table can be read by
 * a list of member ids, or as a page of rows updated at or after a given time, in ascending
 * update_time order. The wallet_type column is computed in the SELECT: Yx rows always get 1, and
 * Zy rows derive it from account_type.
 */
package com.teldenor.peanut.education.settle.core.service;

import com.teldenor.peanut.education.settle.core.persistence.po.BalanceEntity;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class BalanceService {
    private static final Logger log = LoggerFactory.getLogger(BalanceService.class);


    /**
     * The container injects this EntityManager. Every method builds a fresh native query on it,
     * and the class holds no other state.
     */
    @PersistenceContext
    EntityManager entityManager;

    public List<BalanceEntity> getBalanceEntitiesYx(Integer pageIndex, Integer pageSize, Long updateTime) {
        // The >= keeps rows whose update_time equals the given time, so rows at a boundary time
        // are read again rather than skipped.
        String sql = "SELECT account_id,member_id,balance,cashed_balance,update_time,1 wallet_type FROM fm_account_info where update_time >=:updateTime order by update_time asc";
        Query query = entityManager.createNativeQuery(sql, BalanceEntity.class);
        query.setParameter("updateTime", updateTime);
        // pageIndex is zero-based. For example, pageIndex 2 with pageSize 100 skips 200 rows and
        // returns rows 200 to 299. A null pageIndex or pageSize throws NullPointerException on
        // unboxing.
        query.setFirstResult(pageIndex * pageSize);
        query.setMaxResults(pageSize);
        return query.getResultList();
    }


    public List<BalanceEntity> getBalanceEntitiesZy(List<String> membeIds) {
        // The column list, including the computed wallet_type alias, is what the native query maps
        // onto BalanceEntity.
        String sql = " select\n" +
                "\taccount_id,\n" +
                "\tmember_id,\n" +
                "\tbalance,\n" +
                "\tcashed_balance,\n" +
                "\tupdate_time,\n" +
                "\tcase\n" +
                "\t\taccount_type when 1 then 2\n" +
                "\t\twhen 2 then 3\n" +
                "\t\telse 4\n" +
                "\tend wallet_type\n" +
                " from fm_account_info_zy where member_id in (:membeIds)";
        Query query = entityManager.createNativeQuery(sql, BalanceEntity.class);
        query.setParameter("membeIds", membeIds);
        return query.getResultList();
    }

    /**
     * 按用户id查询账户余额
     */
    public List<BalanceEntity> getBalanceEntitiesYx(List<String> membeIds) {
        String sql = "SELECT account_id,member_id,balance,cashed_balance,update_time,1 wallet_type FROM fm_account_info where member_id in (:membeIds)";
        Query query = entityManager.createNativeQuery(sql, BalanceEntity.class);
        query.setParameter("membeIds", membeIds);
        return query.getResultList();
    }

    public List<BalanceEntity> getBalanceEntitiesZy(Integer pageIndex, Integer pageSize, Long updateTime) {
        // account_type 1 becomes wallet_type 2 and account_type 2 becomes 3. Any other value,
        // including NULL, falls to the ELSE and becomes 4.
        String sql = " select\n" +
                "\taccount_id,\n" +
                "\tmember_id,\n" +
                "\tbalance,\n" +
                "\tcashed_balance,\n" +
                "\tupdate_time,\n" +
                "\tcase\n" +
                "\t\taccount_type when 1 then 2\n" +
                "\t\twhen 2 then 3\n" +
                "\t\telse 4\n" +
                "\tend wallet_type\n" +
                "from\n" +
                "\tfm_account_info_zy where update_time >=:updateTime order by update_time asc";
        Query query = entityManager.createNativeQuery(sql, BalanceEntity.class);
        query.setParameter("updateTime", updateTime);
        query.setFirstResult(pageIndex * pageSize);
        query.setMaxResults(pageSize);
        return query.getResultList();
    }
}
