/*
 * Holds the SSO bus settings and their defaults. These cover HTTP client connect and read
 * timeouts, the action session timeout, the etcd key prefix under which action sessions are
 * stored, and the QR code address fields. Lombok's @Data generates the getters and setters that
 * property binding and other beans use. Fields left unset in the configuration keep the defaults
 * shown here.
 */
package com.talrovex.sso.bus.ao;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * Bound from talrovex.security.sso.*. Times are milliseconds: jwtMaxTime 20*60*1000 = 1,200,000
 * (20 minutes); actionSessionTimeout 10*1000 = 10,000 (10 seconds).
 */
@Component
@ConfigurationProperties(value = "talrovex.security.sso")
@Data
public class SsoConfig {

    /**
     * jwt加密次数
     */
    @Deprecated
    private int jwtEncryptKeySize = 3;

    /**
     * jwt最大的过期时间
     */
    @Deprecated
    private long jwtMaxTime = 20 * 60 * 1000;

    /**
     * 请求 连接超时时间
     */
    private long httpRequestConnectTimeout = 2000;

    /**
     * 请求 读取超时时长
     */
    private long httpRequestReadTimeout = 4000;


    /**
     * 创建用户session超时时间
     */
    private long actionSessionTimeout = 10 * 1000;

    /**
     * etcd中存储的key
     */
    private String actionSessionEtcdPrefixKey = "/talrovex/security/sso/action-session/";


    /**
     * 二维码地址
     */
    private String actionSessionQrCodeUrl = "https://sso.example/access";

    private String actionSessionQrCodeUrlId = "coding";


}
