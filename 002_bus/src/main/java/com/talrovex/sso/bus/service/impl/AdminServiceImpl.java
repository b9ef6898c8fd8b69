/*
 * Implements the SSO admin operations on top of MyBatis mappers and a token operator. It
 * registers, updates, lists and deletes SSO client types together with their token configuration,
 * manages login URLs and their state, switches a user's login permission, and reports disabled and
 * online users. Adding a client writes an SsoClient row and a default TokenConfig for its type,
 * then caches that config. Deleting a client removes both rows by type. Paged listings depend on
 * PageHelper.startPage applying to the very next mapper query on the same thread, and the
 * online-user queries first purge tokens that have expired.
 */
package com.talrovex.sso.bus.service.impl;

import com.talrovex.common.mysql_mybatis.mybatis.syntax.Finder;
import com.talrovex.common.tools.util.Maps;
import com.talrovex.security.component.common.util.BeanUtils;
import com.talrovex.security.consensus.message.SsoUserInfo;
import com.talrovex.sso.bus.SsoBusException;
import com.talrovex.sso.bus.ao.admin.AddLoginUrlReq;
import com.talrovex.sso.bus.ao.admin.AddSsoClientReq;
import com.talrovex.sso.bus.ao.admin.ChangeLoginUrlStateReq;
import com.talrovex.sso.bus.ao.admin.DeleteLoginUrlReq;
import com.talrovex.sso.bus.ao.admin.DeleteSsoClientReq;
import com.talrovex.sso.bus.ao.admin.DisableUserAO;
import com.talrovex.sso.bus.ao.admin.EnableLoginReq;
import com.talrovex.sso.bus.ao.admin.GetSsoClientList;
import com.talrovex.sso.bus.ao.admin.JwtKeyRes;
import com.talrovex.sso.bus.ao.admin.OnlineUserDevice;
import com.talrovex.sso.bus.ao.admin.OnlineUserReq;
import com.talrovex.sso.bus.ao.admin.OnlineUserRes;
import com.talrovex.sso.bus.ao.admin.ResetEncryptKeyRes;
import com.talrovex.sso.bus.ao.admin.SsoClientList;
import com.talrovex.sso.bus.ao.admin.UpdateSsoClientReq;
import com.talrovex.sso.bus.cache.ConfigCacheFlushLogic;
import com.talrovex.sso.bus.db.domain.OnlineUser;
import com.talrovex.sso.bus.db.domain.SLoginUrl;
import com.talrovex.sso.bus.db.domain.SsoClient;
import com.talrovex.sso.bus.db.domain.TokenConfig;
import com.talrovex.sso.bus.db.mapper.DisableUserMapper;
import com.talrovex.sso.bus.db.mapper.OnlineUserMapper;
import com.talrovex.sso.bus.db.mapper.SLoginUrlMapper;
import com.talrovex.sso.bus.db.mapper.SsoClientMapper;
import com.talrovex.sso.bus.db.mapper.TokenConfigMapper;
import com.talrovex.sso.bus.db.redis.TokenOperator;
import com.talrovex.sso.bus.service.AdminService;
import com.talrovex.sso.bus.service.SsoUserService;
import com.talrovex.sso.bus.utils.RejectPolicy;
import com.talrovex.sso.bus.utils.SsoUtil;
import com.github.pagehelper.Page;
import com.github.pagehelper.PageHelper;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;
import org.springframework.util.StringUtils;

@Service
public class AdminServiceImpl implements AdminService {

    private final SsoClientMapper ssoClientMapper;

    private final SLoginUrlMapper loginUrlMapper;

    private final DisableUserMapper disableUserMapper;

    private final SsoUserService ssoUserService;

    private final TokenConfigMapper tokenConfigMapper;

    /**
     * Receives each TokenConfig created by addSsoClient, so a new client type has its
     * configuration cached as well as stored.
     */
    private final ConfigCacheFlushLogic tokenConfigCache;

    private final OnlineUserMapper onlineUserMapper;

    /**
     * Used only by enableLogin to switch whether a user of a given type and id may log in.
     */
    private final TokenOperator tokenOperator;


    public AdminServiceImpl(SsoClientMapper ssoClientMapper, SLoginUrlMapper loginUrlMapper, DisableUserMapper disableUserMapper, SsoUserService ssoUserService, TokenConfigMapper tokenConfigMapper, ConfigCacheFlushLogic tokenConfigCache, OnlineUserMapper onlineUserMapper, TokenOperator tokenOperator) {
        this.ssoClientMapper = ssoClientMapper;
        this.loginUrlMapper = loginUrlMapper;
        this.disableUserMapper = disableUserMapper;
        this.ssoUserService = ssoUserService;
        this.tokenConfigMapper = tokenConfigMapper;
        this.tokenConfigCache = tokenConfigCache;
        this.onlineUserMapper = onlineUserMapper;
        this.tokenOperator = tokenOperator;
    }

    /**
     * Always throws IllegalStateException, because JWT key handling no longer exists.
     */
    @Override
    public ResetEncryptKeyRes resetEncryptKey() {
        // JWT 已废弃
        throw new IllegalStateException("JWT已废弃");
    }

    /**
     * Returns a one-element list holding a fixed entry with id 1 and valid set to false, instead
     * of real keys.
     */
    @Override
    public List<JwtKeyRes> getJwtKeyList() {
        JwtKeyRes jwtKeyRes = new JwtKeyRes();
        jwtKeyRes.setId(1L);
        jwtKeyRes.setKey("JWT已废弃");
        jwtKeyRes.setValid(false);
        return Collections.singletonList(jwtKeyRes);
    }

    /**
     * Both inserts run in one transaction, so a failure while saving the TokenConfig also rolls
     * back the SsoClient row.
     */
    @Override
    @Transactional(rollbackFor = RuntimeException.class)
    public void addSsoClient(AddSsoClientReq addSsoClientReq) throws SsoBusException {
        if (StringUtils.isEmpty(addSsoClientReq.getHost()) || StringUtils.isEmpty(addSsoClientReq.getType())) {
            SsoBusException.raise("Host|Type不能为空");
        }
        // A port is required only when loadBalanced is not 1. A load-balanced client may omit it.
        if (!addSsoClientReq.getLoadBalanced().equals(1) && addSsoClientReq.getPort() == null) {
            SsoBusException.raise("Port不能为空");
        }
        // Type is the unique key shared by the client, its TokenConfig and disabled users, so a
        // second client of the same type is rejected.
        if (ssoClientMapper.getByType(addSsoClientReq.getType()) != null) {
            SsoBusException.raise("已存在的SsoClient类型");
        }
        ssoClientMapper.save(BeanUtils.copyPropertiesAndNew(addSsoClientReq, SsoClient.class));

        // Default limits for the new type. The time values are in milliseconds: the retry cooldown
        // is 120,000 ms (2 minutes), maxTime is 7,200,000 ms (2 hours) and the persist time is
        // 300,000 ms (5 minutes). The reject message carries ${device} and ${ip} placeholders.
        TokenConfig tokenConfig = new TokenConfig();
        tokenConfig.setMaxLoginCount(1L);
        tokenConfig.setSubMaxLoginCount(10L);
        tokenConfig.setMaxRetryCdTime(120 * 1000L);
        tokenConfig.setMaxRetryCount(10);
        tokenConfig.setMaxTime(7200 * 1000L);
        tokenConfig.setMaxTimePersistTime(300 * 1000L);
        tokenConfig.setRejectMessage("你的账号在设备【${device}】登录成功，IP【${ip}】，你被强制下线。如非本人操作，代表着你的密码已泄露，请尽快修改密码。");
        tokenConfig.setRejectPolicy(RejectPolicy.QUEUE);
        tokenConfig.setSubMaxRetryCount(2);
        tokenConfig.setUserType(addSsoClientReq.getType());
        tokenConfigMapper.save(tokenConfig);

        // Runs after both rows are saved, so only a config that was stored gets cached.
        tokenConfigCache.cacheNewTokenConfig(tokenConfig);
    }

    @Override
    public void updateSsoClient(UpdateSsoClientReq updateSsoClientReq) throws SsoBusException {
        // A missing id, or an id with no stored client, is rejected before the update is
        // attempted.
        if (Objects.isNull(updateSsoClientReq.getId()) || ssoClientMapper.getById(updateSsoClientReq.getId()) == null) {
            SsoBusException.raise("不存在的SsoClient");
        }
        ssoClientMapper.updateByNotNull(BeanUtils.copyPropertiesAndNew(updateSsoClientReq, SsoClient.class));
    }

    @Override
    @Transactional(rollbackFor = RuntimeException.class)
    public void deleteSsoClient(DeleteSsoClientReq deleteSsoClientReq) throws SsoBusException {
        // Resolves the type to delete. If the request's type is null or matches no client, the
        // type is read from the client with the given id. For example, type "app" not found and id
        // 5 stored with type "web" means "web" is deleted.
        String type = deleteSsoClientReq.getType();
        if (Objects.isNull(deleteSsoClientReq.getType()) || ssoClientMapper.getByType(deleteSsoClientReq.getType()) == null) {
            if (ssoClientMapper.getById(deleteSsoClientReq.getId()) == null) {
                SsoBusException.raise("不存在的SsoClient");
            }
            type = ssoClientMapper.getById(deleteSsoClientReq.getId()).getType();
        }
        // A type still referenced by disabled users cannot be removed.
        if (disableUserMapper.countOfType(type) > 0) {
            SsoBusException.raise("SsoClient被占用！");
        }
        // The client and its TokenConfig are deleted by type in the same transaction.
        ssoClientMapper.deleteByType(type);
        tokenConfigMapper.deleteByType(type);
    }

    @Override
    public SsoClientList getSsoClientList(GetSsoClientList getSsoClientList) {
        // Page and limit are normalised in place on the request: a null or non-positive page
        // becomes 1, and a null or non-positive limit becomes 10.
        if (getSsoClientList.getPage() == null || getSsoClientList.getPage() < 1) {
            getSsoClientList.setPage(1);
        }
        if (getSsoClientList.getLimit() == null || getSsoClientList.getLimit() < 1) {
            getSsoClientList.setLimit(10);
        }
        // startPage pages the next query on this thread and, with count set to true, also fills in
        // page.getTotal(). findAll must therefore come directly after it.
        Page page = PageHelper.startPage(getSsoClientList.getPage(), getSsoClientList.getLimit(), true);
        List<SsoClient> ssoClients = ssoClientMapper.findAll();
        return new SsoClientList(page.getTotal(), ssoClients);
    }

    @Override
    public void addLoginUrl(AddLoginUrlReq addLoginUrlReq) throws SsoBusException {
        // Rejects a URL that is already stored. The -1 is passed as the id to exclude from the
        // duplicate check.
        if (loginUrlMapper.getByUrlExceptId(addLoginUrlReq.getUrl(), -1L) != null) {
            SsoBusException.raise("登陆URL已存在");
        }
        SLoginUrl sLoginUrl = new SLoginUrl();
        sLoginUrl.setUrl(addLoginUrlReq.getUrl());
        // New URLs start in state 1, the state that SsoTokenServiceImpl queries. They are
        // therefore active at once.
        sLoginUrl.setState(1);
        loginUrlMapper.save(sLoginUrl);
    }

    @Override
    public void deleteLoginUrl(DeleteLoginUrlReq deleteLoginUrlReq) throws SsoBusException {
        // The whole batch is refused if any of the ids counts as not deletable. Nothing is deleted
        // in that case.
        if (loginUrlMapper.countOfCanNotDelete(deleteLoginUrlReq.getLoginUrlIds()) > 0) {
            SsoBusException.raise("启用的登陆URL禁止删除");
        }
        loginUrlMapper.deleteByIdList(deleteLoginUrlReq.getLoginUrlIds());
    }

    @Override
    public List<SLoginUrl> getLoginUrlList() {
        return loginUrlMapper.findAll();
    }

    @Override
    public void changeLoginUrlState(ChangeLoginUrlStateReq changeLoginUrlStateReq) {
        // The whole request, ids and target state, is handed to the mapper.
        loginUrlMapper.changeStateByIdList(changeLoginUrlStateReq);
    }

    @Override
    public void enableLogin(EnableLoginReq enableLoginReq) throws SsoBusException {
        // The user must carry both id and type, and must exist, before the permission is changed.
        if (!enableLoginReq.getSsoUser().hasUserIdAndType()) {
            SsoBusException.raise("请输入正确的SSO用户信息");
        }
        if (!ssoUserService.existsUser(enableLoginReq.getSsoUser())) {
            SsoBusException.raise("不存在的用户");
        }
        tokenOperator.changeUsablePerm(enableLoginReq.getSsoUser().getUserType(), enableLoginReq.getSsoUser().getUserId(), enableLoginReq.isEnableLogin());
    }

    @Override
    public List<OnlineUserDevice> listOnlineUserDevice(SsoUserInfo ssoUser) {
        // Spring's Assert throws IllegalArgumentException when no config exists for the user type.
        TokenConfig tokenConfig = SsoUtil.tokenConfig(ssoUser.getUserType());
        Assert.notNull(tokenConfig, "不存在此类型用户系统配置信息");
        // Expired tokens are purged first, so only devices with live sessions are listed.
        onlineUserMapper.removeInvalidTokens(LocalDateTime.now());
        // Registers the where clause whose #{userId} and #{userType} placeholders are filled from
        // the map given to findByFinder. It must run before that call.
        Finder.store(OnlineUser.class).where("user_id=#{userId} and user_type=#{userType}");
        List<OnlineUser> onlineUsers = onlineUserMapper.findByFinder(Maps.of("userId", ssoUser.getUserId(), "userType", ssoUser.getUserType()));
        List<OnlineUserDevice> onlineUserDevices = new ArrayList<>(onlineUsers.size());
        for (OnlineUser onlineUser : onlineUsers) {
            OnlineUserDevice onlineUserDevice = new OnlineUserDevice();
            onlineUserDevice.setDeviceInfo(onlineUser.getDeviceInfo());
            // The login time is derived as the expiry minus maxTime converted to seconds. For
            // example, with maxTime 7,200,000 ms, an expiry of 12:00:00 gives a login time of
            // 10:00:00.
            onlineUserDevice.setLoginTime(onlineUser.getExpireTime().minusSeconds(tokenConfig.getMaxTime() / 1000L).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
            onlineUserDevice.setExpireTime(onlineUser.getExpireTime().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
            onlineUserDevice.setLoginIp(onlineUser.getLoginIp());
            onlineUserDevice.setId(onlineUser.getId());
            onlineUserDevice.setToken(onlineUser.getToken());
            onlineUserDevices.add(onlineUserDevice);
        }
        return onlineUserDevices;
    }

    @Override
    public List<DisableUserAO> disableUserList(String userType) {
        // Only the user id and type are carried into each result.
        return disableUserMapper.findByUserType(userType).stream().map(disableUser -> {
            DisableUserAO disableUserAO = new DisableUserAO();
            disableUserAO.setUserId(disableUser.getUserId());
            disableUserAO.setUserType(disableUser.getUserType());
            return disableUserAO;
        }).collect(Collectors.toList());
    }

    @Override
    public OnlineUserRes onlineUser(OnlineUserReq onlineUserReq) {
        // Expired tokens are purged before counting, so the total reflects live sessions only.
        onlineUserMapper.removeInvalidTokens(LocalDateTime.now());
        int pageNum = !Objects.isNull(onlineUserReq.getPage()) && onlineUserReq.getPage() >= 1 ? onlineUserReq.getPage() : 1;
        int limit = !Objects.isNull(onlineUserReq.getLimit()) && onlineUserReq.getLimit() >= 1 ? onlineUserReq.getLimit() : 10;
        // Binds paging to findDistinctByType, the next query. An unusable page or limit falls back
        // to 1 and 10.
        Page page = PageHelper.startPage(pageNum, limit, true);
        List<OnlineUser> onlineUsers = onlineUserMapper.findDistinctByType(onlineUserReq.getUserType());
        List<SsoUserInfo> ssoUsers = new ArrayList<>(onlineUsers.size());
        onlineUsers.forEach(onlineUser -> {
            // Each row is turned into an SsoUserInfo by copying properties.
            ssoUsers.add(BeanUtils.copyPropertiesAndNew(onlineUser, SsoUserInfo.class));
        });
        OnlineUserRes onlineUserRes = new OnlineUserRes();
        onlineUserRes.setTotal(page.getTotal());
        onlineUserRes.setSsoUsers(ssoUsers);
        return onlineUserRes;
    }

}
