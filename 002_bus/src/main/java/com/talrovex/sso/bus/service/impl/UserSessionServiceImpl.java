/*
 * Runs the single sign-on session lifecycle for each user type. Login checks a retry counter, has
 * the user type's sub-application check the password, trims the user's existing tokens when the
 * login cap is reached, and issues a new token. Verify checks a token against account state, its
 * IP list and API flow limits, then extends its expiry. Logout and deleteUserSession drop tokens
 * and then ask the sub-application to run its own logout logic. Settings and node lookups go
 * through SsoUtil, tokens through TokenOperator, and shared sub tokens through SubTokenMapper;
 * logout and markAllSubTokenOffline call each other.
 */
package com.talrovex.sso.bus.service.impl;

import com.talrovex.common.mysql_mybatis.mybatis.syntax.Finder;
import com.talrovex.common.tools.util.Maps;
import com.talrovex.security.component.common.util.IpUtils;
import com.talrovex.security.consensus.message.SsoUserInfo;
import com.talrovex.security.sso.bus.client.ao.LoginReq;
import com.talrovex.security.sso.bus.client.ao.LoginRes;
import com.talrovex.security.sso.bus.client.ao.LogoutRes;
import com.talrovex.security.sso.bus.client.ao.VerifyReq;
import com.talrovex.security.sso.bus.client.ao.VerifyRes;
import com.talrovex.security.sso.client.ao.AuthenticationResult;
import com.talrovex.security.sso.client.ao.LogoutResult;
import com.talrovex.security.sso.client.ao.UserInfo;
import com.talrovex.sso.bus.SsoBusException;
import com.talrovex.sso.bus.ao.token.LogoutLogicReq;
import com.talrovex.sso.bus.db.ao.TokenOpsInfo;
import com.talrovex.sso.bus.db.domain.SubToken;
import com.talrovex.sso.bus.db.domain.TokenConfig;
import com.talrovex.sso.bus.db.domain.TokenStore;
import com.talrovex.sso.bus.db.mapper.SubTokenMapper;
import com.talrovex.sso.bus.db.redis.TokenOperator;
import com.talrovex.sso.bus.db.redis.UserPasswordCheckCounter;
import com.talrovex.sso.bus.discovery.LoadBalancedSsoClientFetcher;
import com.talrovex.sso.bus.discovery.ServerInfo;
import com.talrovex.sso.bus.service.UserSessionService;
import com.talrovex.sso.bus.utils.DeviceResolveHelper;
import com.talrovex.sso.bus.utils.RejectUtil;
import com.talrovex.sso.bus.utils.SsoUtil;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;
import org.springframework.util.ObjectUtils;
import org.springframework.util.StringUtils;

@Service
public class UserSessionServiceImpl implements UserSessionService {

    private static final Logger log = LoggerFactory.getLogger(UserSessionServiceImpl.class);

    private final LoadBalancedSsoClientFetcher ssoClientFetcher;

    private final UserPasswordCheckCounter userPasswordCheckCounter;

    private final TokenOperator tokenOperator;

    private final SubTokenMapper subTokenMapper;

    public UserSessionServiceImpl(LoadBalancedSsoClientFetcher ssoClientFetcher, UserPasswordCheckCounter userPasswordCheckCounter,
                                  TokenOperator tokenOperator, SubTokenMapper subTokenMapper) {
        this.ssoClientFetcher = ssoClientFetcher;
        this.userPasswordCheckCounter = userPasswordCheckCounter;
        this.tokenOperator = tokenOperator;
        this.subTokenMapper = subTokenMapper;
    }

    @Override
    public void deleteUserSession(String userId, String userType, String reason) throws SsoBusException {
        // The node is resolved first, so an unknown user type raises before any token is removed.
        ServerInfo serverInfo = SsoUtil.ssoNodeInfo(userType);
        // Removes tokens by user type and id with no token list, unlike logout, which passes only
        // its one token.
        tokenOperator.removeTokens(userType, userId, reason);
        LogoutLogicReq logoutLogicReq = new LogoutLogicReq(serverInfo,new UserInfo(userId));
        LogoutResult logoutResult = ssoClientFetcher.logoutLogic(logoutLogicReq);
        // The tokens stay removed when the sub-application reports failure; only the raised
        // exception tells the caller.
        if (!logoutResult.getSuccess()) {
            SsoBusException.raise(logoutResult.getMessage());
        }
    }

    @Override
    public LoginRes login(LoginReq loginReq, HttpServletRequest request) throws SsoBusException {

        // Spring Assert failures throw IllegalArgumentException, not SsoBusException, so a caller
        // catching only the latter does not catch these.
        Assert.hasText(loginReq.getUserType(), "登录凭证不完整（USER_TYPE）");
        Assert.hasText(loginReq.getUserId(), "登录凭证不完整（USER_ID）");
        Assert.hasText(loginReq.getPassword(), "登录凭证不完整（PASSWORD）");

        // Settings are kept per user type and supply the retry limit, the cool-down and the login
        // cap used below.
        TokenConfig tokenConfig = SsoUtil.tokenConfig(loginReq.getUserType());
        Assert.notNull(tokenConfig, "不存在该用户类型的配置");

        // The counter is read before the password is checked, and the test is >=: with a limit of
        // 5, once five refusals are counted the sixth attempt is rejected without contacting the
        // sub-application. The message turns the cool-down from milliseconds into whole minutes,
        // e.g. 300000 gives 5.
        if (userPasswordCheckCounter.countOfUserAndType(loginReq.getUserId(), loginReq.getUserType()) >= tokenConfig.getMaxRetryCount()) {
            SsoBusException.raise(String.format("已达到最大重试次数%d，请%d分钟后再试", tokenConfig.getMaxRetryCount(), tokenConfig.getMaxRetryCdTime() / 60000));
        }

        AuthenticationResult authenticationResult;
        try {
            authenticationResult = SsoUtil.doAuthenticate(loginReq.getUserType(), loginReq.getUserId(), loginReq.getPassword());
        } catch (SsoBusException e) {
            // A refused check counts toward the retry limit above.
            userPasswordCheckCounter.incrementByUserAndType(loginReq.getUserId(), loginReq.getUserType());
            throw e;
        }
        // Uses the user id returned by authentication, not the one sent in, for this check and for
        // every later token lookup.
        if (!tokenOperator.usableUser(loginReq.getUserType(), authenticationResult.getUserId())) {
            SsoBusException.raise("账号已被禁用，请联系管理员");
        }

        // Device and IP are resolved once; they serve both the login-count decision and the stored
        // token data.
        String device = DeviceResolveHelper.device(request);
        String ip = IpUtils.getClientIp(request);

        List<String> tokens = tokenOperator.tokens(loginReq.getUserType(), authenticationResult.getUserId());
        if (tokens.size() >= tokenConfig.getMaxLoginCount()) {
            RejectUtil.checkLoginCount(tokenConfig, new RejectUtil.LoginContext(device, ip), msg -> {
                List<String> willRemoveTokens = tokens
                        .subList(0, (int) (tokens.size() - tokenConfig.getMaxLoginCount() + 1));
                for (String token : willRemoveTokens) {
                    try {
                        // A failed logout is swallowed so the remaining tokens are still dropped
                        // and the login goes on.
                        logout(token, msg);
                    } catch (Exception ignore) {
                    }
                }
            });
        }

        TokenStore tokenStore = new TokenStore();
        // The IP list stored here drives the IP check in verify; level and attachment are later
        // copied into the verified user.
        tokenStore.setIps(authenticationResult.getIpList());
        tokenStore.setUserLevel(authenticationResult.getUserLevel());
        tokenStore.setAttachment(authenticationResult.getAttachment());
        tokenStore.setIp(ip);
        tokenStore.setDevice(device);

        LoginRes loginRes = new LoginRes();
        loginRes.setMessage("success");
        loginRes.setAttachment(authenticationResult.getAttachment());
        loginRes.setToken(tokenOperator.newToken(loginReq.getUserType(), authenticationResult.getUserId(), tokenStore));

        return loginRes;
    }

    @Override
    public VerifyRes verify(VerifyReq verifyReq) throws SsoBusException {
        // A non-empty message in the lookup result marks the token as unusable; it is reported
        // with code 40103, distinct from the 40102 used for flow limits.
        TokenOpsInfo tokenOpsInfo = tokenOperator.getTokenOpsInfo(verifyReq.getToken());
        if (StringUtils.hasText(tokenOpsInfo.getMessage())) {
            throw new SsoBusException(40103, tokenOpsInfo.getMessage());
        }

        if (!tokenOperator.usableUser(tokenOpsInfo.getUserType(), tokenOpsInfo.getUserId())) {
            SsoBusException.raise("已被禁用的账号，请联系管理员");
        }

        // An empty or absent IP list means no restriction; otherwise the caller's IP must appear
        // in it exactly.
        if (!ObjectUtils.isEmpty(tokenOpsInfo.getTokenStore().getIps())) {
            if (!tokenOpsInfo.getTokenStore().getIps().contains(verifyReq.getIp())) {
                SsoBusException.raise("禁止此IP访问");
            }
        }

        // Flow limits apply only when the request names a URL; SsoUtil.verifyToken sends none.
        if (StringUtils.hasText(verifyReq.getUrl())) {
            SsoUtil.checkUserApiFlowLimit(tokenOpsInfo.getUserType(), tokenOpsInfo.getUserId(),
                    verifyReq.getMethod(), verifyReq.getUrl());
        }

        TokenConfig tokenConfig = SsoUtil.tokenConfig(tokenOpsInfo.getUserType());
        Assert.notNull(tokenConfig, "不存在该用户类型的配置");
        // Expiry is extended only after every check above has passed, so a rejected request does
        // not keep a token alive.
        tokenOperator.resetTokenExpiry(verifyReq.getToken(), tokenConfig);

        SsoUserInfo userInfo = new SsoUserInfo();
        userInfo.setAttachment(tokenOpsInfo.getTokenStore().getAttachment());
        userInfo.setUserType(tokenOpsInfo.getUserType());
        userInfo.setUserId(tokenOpsInfo.getUserId());
        userInfo.setUserLevel(tokenOpsInfo.getTokenStore().getUserLevel());

        VerifyRes verifyRes = new VerifyRes();
        verifyRes.setPass(true);
        verifyRes.setMessage("ok");
        verifyRes.setSsoUser(userInfo);
        return verifyRes;
    }

    @Override
    public LogoutRes logout(String token, String reason) throws SsoBusException {
        log.debug("Logout");
        TokenOpsInfo tokenOpsInfo = tokenOperator.getTokenOpsInfo(token);

        // Under master-device-leading, a token with no sub-token row is the master's own token,
        // and logging it out takes every shared sub token of that user down with it.
        if (SsoUtil.masterDeviceLeading(tokenOpsInfo.getUserType())) {
            SubToken subToken = subTokenMapper.getBySubToken(token);
            // 分享码登出不做处理
            if (Objects.isNull(subToken)) {
                // 自身登出的时候销毁所有关系关系
                markAllSubTokenOffline(tokenOpsInfo.getUserType(), tokenOpsInfo.getUserId(), "主设备登出");
            }
        }

        log.debug("TokenOpsInfo: {}", tokenOpsInfo);

        ServerInfo serverInfo = SsoUtil.ssoNodeInfo(tokenOpsInfo.getUserType());
        // 删除分享子码（如果分享子码不存在，啥都不会发生）
        Finder.store(SubToken.class).where("sub_token=#{subToken}");
        // The map fills the #{subToken} placeholder of the where clause stored just before; when
        // the token is not a sub token, no row matches.
        subTokenMapper.deleteByFinder(Maps.of("subToken", token));

        // Only this one token is removed, unlike deleteUserSession.
        tokenOperator.removeTokens(tokenOpsInfo.getUserType(), tokenOpsInfo.getUserId(), Collections.singletonList(token), reason);

        LogoutLogicReq logoutLogicReq = new LogoutLogicReq(serverInfo,new UserInfo(tokenOpsInfo.getUserId()));
        LogoutResult logoutResult = ssoClientFetcher.logoutLogic(logoutLogicReq);
        if (!logoutResult.getSuccess()) {
            SsoBusException.raise(logoutResult.getMessage());
        }
        return new LogoutRes(200, "ok");
    }

    @Override
    @Transactional
    public void markAllSubTokenOffline(String userType, String userId, String logoutMessage) throws SsoBusException {
        Finder.store(SubToken.class).where("user_type=#{userType} and user_id=#{userId}");
        List<SubToken> subTokens = subTokenMapper.findByFinder(Maps.of("userType", userType, "userId", userId));
        Finder.store(SubToken.class).where("user_type=#{userType} and user_id=#{userId}");
        // Rows are read and then deleted before any logout runs. A nested markAllSubTokenOffline
        // reached through logout for the same user type and id therefore finds no rows, and the
        // recursion stops.
        subTokenMapper.deleteByFinder(Maps.of("userType", userType, "userId", userId));
        for (SubToken subToken : subTokens) {
            logout(subToken.getSubToken(), logoutMessage);
        }
    }
}
