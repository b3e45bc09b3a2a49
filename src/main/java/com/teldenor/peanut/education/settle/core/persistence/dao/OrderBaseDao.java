package com.teldenor.peanut.education.settle.core.persistence.dao;

import com.teldenor.peanut.education.settle.core.persistence.po.OrderBase;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface OrderBaseDao extends JpaRepository<OrderBase, Long> , JpaSpecificationExecutor<OrderBase> {


    /**
     * Returns the smaller of the two column maxima. If max create_time is 800 and max update_time
     * is 700, it yields 700. If they are 500 and 700, it yields 500. An empty table gives 0
     * through IFNULL.
     */
    @Query(value = "SELECT IFNULL(if(max(ob.create_time) >= max(ob.update_time),max(ob.update_time),max(ob.create_time)),0) from order_base ob", nativeQuery = true)
    Long getLastBizTime();
}
