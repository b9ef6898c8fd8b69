/*
 * Starts the SSO bus as a Spring Boot application and registers it with service discovery, so
 * load-balanced clients can reach it by service name.
 */
package com.talrovex.sso.bus;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.cloud.client.discovery.EnableDiscoveryClient;

@EnableDiscoveryClient
@SpringBootApplication
public class SsoBusApplication {

    public static void main(String[] args) {
        SpringApplication.run(SsoBusApplication.class, args);
    }

}
