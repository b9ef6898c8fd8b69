package com.talrovex.sso.common;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class SnowFlakeGeneratorTest {

    @Test
    void idsAreUniqueAndIncreasing() {
        long last = -1;
        // more than 4096 ids, so the per-millisecond sequence wraps at least once
        for (int i = 0; i < 10000; i++) {
            long id = Long.parseLong(SnowFlakeGenerator.nextId());
            assertTrue(id > last, "id " + id + " after " + last);
            last = id;
        }
    }
}
