/*
 * Backs the cache with a ConcurrentHashMap so several threads can read and write at once.
 */
package com.talrovex.security.component.cache.base.impl;

import com.talrovex.security.component.cache.base.LocalCache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 基于 ConcurrentHashMap 的本地缓存
 */
public class SimpleLocalCache implements LocalCache {

    private final Map<String, Object> values = new ConcurrentHashMap<>();

    @Override
    public void cache(String key, Object value) {
        // ConcurrentHashMap rejects null keys and values, so a null in either place throws
        // NullPointerException.
        values.put(key, value);
    }

    @Override
    public <T> T get(String key, Class<T> type) {
        // A missing key gives null, which cast passes through. A stored value of another type
        // throws ClassCastException.
        return type.cast(values.get(key));
    }

    @Override
    public boolean contains(String key) {
        return values.containsKey(key);
    }

    @Override
    public void clear() {
        values.clear();
    }
}
