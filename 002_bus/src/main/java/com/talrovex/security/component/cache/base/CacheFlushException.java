package com.talrovex.security.component.cache.base;

/**
 * 缓存刷新失败
 */
public class CacheFlushException extends Exception {
}
