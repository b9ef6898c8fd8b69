package com.talrovex.sso.common;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class SnowFlakeGeneratorTest {

    @Test
    void idsAreUniqueAndIncreasing() {
        long last = -1;
        // more ids than the 4096 sequence values of one millisecond, so a fast run wraps the sequence
        for (int i = 0; i < 10000; i++) {
            long id = Long.parseLong(SnowFlakeGenerator.nextId());
            assertTrue(id > last, "id " + id + " after " + last);
            last = id;
        }
    }
}
