/*
 * Keeps a count of password checks per user and type in Redis, stored under a key made of a fixed
 * prefix, the type and the user id. Callers read the count, add one for each attempt, which also
 * sets the key's expiry from the type's token config, and can delete the key to reset the count to
 * zero.
 */
package com.talrovex.sso.bus.db.redis;

import com.talrovex.security.component.cache.base.LocalCache;
import com.talrovex.sso.bus.constant.SystemConst;
import com.talrovex.sso.bus.db.domain.TokenConfig;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Component;

@Component
public class UserPasswordCheckCounter {

    private final RedisTemplate<String, String> redisTemplate;

    private final LocalCache tokenConfigs;

    /**
     * The full key is this prefix followed by type, a colon and user id; for example, type "web"
     * and user "42" give the prefix followed by "PCL:web:42".
     */
    private final static String PASSWORD_CHECK_LIMIT = SystemConst.REDIS_PREFIX + "PCL:";

    public UserPasswordCheckCounter(RedisTemplate<String, String> redisTemplate,
                                    @Qualifier("token-configs")
                                    LocalCache tokenConfigs) {
        this.redisTemplate = redisTemplate;
        this.tokenConfigs = tokenConfigs;
    }

    public int countOfUserAndType(String userId, String type) {
        String count = redisTemplate.opsForValue().get(PASSWORD_CHECK_LIMIT + type + ":" + userId);
        // A key that was never incremented, has expired or was deleted reads as 0. The stored
        // string is parsed with Integer.valueOf.
        return Objects.isNull(count) ? 0 : Integer.valueOf(count);
    }

    public void incrementByUserAndType(String userId, String type) {
        // Counted in Redis itself, so attempts handled at the same time each add one.
        redisTemplate.opsForValue().increment(PASSWORD_CHECK_LIMIT + type + ":" + userId);
        // The increment has already been applied by this point, so if the config lookup or the
        // expire call fails, the new count stays without a fresh TTL.
        TokenConfig tokenConfig = tokenConfigs.get(type, TokenConfig.class);
        // Each increment sets a fresh TTL of the type's maxRetryCdTime in milliseconds, so the
        // cooldown restarts from the latest attempt.
        redisTemplate.expire(PASSWORD_CHECK_LIMIT + type + ":" + userId, tokenConfig.getMaxRetryCdTime(), TimeUnit.MILLISECONDS);
    }

    /**
     * Deleting the key makes countOfUserAndType return 0 at once, without waiting for the TTL.
     */
    public void overCD(String userId, String type) {
        redisTemplate.delete(PASSWORD_CHECK_LIMIT + type + ":" + userId);
    }

}
