/*
 * Accumulates an UPDATE statement one property at a time. The constructor writes "update table set
 * ", appendSetter adds a "`column`=#{property}, " pair for each usable property, and finalSql
 * trims the trailing separator and appends the where clause.
 */
package com.talrovex.sso.bus.db.mapper.provider;

import java.lang.annotation.Annotation;
import java.util.Objects;

class UpdateSqlBuilder {

    private StringBuilder sql;
    private String whereSql;
    private String keyProperty;

    UpdateSqlBuilder(String tableName, String keyProperty, String whereSql) {
        sql = new StringBuilder();
        this.whereSql = whereSql;
        this.keyProperty = keyProperty;
        sql.append("update ").append(tableName).append(" set ");
    }

    void appendSetter(String name, Object value, Annotation[] annotations) {
        // Skips the class pseudo-property, the key property (it belongs in the where clause) and
        // null values, so a null leaves its column unchanged.
        if (name.equals("class") || name.equals(keyProperty) || Objects.isNull(value)) {
            return;
        }
        sql.append(
                String.format("`%s`=#{%s}",
                        humpToUnderline(name),
                        name))
                .append(", ");
    }

    String finalSql() {
        // Removes the final ", " left by the last appendSetter call.
        sql.delete(sql.length() - 2, sql.length());
        sql.append(' ').append(whereSql);
        return sql.toString();
    }

    private static String humpToUnderline(String para) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < para.length(); i++) {
            if (Character.isUpperCase(para.charAt(i)) && i > 0) {
                // Adding 32 lowercases an ASCII capital, so "loadBalanced" becomes
                // "load_balanced"; a capital in first position is kept as it is.
                sb.append('_').append((char) (para.charAt(i) + 32));
            } else {
                sb.append(para.charAt(i));
            }
        }
        return sb.toString();
    }

}
