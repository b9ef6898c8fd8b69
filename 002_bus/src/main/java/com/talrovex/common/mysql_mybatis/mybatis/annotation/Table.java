/*
 * Runtime-visible annotation for types that holds one table name with no default, so every use
 * must supply it.
 */
package com.talrovex.common.mysql_mybatis.mybatis.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 实体对应的表名, SimpleMapper 据此生成 SQL
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Table {

    String value();
}
