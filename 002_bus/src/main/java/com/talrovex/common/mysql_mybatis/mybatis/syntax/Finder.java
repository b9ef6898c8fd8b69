package com.talrovex.common.mysql_mybatis.mybatis.syntax;

import com.talrovex.common.mysql_mybatis.mybatis.mapper.DynamicSql;

/**
 * Starts the finder statement of the next SimpleMapper find or delete on this thread.
 */
public class Finder {

    public static DynamicSql store(Class<?> store) {
        return DynamicSql.begin(store);
    }
}
