/*
 * Handles token operations under /token: login issues a token, verify resolves a token to its
 * user, and reload and clear act on tokens described by a ReloadReq. All of the work is done in
 * SSOService. The controller only binds request data and returns the service's answer.
 */
package com.talrovex.sso.server.controller;

import com.talrovex.sso.client.ato.vo.LoginReq;
import com.talrovex.sso.client.ato.vo.LoginTokenReq;
import com.talrovex.sso.client.ato.vo.ReloadReq;
import com.talrovex.sso.client.ato.vo.SSOUser;
import com.talrovex.sso.server.service.SSOService;
import com.ysscale.framework.exception.CommonException;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/token")
@Api(tags = "令牌管理")
public class SSOTokenController {

    /**
     * Injected by Spring; every endpoint here calls it.
     */
    @Autowired
    private SSOService ssoService;

    @PostMapping("/login")
    @ApiOperation(value = "sso用户登录")
    public LoginTokenReq login(@RequestBody LoginReq loginReq) throws CommonException {
        // Credentials arrive as a JSON body, and the LoginTokenReq returned is whatever the
        // service produces.
        return ssoService.login(loginReq);
    }


    @PostMapping("/verify")
    @ApiOperation(value = "用户令牌验证")
    public SSOUser verify(@RequestParam(value = "token")
                          @ApiParam(value = "令牌信息", required = true) String token) throws CommonException {
        // token is required because @RequestParam defaults to required; the service either returns
        // the SSOUser for it or throws CommonException.
        return ssoService.verify(token);
    }


    @PostMapping("/reload")
    @ApiOperation(value = "用户令牌重新加载")
    public int reload(@RequestBody ReloadReq reloadReq) {
        // The service's int is returned unchanged; reload declares no checked exception.
        return ssoService.reload(reloadReq);
    }


    @PostMapping("/clear")
    @ApiOperation(value = "用户令牌清除")
    public int clear(@RequestBody ReloadReq reloadReq) {
        // Uses the same ReloadReq shape as reload and likewise returns the service's int directly.
        return ssoService.clear(reloadReq);
    }


}
