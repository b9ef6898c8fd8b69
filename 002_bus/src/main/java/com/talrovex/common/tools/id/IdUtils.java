/*
 * Makes compact random identifiers from a UUID.
 */
package com.talrovex.common.tools.id;

import java.nio.ByteBuffer;
import java.util.Base64;
import java.util.UUID;

/**
 * ID 工具
 */
public class IdUtils {

    /**
     * A random UUID in URL-safe Base64, 22 characters.
     */
    public static String shortUUID() {
        UUID uuid = UUID.randomUUID();
        ByteBuffer buffer = ByteBuffer.allocate(16);
        buffer.putLong(uuid.getMostSignificantBits()).putLong(uuid.getLeastSignificantBits());
        // The two 64-bit halves fill all 16 bytes. Base64 of 16 bytes is 24 characters including
        // two '=' padding characters, so dropping the padding leaves 22.
        return Base64.getUrlEncoder().withoutPadding().encodeToString(buffer.array());
    }
}
