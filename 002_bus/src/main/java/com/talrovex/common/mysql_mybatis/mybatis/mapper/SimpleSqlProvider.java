/*
 * Turns an entity, or the thread's current DynamicSql or Updater text, into MyBatis SQL. The table
 * name comes from the class's @Table value and the columns come from property names, while each
 * value stays a #{property} placeholder for MyBatis to bind. Insert and update use only the
 * properties that are writable and non-null when the call is made, so their column lists change
 * from call to call.
 */
package com.talrovex.common.mysql_mybatis.mybatis.mapper;

import com.talrovex.common.mysql_mybatis.mybatis.annotation.Table;
import com.talrovex.common.mysql_mybatis.mybatis.syntax.Updater;

import java.beans.PropertyDescriptor;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;

/**
 * Builds the SQL of {@link SimpleMapper}; values always stay {@code #{..}} parameters.
 */
public class SimpleSqlProvider {

    public String save(Object entity) {
        List<String> properties = nonNullProperties(entity);
        // For example, an OnlineUser with only token set gives insert into t_online_user(`token`)
        // values (#{token}). The two streams walk the same list, so each column lines up with its
        // own placeholder.
        return "insert into " + table(entity.getClass())
                + properties.stream().map(p -> "`" + column(p) + "`").collect(Collectors.joining(", ", "(", ")"))
                + properties.stream().map(p -> "#{" + p + "}").collect(Collectors.joining(", ", " values (", ")"));
    }

    public String findByFinder() {
        // Reads the DynamicSql that Finder.store put on this thread. Finder.store must therefore
        // run first on the same thread, because without it current() is null and this line fails.
        DynamicSql finder = DynamicSql.current();
        return "select * from " + table(finder.getStore()) + finder.whereSql();
    }

    public String deleteByFinder() {
        DynamicSql finder = DynamicSql.current();
        return "delete from " + table(finder.getStore()) + finder.whereSql();
    }

    public String updateNonNullByUpdater(Object entity) {
        return "update " + table(entity.getClass()) + " set "
                + nonNullProperties(entity).stream().map(p -> "`" + column(p) + "`=#{" + p + "}").collect(Collectors.joining(", "))
                + " where " + Updater.current();
    }

    private static String table(Class<?> type) {
        // Throws a NullPointerException that names the class when @Table is absent.
        return Objects.requireNonNull(type.getAnnotation(Table.class), "@Table missing on " + type).value();
    }

    private static String column(String property) {
        // Puts an underscore before each capital letter, then lowercases the result. For example,
        // userType becomes user_type and apiPattern becomes api_pattern.
        return property.replaceAll("([A-Z])", "_$1").toLowerCase();
    }

    private static List<String> nonNullProperties(Object entity) {
        BeanWrapper bean = new BeanWrapperImpl(entity);
        // isWritableProperty drops read-only properties such as class, which has a getter but no
        // setter. A property whose value is null is dropped as well.
        return Stream.of(bean.getPropertyDescriptors()).map(PropertyDescriptor::getName)
                .filter(p -> bean.isWritableProperty(p) && bean.getPropertyValue(p) != null)
                .collect(Collectors.toList());
    }
}
