/*
 * Cache contract that stores objects under string keys and reads them back cast to a requested
 * type.
 */
package com.talrovex.security.component.cache.base;

/**
 * 本地缓存
 */
public interface LocalCache {

    void cache(String key, Object value);

    <T> T get(String key, Class<T> type);

    boolean contains(String key);

    void clear();
}
