/*
 * Walks a bean's JavaBeans properties through Introspector and hands each property's name, its
 * getter's return value and the getter's annotations to a caller-supplied FieldConsumer.
 * Introspector also reports the class property that comes from getClass.
 */
package com.talrovex.sso.bus.utils;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;

public abstract class Reflections {

    @FunctionalInterface
    public interface FieldConsumer {

        /**
         * accept field.
         *
         * @param fieldKey fieldKey
         * @param fieldVal fieldVal
         * @param annotations annotations
         */
        void accept(String fieldKey, Object fieldVal, Annotation[] annotations);

    }

    public static void consumeBeanField(Object bean, FieldConsumer fieldConsumer){
        try {
            BeanInfo beanInfo = Introspector.getBeanInfo(bean.getClass());
            for (PropertyDescriptor field : beanInfo.getPropertyDescriptors()) {
                fieldConsumer.accept(field.getName(), field.getReadMethod().invoke(bean),field.getReadMethod().getAnnotations());
            }
        } catch (IntrospectionException | IllegalAccessException | InvocationTargetException e) {
            // Introspection and getter failures are rethrown unchecked, so callers need no
            // checked-exception handling.
            throw new IllegalStateException(e);
        }
    }

}
