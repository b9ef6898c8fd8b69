/*
 * MyBatis mapper for t_sso_client rows, which describe a client by host, port, type and
 * load_balanced flag, with lookups and deletes by id or type.
 */
package com.talrovex.sso.bus.db.mapper;

import com.talrovex.sso.bus.db.domain.SsoClient;
import com.talrovex.sso.bus.db.mapper.provider.SsoClientSqlProvider;
import com.talrovex.sso.bus.db.mapper.provider.type.UpdateNotNullByIdProvider;

import java.util.List;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.UpdateProvider;

@Mapper
public interface SsoClientMapper {

    @Select("select * from t_sso_client")
    List<SsoClient> findAll();

    /**
     * No id column is written, so the table assigns it, and without generated-key settings the
     * passed object's id stays as it was.
     */
    @Insert("insert into t_sso_client(`host`, `port`, `type`, load_balanced) values(#{host}, #{port}, #{type}, #{loadBalanced})")
    void save(SsoClient ssoClient);

    @Select("select * from t_sso_client where id=#{id}")
    SsoClient getById(Long id);

    @UpdateProvider(type = SsoClientSqlProvider.class, method = UpdateNotNullByIdProvider.UPDATE_NOT_NULL_BY_ID)
    void updateByNotNull(SsoClient ssoClient);

    @Delete("delete from t_sso_client where id=#{id}")
    void deleteById(Long id);

    /**
     * Expects at most one row per type; MyBatis throws if more match, whereas deleteByType removes
     * them all.
     */
    @Select("select * from t_sso_client where `type`=#{type}")
    SsoClient getByType(String type);

    @Delete("delete from t_sso_client where `type`=#{type}")
    void deleteByType(String type);

}
