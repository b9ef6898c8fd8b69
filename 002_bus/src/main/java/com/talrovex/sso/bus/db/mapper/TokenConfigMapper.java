/*
 * MyBatis mapper that reads and deletes s_token_config rows by user_type or id, on top of
 * SimpleMapper's generic operations.
 */
package com.talrovex.sso.bus.db.mapper;

import com.talrovex.common.mysql_mybatis.mybatis.mapper.SimpleMapper;
import com.talrovex.sso.bus.db.domain.TokenConfig;

import java.util.List;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Select;

@Mapper
public interface TokenConfigMapper extends SimpleMapper<TokenConfig> {

    /**
     * 根据用户类型，查询token的配置
     * @param userType 用户类型
     * @return token的配置
     */
    @Select("select * from s_token_config where user_type=#{userType}")
    TokenConfig getByUserType(String userType);

    @Select("select * from s_token_config")
    List<TokenConfig> getConfigs();

    @Select("select * from s_token_config where id=#{id}")
    TokenConfig getById(int id);

    /**
     * The parameter is named type but binds to the user_type column, so every config row of that
     * user type is removed.
     */
    @Delete("delete from s_token_config where user_type=#{type}")
    void deleteByType(String type);

}
