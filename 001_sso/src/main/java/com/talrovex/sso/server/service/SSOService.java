package com.talrovex.sso.server.service;

import com.talrovex.sso.client.ato.vo.LoginReq;
import com.talrovex.sso.client.ato.vo.LoginTokenReq;
import com.talrovex.sso.client.ato.vo.ReloadReq;
import com.talrovex.sso.client.ato.vo.SSOUser;
import com.ysscale.framework.exception.CommonException;

/**
 * login stores a token, verify checks one, and clear removes the cached token on logout. reload
 * and clear return an int, not a boolean.
 */
public interface SSOService {
    /**
     * sso地址登录保存token
     *
     * @param loginReq
     * @return
     * @throws CommonException
     */
    LoginTokenReq login(LoginReq loginReq) throws CommonException;

    /**
     * sso的token验证
     *
     * @param token
     * @return
     * @throws CommonException
     */
    SSOUser verify(String token) throws CommonException;

    /**
     * 刷新服务
     *
     * @param reloadReq
     * @return
     */
    int reload(ReloadReq reloadReq);

    /**
     * 判断用户是否存在
     * @param userId
     * @return
     * @throws CommonException
     */
    boolean existsUser(String userId) throws CommonException;

    /**
     * 退出登录 清除token缓存
     * @param reloadReq
     * @return
     */
    int clear(ReloadReq reloadReq);
}
