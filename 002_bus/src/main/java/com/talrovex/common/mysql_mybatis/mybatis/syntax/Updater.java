package com.talrovex.common.mysql_mybatis.mybatis.syntax;

/**
 * The where-clause of the next SimpleMapper update on this thread.
 */
public class Updater {

    private static final ThreadLocal<String> WHERE = new ThreadLocal<>();

    public static void where(String where) {
        WHERE.set(where);
    }

    public static String current() {
        return WHERE.get();
    }
}
