/*
 * Logs a string and sends it unchanged through the injected JmsTemplate to the fixed queue named
 * by QUEUE.
 */
package com.talrovex.sso.server.service.impl;

import com.talrovex.sso.server.service.PermissionJmsService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jms.core.JmsTemplate;
import org.springframework.stereotype.Service;

/**
 * 权限变更后发送应用的服务编码, 各应用据此刷新权限缓存
 */
@Service
public class PermissionJmsServiceImpl implements PermissionJmsService {
    /**
     * 权限刷新队列
     */
    public static final String QUEUE = "sso.permission.refresh";

    private final static Logger LOGGER = LoggerFactory.getLogger(PermissionJmsServiceImpl.class);

    @Autowired
    private JmsTemplate jmsTemplate;

    @Override
    public void send(String message) {
        LOGGER.info("发送权限刷新消息{" + message + "}");
        // The permission-delete test reads this same queue with a 5 s receive timeout and expects
        // the app's service code as the payload.
        jmsTemplate.convertAndSend(QUEUE, message);
    }
}
