package com.talrovex.sso.client.api;

import com.talrovex.sso.client.api.Hystrix.SSOUserClientHystrix;
import com.talrovex.sso.client.ato.vo.RegisterReq;
import com.talrovex.sso.client.ato.vo.UserRemoveReq;
import com.talrovex.sso.client.ato.vo.UserUpdateReq;
import com.ysscale.framework.exception.CommonException;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * @description: SSO用户客户端操作
 * Calls the same "server-sso" service as SSOTokenClient. When a call fails, it goes to
 * SSOUserClientHystrix, which always throws. Each call posts its argument as the request body and
 * returns the server's int unchanged.
 */
@FeignClient(value = "server-sso", contextId = "ssoUserClient", fallback = SSOUserClientHystrix.class)
public interface SSOUserClient {

    @RequestMapping(value = "/user/register", method = RequestMethod.POST)
    public int register(@RequestBody RegisterReq registerReq) throws CommonException;

    @RequestMapping(value = "/user/updateUser", method = RequestMethod.POST)
    public int updateUser(@RequestBody UserUpdateReq userUpdateReq) throws CommonException;

    @RequestMapping(value = "/user/removeUser", method = RequestMethod.POST)
    public int removeUser(@RequestBody UserRemoveReq userRemoveReq) throws CommonException;

}
