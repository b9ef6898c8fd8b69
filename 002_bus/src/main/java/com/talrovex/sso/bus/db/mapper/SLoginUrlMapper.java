/*
 * MyBatis mapper for s_login_url rows, each holding a url and an integer state; simple lookups are
 * written inline, while the bulk count, delete and state change get their SQL from
 * SLoginUrlSqlProvider, with the id list bound as idList.
 */
package com.talrovex.sso.bus.db.mapper;

import com.talrovex.sso.bus.ao.admin.ChangeLoginUrlStateReq;
import com.talrovex.sso.bus.db.domain.SLoginUrl;
import com.talrovex.sso.bus.db.mapper.provider.SLoginUrlSqlProvider;
import com.talrovex.sso.bus.db.mapper.provider.type.DeleteByIdListProvider;

import java.util.List;

import org.apache.ibatis.annotations.DeleteProvider;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.SelectProvider;
import org.apache.ibatis.annotations.UpdateProvider;

@Mapper
public interface SLoginUrlMapper  {

    /**
     * Finds a row with the same url but a different id and returns null if there is none; MyBatis
     * throws if several match.
     */
    @Select("select * from s_login_url where `url`=#{url} and id<>#{id}")
    SLoginUrl getByUrlExceptId(@Param("url") String url, @Param("id") Long id);

    @Select("select * from s_login_url where `url`=#{url} and state=#{state}")
    SLoginUrl getByUrlAndState(@Param("url") String url, @Param("state") int state);

    /**
     * Inserts only the url column, so id and state take whatever the table assigns.
     */
    @Insert("insert into s_login_url(url) values(#{url})")
    void save(SLoginUrl sLoginUrl);

    @SelectProvider(type = SLoginUrlSqlProvider.class, method = "countOfCanNotDelete")
    int countOfCanNotDelete(@Param("idList") List<Long> idList);

    @DeleteProvider(type = SLoginUrlSqlProvider.class, method = DeleteByIdListProvider.DELETE_BY_ID_LIST)
    void  deleteByIdList(@Param("idList") List<Long> idList);

    @Select("select * from s_login_url where state=#{state}")
    List<SLoginUrl> findByState(int state);

    /**
     * The whole request object is the parameter, so the provider's SQL reads its properties by
     * name.
     */
    @UpdateProvider(type = SLoginUrlSqlProvider.class, method = "changeStateByIdList")
    void changeStateByIdList(ChangeLoginUrlStateReq req);

    @Select("select * from s_login_url")
    List<SLoginUrl> findAll();
}
