/*
 * Rebuilds a LocalCache of token configs: flush() empties it, reads every config row through the
 * mapper and caches each row under its user type. flush(LocalCache) stores the cache it is given
 * and then runs that rebuild. cacheNewTokenConfig adds or replaces one entry in the same cache
 * without reading the table.
 */
package com.talrovex.sso.bus.cache;

import com.talrovex.security.component.cache.base.CacheFlushException;
import com.talrovex.security.component.cache.base.CacheFlushLogic;
import com.talrovex.security.component.cache.base.LocalCache;
import com.talrovex.sso.bus.db.domain.TokenConfig;
import com.talrovex.sso.bus.db.mapper.TokenConfigMapper;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.Assert;

/**
 * Rebuilds the token-config cache from the s_token_config table, keyed by userType. The cache is set
 * by flush(LocalCache), so that must run before any other method here.
 */
@Component(value = "component.cache.config")
public class ConfigCacheFlushLogic implements CacheFlushLogic {

    private static final Logger LOG = LoggerFactory.getLogger(ConfigCacheFlushLogic.class);

    private LocalCache localCache;

    private final TokenConfigMapper tokenConfigMapper;

    @Autowired
    public ConfigCacheFlushLogic(TokenConfigMapper tokenConfigMapper) {
        this.tokenConfigMapper = tokenConfigMapper;
    }

    @Override
    public void flush() throws CacheFlushException {
        // Clearing comes first so that rows removed from the table drop out of the cache. If the
        // mapper call or a later row fails, the cache is left empty or only partly filled.
        localCache.clear();
        final List<TokenConfig> tokenConfigs = tokenConfigMapper.getConfigs();
        tokenConfigs.forEach(tokenConfig -> {
            // A null user type stops the rebuild with an unchecked exception. Rows cached before
            // it stay in the cache, and the rows after it are skipped.
            if (tokenConfig.getUserType() == null) {
                throw new RuntimeException("数据库的token_config存在无效(null)的user_type");
            }
            localCache.cache(tokenConfig.getUserType(), tokenConfig);
            LOG.info("TokenConfig: {}", tokenConfig);
        });

    }

    public void cacheNewTokenConfig(TokenConfig tokenConfig){
        Assert.notNull(tokenConfig,"无效的TokenConfig");
        // Unlike flush(), this method does not check the user type. Only the config itself is
        // asserted non-null.
        localCache.cache(tokenConfig.getUserType(),tokenConfig);
    }

    @Override
    public void flush(LocalCache localCache) {
        this.localCache = localCache;
        try {
            flush();
        } catch (CacheFlushException e) {
            LOG.warn(e.getMessage());
        }
    }

}
