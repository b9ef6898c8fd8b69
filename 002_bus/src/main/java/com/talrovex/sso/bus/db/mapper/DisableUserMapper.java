/*
 * MyBatis mapper for t_disable_user, where each row pairs a user_id with a user_type; rows are
 * added, removed, counted and listed through annotated SQL.
 */
package com.talrovex.sso.bus.db.mapper;

import com.talrovex.sso.bus.db.domain.DisableUser;

import java.util.List;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

@Mapper
public interface DisableUserMapper  {


    @Select("select * from t_disable_user")
    List<DisableUser> findAll();

    @Insert("insert into t_disable_user(user_id, user_type) values(#{userId}, #{userType})")
    void save(DisableUser disableUser);

    /**
     * Both user_id and user_type must match, so the same id under another type is kept; deleting
     * an absent pair changes nothing.
     */
    @Delete("delete from t_disable_user where user_id=#{userId} and user_type=#{userType}")
    void deleteByUserIdAndType(@Param("userId") String userId, @Param("userType") String userType);

    @Select("select count(*) from t_disable_user where user_type=#{userType}")
    int countOfType(String userType);

    @Select("select * from t_disable_user where user_type=#{userType}")
    List<DisableUser> findByUserType(String userType);
}
