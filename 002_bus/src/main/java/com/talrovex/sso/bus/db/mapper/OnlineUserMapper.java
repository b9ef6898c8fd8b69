/*
 * MyBatis mapper for t_online_user that expires, extends and lists token rows on top of
 * SimpleMapper's generic operations.
 */
package com.talrovex.sso.bus.db.mapper;

import com.talrovex.common.mysql_mybatis.mybatis.mapper.SimpleMapper;
import com.talrovex.sso.bus.db.domain.OnlineUser;

import java.time.LocalDateTime;
import java.util.List;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

@Mapper
public interface OnlineUserMapper extends SimpleMapper<OnlineUser> {

    /**
     * The comparison is <=, so a row whose expire_time equals now is already removed.
     */
    @Delete("delete from t_online_user where expire_time <= #{now}")
    void removeInvalidTokens(LocalDateTime now);

    @Update("update t_online_user set expire_time=#{expireTime} where token=#{token}")
    void updateExpireTime(@Param("token")String token,@Param("expireTime") LocalDateTime expireTime);

    /**
     * Only user_id and user_type are selected, so other fields of each returned OnlineUser stay
     * unset, and repeated pairs collapse into one.
     */
    @Select("select distinct user_id, user_type from t_online_user where user_type = #{userType}")
    List<OnlineUser> findDistinctByType(String userType);
}
