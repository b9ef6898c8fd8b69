/*
 * Base for the SQL builders: subclasses append into the shared StringBuilder and trim separators
 * with deleteLastChars, and finalSql returns the text.
 */
package com.talrovex.sso.bus.db.mapper.provider.type;

public abstract class SqlBuilder {

    protected StringBuilder sql = new StringBuilder();

    protected void deleteLastChars(int count) {
        sql.delete(sql.length() - count, sql.length());
    }

    public String finalSql() {
        return sql.toString();
    }

}
