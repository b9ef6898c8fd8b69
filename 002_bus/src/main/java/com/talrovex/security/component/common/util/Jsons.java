/*
 * Static helpers around one shared Jackson ObjectMapper. They write objects as JSON text or UTF-8
 * bytes and parse them back, rethrowing Jackson's checked exceptions as unchecked ones so callers
 * need no try blocks.
 */
package com.talrovex.security.component.common.util;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * JSON 工具 (Jackson); unknown properties are ignored when parsing
 */
public class Jsons {

    /**
     * An ObjectMapper is thread-safe once configured, so this single static instance serves every
     * call.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    public static String toJsonString(Object value) {
        try {
            return MAPPER.writeValueAsString(value);
        } catch (JsonProcessingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static byte[] toJsonUTF8Bytes(Object value) {
        try {
            return MAPPER.writeValueAsBytes(value);
        } catch (JsonProcessingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static <T> T parse(String json, Class<T> type) {
        try {
            // Failures are wrapped in IllegalStateException. The byte[] overload below uses
            // UncheckedIOException instead, because reading from bytes declares IOException.
            return MAPPER.readValue(json, type);
        } catch (JsonProcessingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static <T> T parse(byte[] json, Class<T> type) {
        try {
            return MAPPER.readValue(json, type);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
