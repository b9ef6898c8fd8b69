package com.talrovex.sso.bus.utils;

/**
 * This selects the behaviour when a login would exceed the per-type session limit.
 */
public enum RejectPolicy {

    /**
     * 登录模式：
     * {@link RejectPolicy#REJECT}:强制登录（顶掉对方聊天，自己登录）
     * {@link RejectPolicy#QUEUE}:排队登录（啥都不管，会话数超过上限后，阻止其他人的登录请求）
     */
    REJECT,

    QUEUE
}
