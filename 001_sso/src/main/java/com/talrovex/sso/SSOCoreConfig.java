package com.talrovex.sso;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

/**
 * 配置类，MybatisScan和ComponentScan
 */
@Configuration
@ComponentScan
@MapperScan(value = "com.talrovex.sso.server.dao")
public class SSOCoreConfig {
}
