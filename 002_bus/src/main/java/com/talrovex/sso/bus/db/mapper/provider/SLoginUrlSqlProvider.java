/*
 * Builds SQL text for the s_login_url table. It can delete rows by an id list, count rows with
 * state 1 among given ids, or set a state on given ids. Each method turns its id list into an
 * inline group such as "(1, 2, 3)" through the builders in the type package.
 */
package com.talrovex.sso.bus.db.mapper.provider;

import com.talrovex.sso.bus.ao.admin.ChangeLoginUrlStateReq;
import com.talrovex.sso.bus.db.mapper.provider.type.DeleteByIdListProvider;
import com.talrovex.sso.bus.db.mapper.provider.type.DeleteSqlBuilder;
import com.talrovex.sso.bus.db.mapper.provider.type.IdListBuilder;

import java.util.List;
import java.util.Map;

/**
 * 登录地址 sql
 */
public class SLoginUrlSqlProvider implements DeleteByIdListProvider {

    @Override
    public String deleteByIdList(Map<String, Object> params) {
        return new DeleteSqlBuilder("s_login_url", "id", (List<Long>) params.get("idList")).finalSql();
    }

    public String countOfCanNotDelete(Map<String, Object> params) {
        List<Long> idList = (List<Long>) params.get("idList");
        StringBuilder sql = new StringBuilder();
        // Counts the ids in the list whose state is 1. For ids [3, 7] the statement ends "id in
        // (3, 7)".
        sql.append("select count(*) from s_login_url where state=1 and id in ");
        sql.append(new IdListBuilder(idList).finalSql());
        return sql.toString();
    }

    public String changeStateByIdList(ChangeLoginUrlStateReq changeLoginUrlStateReq) {
        StringBuilder sql = new StringBuilder();
        // The #{state} placeholder is bound from the request object, while the ids are written
        // straight into the text.
        sql.append("update s_login_url set state=#{state} where id in ");
        sql.append(new IdListBuilder(changeLoginUrlStateReq.getLoginUrlIds()).finalSql());
        return sql.toString();
    }

}
