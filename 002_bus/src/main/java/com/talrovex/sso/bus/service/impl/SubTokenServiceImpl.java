/*
 * Issues and revokes sub-device tokens, which are extra device logins for a user alongside a main
 * login. A password login authenticates through SsoUtil and enforces a per-user retry limit
 * through UserPasswordCheckCounter and a device limit through RejectUtil. It then creates the
 * token through TokenOperator and stores a row through SubTokenMapper. A sub token can also be
 * minted from a valid main token. markSubTokenOffline deletes the row and then logs the session
 * out through UserSessionService, and subTokenLogin reuses it to evict devices over the limit.
 * Both it and listChildDevices refuse a caller token that is itself stored as a sub token.
 */
package com.talrovex.sso.bus.service.impl;

import com.talrovex.common.mysql_mybatis.mybatis.syntax.Finder;
import com.talrovex.common.tools.util.Maps;
import com.talrovex.security.component.common.util.IpUtils;
import com.talrovex.security.sso.bus.client.ao.LoginReq;
import com.talrovex.security.sso.bus.client.ao.LoginRes;
import com.talrovex.security.sso.bus.client.ao.VerifyRes;
import com.talrovex.security.sso.client.ao.AuthenticationResult;
import com.talrovex.sso.bus.SsoBusException;
import com.talrovex.sso.bus.ao.token.ChildDevice;
import com.talrovex.sso.bus.db.ao.TokenOpsInfo;
import com.talrovex.sso.bus.db.domain.SubToken;
import com.talrovex.sso.bus.db.domain.TokenConfig;
import com.talrovex.sso.bus.db.domain.TokenStore;
import com.talrovex.sso.bus.db.mapper.SubTokenMapper;
import com.talrovex.sso.bus.db.redis.TokenOperator;
import com.talrovex.sso.bus.db.redis.UserPasswordCheckCounter;
import com.talrovex.sso.bus.service.SubTokenService;
import com.talrovex.sso.bus.service.UserSessionService;
import com.talrovex.sso.bus.utils.DeviceResolveHelper;
import com.talrovex.sso.bus.utils.RejectUtil;
import com.talrovex.sso.bus.utils.SsoUtil;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.lang.Nullable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;
import org.springframework.util.StringUtils;

/**
 * Manages sub-device tokens: tokens issued through TokenOperator and recorded as rows of the
 * t_sub_token table.
 */
@Service
public class SubTokenServiceImpl implements SubTokenService {

    private final static Logger log = LoggerFactory.getLogger(SubTokenServiceImpl.class);

    private final TokenOperator tokenOperator;

    private final UserPasswordCheckCounter userPasswordCheckCounter;

    private final SubTokenMapper subTokenMapper;

    private final UserSessionService userSessionService;

    public SubTokenServiceImpl(SubTokenMapper subTokenMapper,
                               TokenOperator tokenOperator,
                               UserPasswordCheckCounter userPasswordCheckCounter,
                               UserSessionService userSessionService) {
        this.tokenOperator = tokenOperator;
        this.userPasswordCheckCounter = userPasswordCheckCounter;
        this.subTokenMapper = subTokenMapper;
        this.userSessionService = userSessionService;
    }

    /**
     * 子设备登录
     *
     * @param loginReq 登录实体
     * @param request  接口请求
     * @return 授权码
     */
    @Override
    @Transactional
    public LoginRes subTokenLogin(LoginReq loginReq, HttpServletRequest request) throws SsoBusException {
        // These checks throw Spring's IllegalArgumentException, not SsoBusException, and a user
        // type with no token config fails the same way.
        Assert.hasText(loginReq.getUserType(), "登录凭证不完整（USER_TYPE）");
        Assert.hasText(loginReq.getUserId(), "登录凭证不完整（USER_ID）");
        Assert.hasText(loginReq.getPassword(), "登录凭证不完整（PASSWORD）");
        TokenConfig tokenConfig = SsoUtil.tokenConfig(loginReq.getUserType());
        Assert.notNull(tokenConfig, "不存在该用户类型的配置");
        // User types configured so that the main device leads cannot log a sub device in with a
        // password at all.
        if (SsoUtil.masterDeviceLeading(loginReq.getUserType())) {
            SsoBusException.raise("仅允许主设备授权后登录");
        }
        // 连续重试登录尝试
        if (userPasswordCheckCounter.countOfUserAndType("SUB_" + loginReq.getUserId(), loginReq.getUserType()) >= tokenConfig.getSubMaxRetryCount()) {
            // The retry count is kept under the user ID prefixed with SUB_. The cooldown is shown
            // in minutes by dividing by 60000, so a cooldown of 300000 is reported as 5.
            SsoBusException.raise(String.format("已达到最大重试次数%d，请%d分钟后再试", tokenConfig.getSubMaxRetryCount(), tokenConfig.getMaxRetryCdTime() / 60000L));
        }
        // 认证账号密码
        AuthenticationResult authenticationResult;
        // Only a failed authentication raising SsoBusException increments the counter, and the
        // exception is rethrown unchanged. A successful login does not touch the counter here.
        try {
            authenticationResult = SsoUtil.doAuthenticate(loginReq.getUserType(), loginReq.getUserId(), loginReq.getPassword());
        } catch (SsoBusException e) {
            userPasswordCheckCounter.incrementByUserAndType("SUB_" + loginReq.getUserId(), loginReq.getUserType());
            throw e;
        }
        // A disabled account gets no token, even after successful authentication; it is refused
        // before any of its sub sessions is taken offline.
        if (!tokenOperator.usableUser(loginReq.getUserType(), authenticationResult.getUserId())) {
            SsoBusException.raise("账号已被禁用，请联系管理员");
        }
        // 清理过期连接
        List<String> subTokens = tokenOperator.tokens(loginReq.getUserType(), authenticationResult.getUserId());
        // The cleanup condition keeps only rows whose token is not among the tokens TokenOperator
        // lists for the user, joined into a quoted NOT IN list. The delete binds the user type and
        // the authenticated user ID, so rows for tokens no longer live are removed before devices
        // are counted.
        Finder.store(SubToken.class).where("user_type=#{userType} and user_id=#{userId} and sub_token not in ('" + String.join("','", subTokens) + "')");
        subTokenMapper.deleteByFinder(Maps.of("userType", loginReq.getUserType(), "userId", authenticationResult.getUserId()));
        // 设备信息
        String device = DeviceResolveHelper.device(request);
        // IP信息
        String ip = IpUtils.getClientIp(request);
        // 已登录的子设备
        Finder.store(SubToken.class).where("user_type=#{userType} and user_id=#{userId}");
        // After the cleanup, the remaining rows are the user's live sub devices, and their count
        // is checked against subMaxLoginCount.
        List<SubToken> subTokenList = subTokenMapper.findByFinder(Maps.of(
                "userType", loginReq.getUserType(),
                "userId", authenticationResult.getUserId()
        ));
        if (subTokenList.size() >= tokenConfig.getSubMaxLoginCount()) {
            RejectUtil.checkLoginCount(tokenConfig, new RejectUtil.LoginContext(device, ip), msg -> {
                // Evicts enough entries from the front of the list to leave room for the new
                // login. With 5 rows and a limit of 3, entries 0 to 2 go offline, leaving 2 plus
                // the new one. A null main token skips the ownership check in markSubTokenOffline,
                // and the logout message comes from RejectUtil.
                for (SubToken evictedSubToken : subTokenList.subList(0, (int) (subTokenList.size() - tokenConfig.getSubMaxLoginCount() + 1L))) {
                    markSubTokenOffline(null, evictedSubToken.getSubToken(), msg);
                }
            });
        }
        // The token and the row use the user ID returned by authentication, not the one in the
        // request, along with device, IP, allowed IP list, level and attachment.
        String token = token(authenticationResult.getUserId(),
                loginReq.getUserType(),
                device,
                ip,
                authenticationResult.getIpList(),
                authenticationResult.getUserLevel(),
                authenticationResult.getAttachment());
        // The row ties the token to user type and ID, so later cleanup, counting and listing can
        // find it. createTime is the value listChildDevices formats.
        SubToken subToken = new SubToken();
        subToken.setUserId(authenticationResult.getUserId());
        subToken.setUserType(loginReq.getUserType());
        subToken.setSubToken(token);
        subToken.setDevice(device);
        subToken.setIp(ip);
        subToken.setCreateTime(LocalDateTime.now());
        subTokenMapper.save(subToken);
        LoginRes loginRes = new LoginRes();
        loginRes.setMessage("success");
        loginRes.setAttachment(authenticationResult.getAttachment());
        loginRes.setToken(subToken.getSubToken());
        return loginRes;
    }

    /**
     * Packs the session details into a TokenStore and lets TokenOperator create the token string,
     * which callers then store in a row.
     */
    private String token(String userId, String userType, String device, String ip, List<String> ips, String userLevel, Object attachment) {
        TokenStore tokenStore = new TokenStore();
        tokenStore.setIps(ips);
        tokenStore.setUserLevel(userLevel);
        tokenStore.setAttachment(attachment);
        tokenStore.setIp(ip);
        tokenStore.setDevice(device);
        return tokenOperator.newToken(userType, userId, tokenStore);
    }

    /**
     * token换取子设备token
     *
     * @param token 主设备登录token
     * @return 子设备token
     */
    @Override
    @Transactional
    public String newSubTokenByToken(String userId, String userType, String token) throws SsoBusException {
        // A non-empty message on the ops info means the main token was rejected, and it is raised
        // with code 40103.
        TokenOpsInfo tokenOpsInfo = tokenOperator.getTokenOpsInfo(token);
        if (StringUtils.hasText(tokenOpsInfo.getMessage())) {
            throw new SsoBusException(40103, tokenOpsInfo.getMessage());
        }
        // The new token's store gets a fixed scan-authorised device label and copies IP, IP list,
        // level and attachment from the main token. The saved row below takes its device and IP
        // from the main token's store.
        String subTokenStr = token(tokenOpsInfo.getUserId(), tokenOpsInfo.getUserType(), "扫码授权登录设备", tokenOpsInfo.getTokenStore().getIp(), tokenOpsInfo.getTokenStore().getIps(), tokenOpsInfo.getTokenStore().getUserLevel(), tokenOpsInfo.getTokenStore().getAttachment());
        SubToken subToken = new SubToken();
        subToken.setUserId(tokenOpsInfo.getUserId());
        subToken.setUserType(tokenOpsInfo.getUserType());
        subToken.setSubToken(subTokenStr);
        subToken.setDevice(tokenOpsInfo.getTokenStore().getDevice());
        subToken.setIp(tokenOpsInfo.getTokenStore().getIp());
        subToken.setCreateTime(LocalDateTime.now());
        subTokenMapper.save(subToken);

        return subTokenStr;
    }


    /**
     * 标记连接已过期
     *
     * @param token    主设备授权码
     * @param subToken 子设备授权码
     */
    @Override
    @Transactional
    public void markSubTokenOffline(@Nullable String token, String subToken, String logoutMessage) throws SsoBusException {
        // Refuses a call that passes the same string as main and sub token. With a null main token
        // this check passes, because the comparison runs on subToken.
        Assert.isTrue(!subToken.equals(token), "主设备下线失败[NonSubToken]");
        // When a main token is given, it must verify and must not itself be a stored sub token, so
        // a sub device cannot act as the main device here. The eviction path in subTokenLogin
        // passes null to skip this.
        if (Objects.nonNull(token)) {
            SsoUtil.verifyToken(token);
            Finder.store(SubToken.class).where("sub_token=#{subToken}");
            Assert.isTrue(subTokenMapper.findByFinder(Maps.of("subToken", token))
                    .isEmpty(), "权限错误（子令牌REJECT）");
        }
        // The delete result is not checked, so a sub token with no row is still logged out with
        // the given message.
        Finder.store(SubToken.class).where("sub_token=#{subToken}");
        subTokenMapper.deleteByFinder(Maps.of("subToken", subToken));
        userSessionService.logout(subToken, logoutMessage);
    }

    @Override
    public List<ChildDevice> listChildDevices(String token) throws SsoBusException {
        // 主设备
        VerifyRes verifyRes = SsoUtil.verifyToken(token);
        // Only main tokens may list devices; a token found in the sub token table is rejected.
        Finder.store(SubToken.class).where("sub_token=#{subToken}");
        Assert.isTrue(subTokenMapper.findByFinder(Maps.of("subToken", token))
                .isEmpty(), "权限错误（子令牌REJECT）");
        // 子设备
        Finder.store(SubToken.class).where("user_type=#{userType} and user_id=#{userId}");
        // Returns every stored sub token of the verified user, with createTime rendered in the
        // pattern yyyy-MM-dd HH:mm:ss.
        return subTokenMapper.findByFinder(Maps.of(
                        "userType", verifyRes.getSsoUser().getUserType(),
                        "userId", verifyRes.getSsoUser().getUserId()))
                .stream().map(subToken -> {
                    ChildDevice childDevice = new ChildDevice();
                    childDevice.setIp(subToken.getIp());
                    childDevice.setCreateTime(subToken.getCreateTime().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
                    childDevice.setDevice(subToken.getDevice());
                    childDevice.setSubToken(subToken.getSubToken());
                    return childDevice;
                }).collect(Collectors.toList());
    }
}
