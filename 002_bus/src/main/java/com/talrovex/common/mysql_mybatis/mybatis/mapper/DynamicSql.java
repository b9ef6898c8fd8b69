/*
 * Keeps, per thread, the store class and the where text that SimpleSqlProvider reads for the next
 * find or delete. begin replaces whatever the thread held before, and later where or andWhere
 * calls on the returned object change what the provider sees.
 */
package com.talrovex.common.mysql_mybatis.mybatis.mapper;

/**
 * The table and where-clause of the next finder statement on this thread.
 */
public class DynamicSql {

    private static final ThreadLocal<DynamicSql> CURRENT = new ThreadLocal<>();

    private final Class<?> store;

    private String where;

    private DynamicSql(Class<?> store) {
        this.store = store;
    }

    public static DynamicSql begin(Class<?> store) {
        DynamicSql dynamicSql = new DynamicSql(store);
        CURRENT.set(dynamicSql);
        return dynamicSql;
    }

    public static DynamicSql current() {
        return CURRENT.get();
    }

    public DynamicSql where(String where) {
        this.where = where;
        return this;
    }

    public DynamicSql andWhere(String condition) {
        // Appends with " and ", or starts the clause when none exists. For example, where("a = 1")
        // then andWhere("b = 2") gives "a = 1 and b = 2", which whereSql turns into " where a = 1
        // and b = 2".
        return where(where == null ? condition : where + " and " + condition);
    }

    Class<?> getStore() {
        return store;
    }

    String whereSql() {
        return where == null ? "" : " where " + where;
    }
}
