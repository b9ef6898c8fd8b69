package com.talrovex.sso.client.api.Hystrix;

import com.talrovex.sso.client.api.SSOUserClient;
import com.talrovex.sso.client.ato.vo.RegisterReq;
import com.talrovex.sso.client.ato.vo.UserRemoveReq;
import com.talrovex.sso.client.ato.vo.UserUpdateReq;
import com.ysscale.framework.exception.CommonException;
import com.ysscale.framework.exception.SystemException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * @description: 熔断
 * Fallback for SSOUserClient. Each method logs and then throws, so callers get a
 * SystemException (inside an IllegalStateException from the circuit breaker) instead of a count of 0.
 */
@Component
public class SSOUserClientHystrix implements SSOUserClient {

    private Logger logger = LoggerFactory.getLogger(SSOUserClientHystrix.class);

    /**
     * Codes 44103 to 44105 follow on from the token fallback's 44100 to 44102.
     */
    @Override
    public int register(RegisterReq registerReq) throws CommonException {
        logger.error("远程调用SSO失败 >>>>>>>>> 注册单点登录用户 ");
        throw new SystemException("44103", new Object[]{"SSO_用户注册失败！"});
    }

    @Override
    public int updateUser(UserUpdateReq userUpdateReq) throws CommonException {
        logger.error("远程调用SSO失败 >>>>>>>>> 更新单点登录用户信息 ");
        throw new SystemException("44104", new Object[]{"SSO_用户信息更新失败！"});
    }

    @Override
    public int removeUser(UserRemoveReq userRemoveReq) throws CommonException {
        logger.error("远程调用SSO失败 >>>>>>>>> 删除单点登录用户信息 ");
        throw new SystemException("44105", new Object[]{"SSO_用户信息删除失败！"});
    }
}
