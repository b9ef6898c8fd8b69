/*
 * Boots the SSO server as a Spring Boot application; component scanning starts from this class's
 * package and covers its subpackages.
 */
package com.talrovex.sso;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * SSO服务启动类, 与SSOCoreConfig同包, 由此带起SSOCoreConfig、控制器和mapper
 */
@SpringBootApplication
public class SSOServerApplication {

    public static void main(String[] args) {
        SpringApplication.run(SSOServerApplication.class, args);
    }
}
