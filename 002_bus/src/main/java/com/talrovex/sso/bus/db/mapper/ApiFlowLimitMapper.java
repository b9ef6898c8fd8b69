/*
 * MyBatis mapper over s_api_flow_limit, inheriting generic operations from SimpleMapper and adding
 * two annotated selects.
 */
package com.talrovex.sso.bus.db.mapper;

import com.talrovex.common.mysql_mybatis.mybatis.mapper.SimpleMapper;
import com.talrovex.sso.bus.db.domain.ApiFlowLimit;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

@Mapper
public interface ApiFlowLimitMapper extends SimpleMapper<ApiFlowLimit> {

    @Select("select * from s_api_flow_limit where enabled=#{enabled}")
    List<ApiFlowLimit> findByEnabled(int enabled);

    /**
     * Matches on api_pattern, http_method and user_type, not on an id; returns null when no row
     * matches, and MyBatis throws when more than one does.
     */
    @Select("select * from s_api_flow_limit where api_pattern=#{apiPattern} and http_method=#{httpMethod} and user_type=#{userType}")
    ApiFlowLimit getById(@Param("userType") String userType, @Param("httpMethod") String httpMethod, @Param("apiPattern") String apiPattern);
}
