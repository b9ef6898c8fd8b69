/*
 * Builds mutable HashMaps. The two-pair form adds to the one-pair map, so a second key equal to
 * the first overwrites it.
 */
package com.talrovex.common.tools.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Map 工具
 */
public class Maps {

    public static <K, V> Map<K, V> of(K k1, V v1) {
        Map<K, V> map = new HashMap<>();
        map.put(k1, v1);
        return map;
    }

    public static <K, V> Map<K, V> of(K k1, V v1, K k2, V v2) {
        Map<K, V> map = of(k1, v1);
        map.put(k2, v2);
        return map;
    }
}
