/*
 * Manages login tokens in Redis and keeps a database copy of online and disabled users. Each token
 * key holds its TokenStore JSON with an expiry of the user type's maxTime, and a per-user Redis
 * list indexes that user's tokens. newToken fills both and saves an OnlineUser row, and
 * removeTokens clears both along with the rows and can leave a logout message. getTokenOpsInfo
 * reads these back. Disabled users are flagged by a separate key, and TokenConfig per user type
 * comes from the "token-configs" local cache.
 */
package com.talrovex.sso.bus.db.redis;

import com.talrovex.common.mysql_mybatis.mybatis.syntax.Finder;
import com.talrovex.security.component.cache.base.LocalCache;
import com.talrovex.security.component.common.util.Jsons;
import com.talrovex.sso.bus.SsoBusException;
import com.talrovex.sso.bus.constant.SystemConst;
import com.talrovex.sso.bus.db.ao.TokenOpsInfo;
import com.talrovex.sso.bus.db.domain.DisableUser;
import com.talrovex.sso.bus.db.domain.OnlineUser;
import com.talrovex.sso.bus.db.domain.Token;
import com.talrovex.sso.bus.db.domain.TokenConfig;
import com.talrovex.sso.bus.db.domain.TokenStore;
import com.talrovex.sso.bus.db.mapper.DisableUserMapper;
import com.talrovex.sso.bus.db.mapper.OnlineUserMapper;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.util.Base64;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.lang.NonNull;
import org.springframework.stereotype.Component;
import org.springframework.util.Assert;
import org.springframework.util.StringUtils;

@Component
public class TokenOperatorImpl implements TokenOperator {

    private static final Logger log = LoggerFactory.getLogger(TokenOperatorImpl.class);

    /**
     * Source of the 32 random bytes appended to each token.
     */
    private static final SecureRandom TOKEN_RANDOM = new SecureRandom();

    private final RedisTemplate<String, String> redisTemplate;
    /**
     * These prefixes keep disable flags, token lists and logout messages apart; token keys
     * themselves carry no prefix.
     */
    private final String DISABLE_USER_QUEUE = SystemConst.REDIS_PREFIX + "DUQ:";  // 禁用用户队列
    private final String USER_TOKEN_COLLECTION = SystemConst.REDIS_PREFIX + "UTC:";  // 用户token列表
    private final String LOGOUT_MESSAGE_QUEUE = SystemConst.REDIS_PREFIX + "LMQ:";  // 登出消息
    private final LocalCache tokenConfigs;
    private final OnlineUserMapper onlineUserMapper;
    private final DisableUserMapper disableUserMapper;

    public TokenOperatorImpl(RedisTemplate<String, String> redisTemplate,
                             @Qualifier("token-configs") LocalCache tokenConfigs,
                             OnlineUserMapper onlineUserMapper,
                             DisableUserMapper disableUserMapper) {
        this.redisTemplate = redisTemplate;
        this.tokenConfigs = tokenConfigs;
        this.onlineUserMapper = onlineUserMapper;
        this.disableUserMapper = disableUserMapper;
    }

    @Override
    public String newToken(String userType, String userId, TokenStore store) {
        TokenConfig tokenConfig = tokenConfigs.get(userType, TokenConfig.class);
        // Fails with IllegalArgumentException when the user type has no configuration, before
        // anything is written.
        Assert.notNull(tokenConfig, "无此类型用户系统配置信息");
        // 生成token
        String token = createNewToken(userType, userId, tokenConfig.getMaxTime());
        // 添加到该用户的token集合中
        String key = tokenCollection(userType, userId);

        // The token string itself is the key. maxTime is in milliseconds, so 1800000 keeps the
        // session for 30 minutes unless resetTokenExpiry extends it.
        redisTemplate.opsForValue().set(token, Jsons.toJsonString(store), tokenConfig.getMaxTime(), TimeUnit.MILLISECONDS);

        // Reads indexes 0 to 100, so at most 101 entries are checked.
        List<String> tokens = redisTemplate.opsForList().range(key, 0, 100);
        // 清理非法token
        Optional.ofNullable(tokens).orElse(Collections.emptyList()).forEach(t -> {
            // An entry whose token key no longer exists has expired or been deleted, so it is
            // dropped from the list; a null from hasKey counts as absent.
            if (!Optional.ofNullable(redisTemplate.hasKey(t)).orElse(false)) {
                redisTemplate.opsForList().remove(key, 100, t);
            }
        });

        // Appended after the cleanup, so the new token is not checked by it.
        redisTemplate.opsForList().rightPush(key, token);

        // 数据库同步持久化
        onlineUserMapper.removeInvalidTokens(LocalDateTime.now());
        OnlineUser onlineUser = new OnlineUser();
        onlineUser.setUserType(userType);
        onlineUser.setUserId(userId);
        onlineUser.setToken(token);
        // maxTime is converted to whole seconds: 1800000 ms gives 1800 s, while 1500 ms would give
        // 1 s.
        onlineUser.setExpireTime(LocalDateTime.now().plusSeconds(tokenConfig.getMaxTime() / 1000));
        onlineUser.setLoginIp(store.getIp());
        onlineUser.setDeviceInfo(store.getDevice());
        onlineUserMapper.save(onlineUser);
        return token;
    }

    @Override
    public void resetTokenExpiry(String token, TokenConfig tokenConfig) {
        // Remaining lifetime of the token key in milliseconds.
        Long ttl = redisTemplate.getExpire(token, TimeUnit.MILLISECONDS);
        if (Objects.isNull(ttl)) {
            log.error("TTL not found");
            return;
        }
        // The database row is rewritten only once the remaining time has fallen to
        // maxTimePersistTime, which limits writes. With maxTime 1800000 and a persist time of
        // 600000, a ttl of 900000 renews Redis only, while a ttl of 500000 also updates the row.
        if (ttl <= tokenConfig.getMaxTimePersistTime()) {
            onlineUserMapper.updateExpireTime(token, LocalDateTime.now().plusSeconds(tokenConfig.getMaxTime() / 1000));
        }
        // The Redis expiry is renewed on every call, whichever way the check above went.
        redisTemplate.expire(token, tokenConfig.getMaxTime(), TimeUnit.MILLISECONDS);
    }

    /**
     * Parses the token first, so a malformed string fails with 40110 before Redis is read. A live
     * token returns its TokenStore. A missing one returns only the logout message if removeTokens
     * left one, and otherwise throws 40101.
     */
    @Override
    @NonNull
    public TokenOpsInfo getTokenOpsInfo(String tokenStr) throws SsoBusException {
        // 判断是合法性
        Token token = parseToken(tokenStr);
        // 读取缓存
        String val = redisTemplate.opsForValue().get(tokenStr);
        if (StringUtils.isEmpty(val)) {  // 非登陆状态
            // Written by removeTokens when a reason was given. The info returned in this branch
            // has a message but no TokenStore.
            String msg = redisTemplate.opsForValue().get(LOGOUT_MESSAGE_QUEUE + tokenStr);
            if (StringUtils.isEmpty(msg)) {
                throw new SsoBusException(40101, "用户会话失效。请重新登录");
            }
            TokenOpsInfo tokenOpsInfo = new TokenOpsInfo();
            tokenOpsInfo.setMessage(msg);
            tokenOpsInfo.setUserId(token.getUi());
            tokenOpsInfo.setUserType(token.getUt());
            return tokenOpsInfo;
        }

        TokenStore tokenStore = Jsons.parse(val, TokenStore.class);
        TokenOpsInfo tokenOpsInfo = new TokenOpsInfo();
        tokenOpsInfo.setTokenStore(tokenStore);
        tokenOpsInfo.setUserId(token.getUi());
        tokenOpsInfo.setUserType(token.getUt());
        return tokenOpsInfo;
    }

    @Override
    public void removeTokens(String userType, String userId, @NonNull Collection<String> tokens, String message) {
        // Returns before any Redis, database or config access when there is nothing to remove.
        if (tokens.isEmpty()) {
            return;
        }
        // 移除token信息
        redisTemplate.delete(tokens);
        // 移除token index
        String key = tokenCollection(userType, userId);
        // Removes up to 100 occurrences of each token from the user's list.
        tokens.forEach(t -> redisTemplate.opsForList().remove(key, 100, t));

        // The online-user rows for the same tokens are deleted through this Finder condition and
        // the mapper call that follows it.
        Finder.store(OnlineUser.class).where("token in ('" + String.join("','", tokens) + "')");
        onlineUserMapper.deleteByFinderWithoutValues();

        // Without a message the tokens just vanish, and later lookups throw 40101.
        if (StringUtils.isEmpty(message)) {
            return;
        }

        // The message lives as long as a fresh token would, so it outlasts whatever session time
        // the token had left.
        TokenConfig tokenConfig = tokenConfigs.get(userType, TokenConfig.class);
        Assert.notNull(tokenConfig, "无此类型用户系统配置信息");
        // 添加登出消息
        tokens.forEach(token ->
                redisTemplate.opsForValue().set(LOGOUT_MESSAGE_QUEUE + token,
                        message, tokenConfig.getMaxTime(), TimeUnit.MILLISECONDS)
        );
    }

    @Override
    public void removeTokens(String userType, String userId, String message) {
        String key = tokenCollection(userType, userId);
        // Only the first 101 list entries are passed on, and expired entries among them are
        // included.
        List<String> tokens = redisTemplate.opsForList().range(key, 0, 100);
        removeTokens(userType,
                userId,
                Optional.ofNullable(tokens).orElse(Collections.emptyList()),
                message);
    }

    @Override
    public void changeUsablePerm(String userType, String userId, boolean usable) {
        // Enabling clears the Redis flag and the database row, while disabling sets both. The flag
        // has no expiry.
        if (usable) {
            redisTemplate.delete(disableUserKey(userType, userId));
            // 数据库同步持久化
            disableUserMapper.deleteByUserIdAndType(userId, userType);
            return;
        }

        redisTemplate.opsForValue().set(disableUserKey(userType, userId), "1");

        // 数据库同步持久化
        DisableUser disableUser = new DisableUser();
        disableUser.setUserId(userId);
        disableUser.setUserType(userType);
        disableUserMapper.save(disableUser);
    }

    @Override
    public boolean usableUser(String userType, String userId) {
        // Only the Redis flag is consulted, and any stored value means disabled.
        return Objects.isNull(redisTemplate.opsForValue().get(disableUserKey(userType, userId)));
    }

    @Override
    public long tokenCount(String userType, String userId) {
        // Counts list entries, which can include expired tokens not yet cleaned up by newToken; a
        // missing list gives 0.
        return Optional.ofNullable(redisTemplate.opsForList().size(tokenCollection(userType, userId))).orElse(0L);
    }

    /**
     * Checks at most 101 list entries; unlike tokenCount, the result can be shorter than the list.
     */
    @Override
    public List<String> tokens(String userType, String userId) {
        // 仅在线token：会话已过期的token不占登录名额
        return Optional.ofNullable(redisTemplate.opsForList().range(tokenCollection(userType, userId), 0, 100))
                .orElse(Collections.emptyList()).stream()
                .filter(t -> Optional.ofNullable(redisTemplate.hasKey(t)).orElse(false))
                .collect(Collectors.toList());
    }

    private String disableUserKey(String userType, String userId) {
        return DISABLE_USER_QUEUE + userType + ":" + userId;
    }

    private String tokenCollection(String userType, String userId) {
        return USER_TOKEN_COLLECTION + userType + ":" + userId;
    }

    /**
     * Token layout: standard Base64 of the JSON Token (creation time, maxTime, user id, user
     * type), then a dot, then the 32-byte nonce in URL-safe Base64 without padding, which is 43
     * characters. Standard Base64 never contains a dot, so the first dot always separates the
     * parts. The nonce makes two tokens issued in the same millisecond differ.
     */
    private String createNewToken(String userType, String userId, long maxTime) {
        Token token = new Token();
        token.setCt(System.currentTimeMillis());
        token.setTq(maxTime);
        token.setUi(userId);
        token.setUt(userType);
        byte[] nonce = new byte[32];
        TOKEN_RANDOM.nextBytes(nonce);
        return Base64.getEncoder().encodeToString(Jsons.toJsonUTF8Bytes(token))
                + "." + Base64.getUrlEncoder().withoutPadding().encodeToString(nonce);
    }

    @NonNull
    private Token parseToken(String token) throws SsoBusException {
        try {
            // Only the text before the first dot is decoded, and a string without a dot is decoded
            // whole. The nonce is not examined here; a token is live only if its full string
            // exists as a Redis key.
            int dot = token.indexOf('.');
            String payload = dot < 0 ? token : token.substring(0, dot);
            return Jsons.parse(Base64.getDecoder().decode(payload.getBytes(StandardCharsets.UTF_8)), Token.class);
        } catch (Exception e) {
            throw new SsoBusException(40110, "无效的用户令牌");
        }
    }

}
