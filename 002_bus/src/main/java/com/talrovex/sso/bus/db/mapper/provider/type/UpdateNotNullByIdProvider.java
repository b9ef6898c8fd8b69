/*
 * Contract for providers that build an update of non-null fields by id; the constant spells the
 * method's name as a string.
 */
package com.talrovex.sso.bus.db.mapper.provider.type;

public interface UpdateNotNullByIdProvider {

    String UPDATE_NOT_NULL_BY_ID = "updateNotNullById";

    String updateNotNullById(Object domain);

}
