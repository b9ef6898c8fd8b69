/*
 * Keeps counters as Redis string values under prefix plus key. It uses the atomic Redis increment
 * to add and a key delete to reset.
 */
package com.talrovex.sso.bus.db.redis;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import lombok.AllArgsConstructor;
import lombok.Data;
import org.springframework.data.redis.core.RedisTemplate;

@AllArgsConstructor
@Data
public class CommonCounterImpl implements CommonCounter {

    private String prefix;

    private final RedisTemplate<String, String> redisTemplate;

    @Override
    public long count(String key) {
        String count = redisTemplate.opsForValue().get(prefix + key);
        // A missing key reads as 0, so an expired or reset counter starts again from zero.
        return Objects.isNull(count) ? 0 : Long.parseLong(count);
    }

    @Override
    public void increment(String key, long millis) {
        redisTemplate.opsForValue().increment(prefix + key);
        // The expiry is renewed on every call, so the window runs from the latest increment: with
        // millis 60000, increments at 0 s and 50 s keep the key until 110 s.
        redisTemplate.expire(prefix + key, millis, TimeUnit.MILLISECONDS);
    }

    @Override
    public void increment(String key) {
        redisTemplate.opsForValue().increment(prefix + key);
    }

    @Override
    public void overCD(String key) {
        redisTemplate.delete(prefix + key);
    }

}
