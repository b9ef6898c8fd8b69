/*
 * Produces an UPDATE for t_sso_client that sets only the non-null properties of the given object.
 * It reads them by reflection into UpdateSqlBuilder and matches the row on #{id}.
 */
package com.talrovex.sso.bus.db.mapper.provider;

import com.talrovex.sso.bus.db.mapper.provider.type.UpdateNotNullByIdProvider;
import com.talrovex.sso.bus.utils.Reflections;

public class SsoClientSqlProvider implements UpdateNotNullByIdProvider {

    @Override
    public String updateNotNullById(Object domain) {
        UpdateSqlBuilder updateSqlBuilder = new UpdateSqlBuilder("t_sso_client", "id", "where id=#{id}");
        Reflections.consumeBeanField(domain, updateSqlBuilder::appendSetter);
        return updateSqlBuilder.finalSql();
    }

}
