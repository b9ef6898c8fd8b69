package com.talrovex.sso.bus.db.mapper;

import com.talrovex.common.mysql_mybatis.mybatis.mapper.SimpleMapper;
import com.talrovex.sso.bus.db.domain.SubToken;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

/**
 * Online sub tokens are those with a matching t_online_user token; the join filters user type and
 * id on t_sub_token only. cleanInvalidTokens deletes nothing if the subquery returns a null token,
 * because NOT IN against NULL is never true.
 */
@Mapper
public interface SubTokenMapper extends SimpleMapper<SubToken> {


    /**
     * 查询某个用户在线的子token数量
     * @param userType 用户类型
     * @param userId 用户id
     * @return 子token的数量
     */
    @Select("select count(*) from t_sub_token st, t_online_user ou where st.sub_token=ou.token and st.user_type=#{userType} and st.user_id=#{userId}")
    long countByOnlineUser(@Param("userType") String userType,@Param("userId") String userId);

    /**
     * 查询子token数量
     * @param userType 用户类型
     * @param userId 用户id
     * @return 子token的数量
     */
    @Select("select count(*) from t_sub_token where user_type=#{userType} and user_id=#{userId}")
    long count(@Param("userType") String userType,@Param("userId") String userId);

    /**
     * 清除某个用户的无效子token
     * @param userType 用户类型
     * @param userId 用户id
     */
    @Delete("delete from t_sub_token where user_type=#{userType} and user_id=#{userId} and sub_token not in (select token from t_online_user where user_type=#{userType} and user_id=#{userId})")
    void cleanInvalidTokens(@Param("userType") String userType,@Param("userId") String userId);

    /**
     * 查询子token
     * @param subToken 子token
     * @return 子token对象
     */
    @Select("select * from t_sub_token where sub_token=#{subToken}")
    SubToken getBySubToken(String subToken);

}
