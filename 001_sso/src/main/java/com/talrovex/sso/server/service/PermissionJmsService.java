package com.talrovex.sso.server.service;

/**
 * Contract for sending a text message over JMS.
 */
public interface PermissionJmsService {

    /**
     * 发送jms消息，用于刷新缓存
     *
     * @param message
     */
    void send(String message);
}
