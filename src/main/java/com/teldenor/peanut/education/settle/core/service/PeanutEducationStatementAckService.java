/*
 * Confirms a pushed statement with the remote order service before acknowledging it locally.
 * batchAckDelete looks up the statement by type and id through the Feign client. It hands a
 * one-element id list to the push service only when the remote copy comes back with the same
 * statement id.
 */
package com.teldenor.peanut.education.settle.core.service;

import com.alibaba.fastjson.JSONObject;
import com.teldenor.peanut.education.settle.core.domain.JsonResult;
import com.teldenor.peanut.education.settle.core.domain.PushStatementReturnVO;
import com.teldenor.peanut.education.settle.core.job.feignclient.OnlineOrderPushFeignClient;
import com.teldenor.peanut.education.settle.core.persistence.po.PEducationStatementPushProcessingAck;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class PeanutEducationStatementAckService {
    @Resource
    PushPeanutEducationStatementService pushService;

    @Resource
    OnlineOrderPushFeignClient onlineOrderPushFeignClient;


    public Boolean batchAckDelete(PEducationStatementPushProcessingAck ack){
        // The statement type is sent in its string form, so type 3 goes out as "3".
        JsonResult<JSONObject> queryResult =onlineOrderPushFeignClient.getKdbStatementByStatementId(String.valueOf(ack.getStatementType()), ack.getStatementId());

        // A failed call or an empty payload counts as not confirmed and falls through to false.
        if (queryResult.isSuccess() && queryResult.getData()!=null){
            JSONObject jsonObject = queryResult.getData();

            PushStatementReturnVO pushStatementReturnVO = jsonObject.toJavaObject(PushStatementReturnVO.class);
            // Only a remote record whose id matches the ack's id triggers the local
            // acknowledgement, and the push service's result is returned unchanged.
            if(pushStatementReturnVO.getStatementId().equals(ack.getStatementId())){
                List<String> idList= new ArrayList<>();
                idList.add(ack.getStatementId());
                return pushService.batchAckDelete(idList);
            }
        }

        // Any case that is not confirmed returns false and changes nothing locally.
        return false;
    }
}
