/*
 * Renders a list of ids as a parenthesised group: [4, 9] gives "(4, 9)" and an empty list gives
 * "()".
 */
package com.talrovex.sso.bus.db.mapper.provider.type;

import java.util.List;

public class IdListBuilder extends SqlBuilder {

    public IdListBuilder(List<Long> idList) {
        sql.append("(");
        for (Long id : idList) {
            sql.append(id).append(", ");
        }
        if (sql.indexOf(", ") != -1) {
            deleteLastChars(2);
        }
        sql.append(")");
    }

}
