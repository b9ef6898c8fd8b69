package com.talrovex.security.component.common.util;

/**
 * Spring 的 BeanUtils, 加上复制到新对象
 */
public abstract class BeanUtils extends org.springframework.beans.BeanUtils {

    /**
     * A new instance of type with the properties of source that match by name and type; null for
     * a null source.
     */
    public static <T> T copyPropertiesAndNew(Object source, Class<T> type) {
        if (source == null) {
            return null;
        }
        T target = instantiateClass(type);
        copyProperties(source, target);
        return target;
    }
}
