/*
 * Writes "delete from table where id in (…)" with each id inlined, dropping the trailing separator
 * once at least one id was added.
 */
package com.talrovex.sso.bus.db.mapper.provider.type;

import java.util.List;

public class DeleteSqlBuilder extends SqlBuilder {

    public DeleteSqlBuilder(String table, String primaryKey, List<Long> idList) {
        sql.append("delete from ").append(table).append(" where id in (");
        for (Long id : idList) {
            sql.append(id).append(", ");
        }
        // Only true once an id was appended; with an empty list the text ends "in ()".
        if (sql.indexOf(", ") != -1) {
            deleteLastChars(2);
        }
        sql.append(")");
    }

}
