/*
 * Supplies the fallback bean for the token Feign client. When a remote call fails, each method
 * writes one error log line and throws a SystemException that carries a fixed code and a
 * one-element message array. It must stay a @Component because Feign looks the fallback class up
 * as a bean in the context.
 */
package com.talrovex.sso.client.api.Hystrix;

import com.talrovex.sso.client.api.SSOTokenClient;
import com.talrovex.sso.client.ato.vo.LoginReq;
import com.talrovex.sso.client.ato.vo.LoginTokenReq;
import com.talrovex.sso.client.ato.vo.ReloadReq;
import com.talrovex.sso.client.ato.vo.SSOUser;
import com.ysscale.framework.exception.CommonException;
import com.ysscale.framework.exception.SystemException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * @description: 熔断
 * Fallback for SSOTokenClient. Every method logs and then throws, so callers never get a null
 * or default value from a failed call.
 */
@Component
public class SSOTokenClientHystrix implements SSOTokenClient {

    /**
     * The logger is per instance, but Spring creates a single bean, so this makes no practical
     * difference.
     */
    private Logger logger = LoggerFactory.getLogger(SSOTokenClientHystrix.class);

    /**
     * Signatures must match SSOTokenClient exactly so the fallback can stand in for each call.
     */
    @Override
    public LoginTokenReq login(LoginReq loginReq) throws CommonException {
        logger.error("远程调用SSO失败 >>>>>>>>> 用户登录获取token ");
        // The code string and message array are handed to SystemException as they are; the
        // method's return type is never produced.
        throw new SystemException("44100", new Object[]{"SSO_用户登录失败！"});
    }

    @Override
    public SSOUser verify(String token) throws CommonException {
        logger.error("远程调用SSO失败 >>>>>>>>> 通过token获取用户信息 ");
        // Verify has its own code, so a failed token check can be told apart from a failed login.
        throw new SystemException("44101", new Object[]{"SSO_获取用户信息失败！"});
    }

    @Override
    public int reload(ReloadReq reloadReq) throws CommonException {
        logger.error("远程调用SSO失败 >>>>>>>>> 加载延迟token值存储时间异常 ");
        throw new SystemException("44102", new Object[]{"SSO_用户信息延时失败！"});
    }

    @Override
    public int clear(ReloadReq reloadReq) throws CommonException {
        logger.error("远程调用SSO失败 >>>>>>>>> 清除用户信息失败！ ");
        // Uses the same code string as reload, so callers that branch on the code alone see these
        // two failures as one.
        throw new SystemException("44102", new Object[]{"SSO_清除用户信息失败！"});
    }
}
