/*
 * Spring binds the endpoints list from properties under the prefix talrovex.security.sso.etcd.
 * When the property is absent, endpoints stays null.
 */
package com.talrovex.sso.bus.ao;

import java.util.List;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * etcd 连接配置; 设置 endpoints 后启用动作会话
 */
@Component
@ConfigurationProperties(value = "talrovex.security.sso.etcd")
@Data
public class JetcdConfig {

    private List<String> endpoints;
}
