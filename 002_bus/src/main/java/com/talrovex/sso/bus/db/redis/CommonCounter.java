/*
 * Counter operations keyed by string: read a count, increment with or without an expiry, and reset
 * through overCD.
 */
package com.talrovex.sso.bus.db.redis;

public interface CommonCounter {

    long count(String key);

    void increment(String key, long millis);

    void increment(String key);

    void overCD(String key);

}
