/*
 * Handles withdrawal reconciliation: it pages withdrawal records by business time, asks the
 * middle-platform client for a transfer's result with an MD5-signed request, and posts text alerts
 * to a DingTalk robot webhook. The signing key is the appKey of the developer record looked up by
 * devId. appId and the webhook URL come from configuration that @RefreshScope lets the application
 * reload at runtime. The static getSignature builds the signed text from a key-sorted map, so the
 * values queryTransferResult signs must be the same ones it passes to the client.
 */
package com.teldenor.peanut.education.settle.core.service;

import cn.hutool.http.HttpUtil;

import com.alibaba.fastjson.JSONObject;
import com.teldenor.common.biz.feginclient.third.FrameworkJsonResult;
import com.teldenor.common.currency.utils.MD5Util;
import com.teldenor.peanut.education.settle.core.domain.Pager;
import com.teldenor.peanut.education.settle.core.domain.WithDrawCheckAccountDTO;
import com.teldenor.peanut.education.settle.core.job.feignclient.MiddlePlatformWithDrawFeignClient;
import com.teldenor.peanut.education.settle.core.persistence.dao.FmWithDrawDao;
import com.teldenor.peanut.education.settle.core.persistence.dao.FmWithDrawDeveloperDao;
import com.teldenor.peanut.education.settle.core.persistence.po.FmWithDraw;
import com.teldenor.peanut.education.settle.core.persistence.po.FmWithDrawDeveloper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.cloud.context.config.annotation.RefreshScope;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;

@Service
@RefreshScope
public class WithDrawCheckAccountService {

    private static final Logger log = LoggerFactory.getLogger(WithDrawCheckAccountService.class);

    @Autowired
    FmWithDrawDao fmWithDrawDao;

    @Value("${community.appid}")
    private String appId;
    @Value("${community.withdraw.transfer.notify.dingding.url}")
    private String dingTalkUrl;

    @Autowired
    FmWithDrawDeveloperDao fmWithDrawDeveloperDao;
    @Autowired
    private MiddlePlatformWithDrawFeignClient middlePlatformWithDrawFeignClient;


    /**
     * 提现对账单
     * @param model
     * @return
     */
    public Pager<FmWithDraw> getFmWithDrawList(WithDrawCheckAccountDTO model){
        // Same 1-based to 0-based page conversion as the statement lists; a null Sort leaves the
        // order to the DAO query.
        int pageIndex=model.getPageIndex()==null?0:((model.getPageIndex()-1)>0?(model.getPageIndex()-1):0);
        Pageable pageable = new PageRequest(pageIndex, model.getPageSize(),null);
        Page<FmWithDraw> pgList=fmWithDrawDao.listPageByBizTime(model.getBizBeginTime(), model.getBizEndTime(),pageable);
        return new Pager<>(pgList.getContent(),pgList.getTotalElements(),model.getPageIndex()==null?1:model.getPageIndex(),model.getPageSize());
    }

    public FrameworkJsonResult<Object> queryTransferResult(String outTradeNo,Long devId) {
        String withDrawDeveloperId = String.valueOf(devId);
        // If findOne yields null for an unknown devId, the getAppKey call below throws
        // NullPointerException.
        FmWithDrawDeveloper fmWithDrawDeveloper = fmWithDrawDeveloperDao.findOne(
                devId
        );
        String withDrawKey = fmWithDrawDeveloper.getAppKey();

        // TreeMap iterates keys alphabetically (appId, developerId, outTradeNo, signType), which
        // fixes the field order of the signed text.
        Map<String, String> map = new TreeMap<>();
        map.put("developerId", withDrawDeveloperId);
        map.put("outTradeNo", outTradeNo);
        map.put("signType", "MD5");
        map.put("appId", appId);

        // With appId A, devId 7 and outTradeNo T1, the signed text is
        // appId=A&developerId=7&outTradeNo=T1&signType=MD5&key= followed by the developer's
        // appKey.
        String sign = getSignature(map, withDrawKey);

        log.info("调用架构组转账查询接口:" + outTradeNo);
        FrameworkJsonResult<Object> responseData = middlePlatformWithDrawFeignClient.queryTransferResult(withDrawDeveloperId, sign, outTradeNo, "MD5", appId);
        log.info("outTradeNo:" + outTradeNo + ",queryTransferResult:" + responseData.toString());
        return responseData;
    }

    /**
     * Joins non-empty entries as key=value& in the map's iteration order, appends key= and the
     * password, and returns the MD5 of that text; null or empty values are left out of it
     * entirely.
     */
    public static String getSignature(Map<String, String> map, String password) {
        StringBuffer buffer = new StringBuffer();
        for (Map.Entry<String, String> en : map.entrySet()) {
            if (StringUtils.isNotEmpty(en.getValue())) {
                buffer.append(en.getKey() + "=" + en.getValue()).append("&");
            }
        }
        buffer.append("key=").append(password);
        return MD5Util.toMD5(buffer.toString());
    }

    /**
     * 通知钉钉
     * @param content
     * @return
     */
    public String notifyToDingDing(String content){
        // Builds the robot text message: msgtype text, the content, and an at block that mentions
        // everyone plus a fixed mobile list; isAtAll is sent as the string "true", not a boolean.
        Map<String,Object> rootMap=new HashMap<>(10);
        Map<String,Object> textMap=new HashMap<>(10);
        textMap.put("content", content);

        Map<String,Object> atMap=new HashMap<>(10);
        atMap.put("isAtAll","true");
        List<String> atMobiles=new ArrayList<>();
        atMobiles.add("13800000000");
        atMap.put("atMobiles", atMobiles);

        rootMap.put("msgtype", "text");
        rootMap.put("text",textMap);
        rootMap.put("at",atMap);

        JSONObject rootObject=new JSONObject(rootMap);
        String pushContent=rootObject.toJSONString();
        // Posts the JSON with a 6000 ms timeout and returns the response body as text.
        return HttpUtil.post(dingTalkUrl, pushContent, 6000);
    }
}
