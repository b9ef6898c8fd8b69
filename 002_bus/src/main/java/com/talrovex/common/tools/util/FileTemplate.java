/*
 * Reads a whole UTF-8 stream into memory, replaces each ${key} placeholder from the map, and
 * writes the result to the output as UTF-8. Neither stream is closed here.
 */
package com.talrovex.common.tools.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 模板替换: 把文本中的 ${key} 换成对应的值, 没有的 key 保持原样
 */
public class FileTemplate {

    private static final Pattern VAR = Pattern.compile("\\$\\{([^}]+)}");

    public static void template(InputStream in, OutputStream out, Map<String, String> vars) throws IOException {
        Matcher matcher = VAR.matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        StringBuffer text = new StringBuffer();
        while (matcher.find()) {
            String key = matcher.group(1);
            // A key that is present but mapped to null becomes an empty string.
            String value = vars.containsKey(key) ? Objects.toString(vars.get(key), "") : matcher.group();
            // quoteReplacement keeps $ and backslash in a value from being read as group
            // references.
            matcher.appendReplacement(text, Matcher.quoteReplacement(value));
        }
        matcher.appendTail(text);
        out.write(text.toString().getBytes(StandardCharsets.UTF_8));
    }
}
