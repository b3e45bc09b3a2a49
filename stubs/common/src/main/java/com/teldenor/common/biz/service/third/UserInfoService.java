/*
 * Stand-in for the maker's shared library (com.teldenor.common), which is not published:
 * only the members this service calls, written from their callers.
 */
package com.teldenor.common.biz.service.third;

import com.teldenor.common.biz.pojo.JsonResult;
import com.teldenor.common.biz.pojo.response.members.ParseHsrjTokenVO;

import org.springframework.cloud.netflix.feign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * The member service, whose base URL comes from member.service.domain.
 */
@FeignClient(name = "userInfoService", url = "${member.service.domain}")
public interface UserInfoService {

    @PostMapping("/member/getHsrjUserIdByYxUserId")
    JsonResult<ParseHsrjTokenVO> getHsrjUserIdByYxUserId(@RequestParam("yxUserId") String yxUserId);

    @PostMapping("/member/getYxUserIdByHsrjUserId")
    JsonResult<ParseHsrjTokenVO> getYxUserIdByHsrjUserId(@RequestParam("hsrjUserId") Long hsrjUserId);
}
