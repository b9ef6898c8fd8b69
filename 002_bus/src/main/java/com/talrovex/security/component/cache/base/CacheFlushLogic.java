package com.talrovex.security.component.cache.base;

/**
 * 缓存刷新逻辑: flush(LocalCache) 绑定缓存并首次填充, flush() 重新填充已绑定的缓存
 */
public interface CacheFlushLogic {

    void flush() throws CacheFlushException;

    void flush(LocalCache localCache);
}
