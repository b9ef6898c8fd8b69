/*
 * Contract for providers that build a delete by id list; the constant spells the method's name so
 * it can be referred to as a string.
 */
package com.talrovex.sso.bus.db.mapper.provider.type;

import java.util.Map;

public interface DeleteByIdListProvider {

    String DELETE_BY_ID_LIST = "deleteByIdList";

    String deleteByIdList(Map<String, Object> params);

}
