/*
 * Serves as a static gateway to SSO settings and checks. Spring calls setApplicationContext, which
 * fills the static fields with the token-config and flow-limit caches, the sub-application mapper
 * and fetcher, the path matcher, the flow counter and UserSessionService, and every static method
 * reads those fields. The helpers cover per-user-type token settings, node lookup, password
 * checking through that node, per-user API flow limits and token verification, which delegates
 * back to UserSessionService.verify. Calls made before the context is set fail on the Assert
 * checks or on null fields.
 */
package com.talrovex.sso.bus.utils;

import com.talrovex.security.component.cache.base.LocalCache;
import com.talrovex.security.sso.bus.client.ao.VerifyReq;
import com.talrovex.security.sso.bus.client.ao.VerifyRes;
import com.talrovex.security.sso.client.ao.AuthenticationInfo;
import com.talrovex.security.sso.client.ao.AuthenticationResult;
import com.talrovex.sso.bus.SsoBusException;
import com.talrovex.sso.bus.ao.token.CheckUserPasswordReq;
import com.talrovex.sso.bus.db.domain.ApiFlowLimit;
import com.talrovex.sso.bus.db.domain.SsoClient;
import com.talrovex.sso.bus.db.domain.TokenConfig;
import com.talrovex.sso.bus.db.mapper.SsoClientMapper;
import com.talrovex.sso.bus.db.redis.ApiFlowLimitCheckCounter;
import com.talrovex.sso.bus.discovery.LoadBalancedSsoClientFetcher;
import com.talrovex.sso.bus.discovery.ServerInfo;
import com.talrovex.sso.bus.service.UserSessionService;

import java.util.List;
import java.util.Objects;
import java.util.Optional;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.lang.NonNull;
import org.springframework.stereotype.Component;
import org.springframework.util.AntPathMatcher;
import org.springframework.util.Assert;
import org.springframework.util.StringUtils;

@Component
public class SsoUtil implements ApplicationContextAware {

    private static LocalCache tokenConfigCache;

    private static LocalCache apiFlowLimitCache;

    private static AntPathMatcher antPathMatcher;

    private static ApiFlowLimitCheckCounter apiFlowLimitCheckCounter;

    private static SsoClientMapper ssoClientMapper;

    private static UserSessionService userSessionService;

    private static LoadBalancedSsoClientFetcher ssoClientFetcher;

    /**
     * 配置是否开启主设备主导模式
     *
     * @param userType 用户类型
     * @return 用户的设备时候是主设备主导
     */
    public static boolean masterDeviceLeading(String userType) {
        Assert.notNull(tokenConfigCache, "SSO配置出错");
        TokenConfig tokenConfig = tokenConfigCache.get(userType, TokenConfig.class);
        // True only when the master-leader flag is 1 and the login cap is exactly 1; with a cap of
        // 2 the flag has no effect.
        return tokenConfig.getEnableMasterLeader() == 1 && tokenConfig.getMaxLoginCount() == 1;
    }

    public static TokenConfig tokenConfig(String userType) {
        Assert.notNull(tokenConfigCache, "SSO配置出错");
        // Returns whatever the cache holds for the type, possibly null; callers such as login and
        // verify assert that it is not null.
        return tokenConfigCache.get(userType, TokenConfig.class);
    }

    public static ServerInfo ssoNodeInfo(String userType) throws SsoBusException {
        if (Objects.isNull(userType)) {
            SsoBusException.raise("不识别的用户类型");
        }
        SsoClient ssoClient = ssoClientMapper.getByType(userType);
        if (Objects.isNull(ssoClient)) {
            SsoBusException.raise("不识别的用户类型(CheckSsoNode)");
        }
        ServerInfo serverInfo = new ServerInfo();
        BeanUtils.copyProperties(ssoClient, serverInfo);
        // The numeric loadBalanced column becomes a boolean: 1 is true, and any other value is
        // false.
        serverInfo.setLoadBalanced(ssoClient.getLoadBalanced() == 1);
        return serverInfo;
    }

    public static VerifyRes verifyToken(String token) throws SsoBusException {
        Assert.notNull(userSessionService, "SSO用户会话服务出错");
        VerifyReq verifyReq = new VerifyReq();
        verifyReq.setToken(token);
        // The request carries only the token, so verify skips the flow-limit check.
        VerifyRes verifyRes = userSessionService.verify(verifyReq);
        Assert.isTrue(verifyRes.isPass(), verifyRes.getMessage());
        return verifyRes;
    }

    public static void checkUserApiFlowLimit(String userType, String userId, String method, String url) throws SsoBusException {
        // User types with no flow-limit entry skip all checks.
        if (!apiFlowLimitCache.contains(userType)) {
            return;
        }

        // Example key: "admin:42:GET /api/orders:"; each matching rule reads and increments this
        // key followed by its own id, so every rule keeps its own count and window.
        String checkerKey = userType + ":" + userId + ":" + method + " " + url + ":";
        List<ApiFlowLimit> limits = apiFlowLimitCache.get(userType, List.class);
        for (ApiFlowLimit apiFlowLimit : limits) {
            // A rule with a blank HTTP method applies to every method; otherwise the method must
            // match exactly, case included.
            if (StringUtils.hasText(apiFlowLimit.getHttpMethod()) && !apiFlowLimit.getHttpMethod().equals(method)) {
                continue;
            }

            if (!antPathMatcher.match(apiFlowLimit.getApiPattern(), url)) {
                continue;
            }

            // The count is compared before it is incremented, so a limit of 10 lets ten requests
            // through in a window and rejects the eleventh. Rules earlier in the list have already
            // been incremented when a later rule throws.
            if (apiFlowLimitCheckCounter.count(checkerKey + apiFlowLimit.getId()) >= apiFlowLimit.getCountLimit()) {
                throw new SsoBusException(40102, String.format("触发用户最大限流：%s次/%sms", apiFlowLimit.getCountLimit(), apiFlowLimit.getTiming()));
            }
            // The rule's timing, shown in ms in the message above, is passed as the counter's
            // window.
            apiFlowLimitCheckCounter.increment(checkerKey + apiFlowLimit.getId(), apiFlowLimit.getTiming());
        }
    }

    /**
     * 调用子应用校验用户名和密码是否存在并正确
     *
     * @param userType 用户类型
     * @param userId   用户类型对应的用户ID
     * @param password 凭证（密码）
     * @return {@link AuthenticationResult} 校验结果
     * @throws SsoBusException 校验验证不通过时会报错
     */
    public static AuthenticationResult doAuthenticate(String userType, String userId, String password) throws SsoBusException {
        ServerInfo serverInfo = ssoNodeInfo(userType);
        CheckUserPasswordReq checkUserPasswordReq = new CheckUserPasswordReq(serverInfo, new AuthenticationInfo(userId, password));
        AuthenticationResult authenticationResult = ssoClientFetcher.checkUserPassword(checkUserPasswordReq);
        // A null pass flag counts as a failure, and the sub-application's message becomes the
        // exception text.
        if (!Optional.ofNullable(authenticationResult.getPass()).orElse(false)) {
            SsoBusException.raise(authenticationResult.getMessage());
        }
        return authenticationResult;
    }

    @Override
    public void setApplicationContext(@NonNull ApplicationContext applicationContext) throws BeansException {
        // The two caches are fetched by bean name and the rest by type, so these names must match
        // the bean definitions.
        tokenConfigCache = applicationContext.getBean("token-configs", LocalCache.class);
        ssoClientMapper = applicationContext.getBean(SsoClientMapper.class);
        userSessionService = applicationContext.getBean(UserSessionService.class);
        antPathMatcher = applicationContext.getBean(AntPathMatcher.class);
        apiFlowLimitCache = applicationContext.getBean("flow-limit-cache", LocalCache.class);
        apiFlowLimitCheckCounter = applicationContext.getBean(ApiFlowLimitCheckCounter.class);
        ssoClientFetcher = applicationContext.getBean(LoadBalancedSsoClientFetcher.class);
    }

}
