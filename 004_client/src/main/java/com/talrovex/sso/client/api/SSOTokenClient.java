/*
 * Declares four POST calls under /token on the server-sso service, and Feign builds the
 * implementation from these annotations at runtime. The contextId keeps this client's bean
 * separate from the other client registered for the same service name. Failed calls are sent to
 * the fallback class.
 */
package com.talrovex.sso.client.api;

import com.talrovex.sso.client.api.Hystrix.SSOTokenClientHystrix;
import com.talrovex.sso.client.ato.vo.LoginReq;
import com.talrovex.sso.client.ato.vo.LoginTokenReq;
import com.talrovex.sso.client.ato.vo.ReloadReq;
import com.talrovex.sso.client.ato.vo.SSOUser;
import com.ysscale.framework.exception.CommonException;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * @description: SSO用户token客户端操作
 * Both clients call the same "server-sso" service. When a call fails, it goes to
 * SSOTokenClientHystrix, which throws instead of returning a default value.
 */
@FeignClient(value = "server-sso", contextId = "ssoTokenClient", fallback = SSOTokenClientHystrix.class)
public interface SSOTokenClient {

    /**
     * LoginReq is serialized into the request body, and the response is mapped into LoginTokenReq.
     */
    @RequestMapping(value = "/token/login", method = RequestMethod.POST)
    public LoginTokenReq login(@RequestBody LoginReq loginReq) throws CommonException;

    /**
     * Unlike the other three calls, the token is sent as a request parameter rather than a body,
     * and the annotation needs an explicit name for it.
     */
    @RequestMapping(value = "/token/verify", method = RequestMethod.POST)
    public SSOUser verify(@RequestParam("token") String token) throws CommonException;

    @RequestMapping(value = "/token/reload", method = RequestMethod.POST)
    public int reload(@RequestBody ReloadReq reloadReq) throws CommonException;

    /**
     * Takes the same request type as reload, so a change to ReloadReq affects both calls.
     */
    @RequestMapping(value = "/token/clear", method = RequestMethod.POST)
    public int clear(@RequestBody ReloadReq reloadReq) throws CommonException;

}
