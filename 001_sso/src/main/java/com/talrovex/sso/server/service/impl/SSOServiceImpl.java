/*
 * Issues and checks login tokens for SSO accounts. login checks the credentials against the stored
 * MD5 hash, copies the account into an SSOUser and stores its JSON in Redis under TOKEN_KEY plus a
 * fresh token, with a TOKEN_MINUTES expiry. verify, reload and clear all address that same key, so
 * a token works only between login and expiry or clear.
 */
package com.talrovex.sso.server.service.impl;

import com.alibaba.fastjson.JSON;
import com.talrovex.sso.client.ato.vo.LoginReq;
import com.talrovex.sso.client.ato.vo.LoginTokenReq;
import com.talrovex.sso.client.ato.vo.ReloadReq;
import com.talrovex.sso.client.ato.vo.SSOUser;
import com.talrovex.sso.common.VerificationUtils;
import com.talrovex.sso.server.dao.UserDao;
import com.talrovex.sso.server.entity.SsoUser;
import com.talrovex.sso.server.service.SSOService;
import com.ysscale.framework.exception.BusinessException;
import com.ysscale.framework.exception.CommonException;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Service;
import org.springframework.util.DigestUtils;

/**
 * 令牌存于redis: SSO:TOKEN:{token} -> SSOUser的json, 30分钟有效, reload重新计时
 */
@Service
public class SSOServiceImpl implements SSOService {
    public static final String TOKEN_KEY = "SSO:TOKEN:";

    public static final long TOKEN_MINUTES = 30;

    @Autowired
    private UserDao userDao;
    @Autowired
    private StringRedisTemplate redisTemplate;

    @Override
    public LoginTokenReq login(LoginReq loginReq) throws CommonException {
        VerificationUtils.check("账号或密码不能为空", loginReq.getAccountName(), loginReq.getPassword());
        SsoUser user = userDao.findUserByAccountName(loginReq.getAccountName());
        // An unknown account and a wrong password share one error. The password is hashed with MD5
        // over its platform-default-charset bytes and compared as hex with userPwd.
        if (user == null || !DigestUtils.md5DigestAsHex(loginReq.getPassword().getBytes()).equals(user.getUserPwd())) {
            throw new BusinessException("45000", "账号或密码错误");
        }
        // Only an explicit 0 blocks login; a null isEnable is let through.
        if (Integer.valueOf(0).equals(user.getIsEnable())) {
            throw new BusinessException("45000", "该用户已被禁用");
        }
        SSOUser ssoUser = new SSOUser();
        BeanUtils.copyProperties(user, ssoUser);
        // A random UUID with its dashes removed gives a 32-character hex token.
        String token = UUID.randomUUID().toString().replace("-", "");
        redisTemplate.opsForValue().set(TOKEN_KEY + token, JSON.toJSONString(ssoUser), TOKEN_MINUTES, TimeUnit.MINUTES);
        LoginTokenReq loginTokenReq = new LoginTokenReq();
        loginTokenReq.setToken(token);
        loginTokenReq.setUserId(user.getUserId());
        return loginTokenReq;
    }

    @Override
    public SSOUser verify(String token) throws CommonException {
        // A key that was never created, has expired or was cleared reads as null, and all three
        // fail the same way.
        String value = redisTemplate.opsForValue().get(TOKEN_KEY + token);
        if (value == null) {
            throw new BusinessException("45000", "令牌无效或已过期");
        }
        return JSON.parseObject(value, SSOUser.class);
    }

    @Override
    public int reload(ReloadReq reloadReq) {
        // Resets the remaining time to the full TOKEN_MINUTES. Returns 1 on success and 0 when the
        // key is gone; Boolean.TRUE.equals also guards a null reply.
        return Boolean.TRUE.equals(redisTemplate.expire(TOKEN_KEY + reloadReq.getToken(), TOKEN_MINUTES, TimeUnit.MINUTES)) ? 1 : 0;
    }

    @Override
    public boolean existsUser(String userId) throws CommonException {
        VerificationUtils.check("用户id不能为空", userId);
        return userDao.existsUser(userId);
    }

    @Override
    public int clear(ReloadReq reloadReq) {
        // Returns 1 only when a key was actually removed, so clearing the same token twice gives 1
        // and then 0.
        return Boolean.TRUE.equals(redisTemplate.delete(TOKEN_KEY + reloadReq.getToken())) ? 1 : 0;
    }
}
