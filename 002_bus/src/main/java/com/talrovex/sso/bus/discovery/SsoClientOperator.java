package com.talrovex.sso.bus.discovery;

import com.talrovex.sso.bus.db.domain.SsoClient;
import com.talrovex.sso.bus.db.mapper.SsoClientMapper;
import com.talrovex.sso.bus.db.redis.SsoClientCache;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Keeps the SsoClient table and its cache in step. Each write goes to the mapper first and then to
 * the cache.
 */
@Component
public class SsoClientOperator {

    private SsoClientMapper ssoClientMapper;

    private SsoClientCache ssoClientCache;

    @Autowired
    public SsoClientOperator(SsoClientCache ssoClientCache, SsoClientMapper ssoClientMapper) {
        this.ssoClientCache = ssoClientCache;
        this.ssoClientMapper = ssoClientMapper;
    }

    public void save(SsoClient ssoClient) {
        ssoClientMapper.save(ssoClient);
        ssoClientCache.add(ssoClient);
    }

    public void update(SsoClient ssoClient) {
        ssoClientMapper.updateByNotNull(ssoClient);
        // The whole row is read back, so the cache gets the fields a partial update left as they
        // were. The cached entry for the type is dropped before re-adding, so no stale copy remains
        // beside the new one.
        ssoClient = ssoClientMapper.getById(ssoClient.getId());
        ssoClientCache.deleteByType(ssoClient.getType());
        ssoClientCache.add(ssoClient);
    }

    public void delete(String type) {
        ssoClientMapper.deleteByType(type);
        // The cache is cleared by the same type key used for the row.
        ssoClientCache.deleteByType(type);
    }
}
