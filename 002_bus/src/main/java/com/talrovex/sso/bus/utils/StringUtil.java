/*
 * Fills variables into a text through FileTemplate by streaming its UTF-8 bytes in and decoding
 * the output as UTF-8.
 */
package com.talrovex.sso.bus.utils;

import com.talrovex.common.tools.util.FileTemplate;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class StringUtil {
    public static String template(String text, Map<String,String> vars) {
        byte[] msgBytes = text.getBytes(StandardCharsets.UTF_8);

        ByteArrayOutputStream out = new ByteArrayOutputStream(msgBytes.length);
        ByteArrayInputStream in = new ByteArrayInputStream(msgBytes);
        try {
            FileTemplate.template(in,out,vars);
        } catch (IOException e) {
            // On an I/O failure the text is returned unchanged instead of throwing.
            return text;
        }

        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
