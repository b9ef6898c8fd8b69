/*
 * MyBatis mapper for the sso_user table with its SQL written in annotations. Full rows map to
 * SsoUser, while the list queries map a chosen subset of columns to the client User view. Every
 * lookup, update and delete except the account-name lookup is keyed by the user_id column, not by
 * id.
 */
package com.talrovex.sso.server.dao;

import com.talrovex.sso.client.ato.vo.User;
import com.talrovex.sso.server.entity.SsoUser;

import java.util.List;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;
import org.springframework.stereotype.Repository;

@Repository
public interface UserDao {

    /**
     * Every column is bound from the given object, including id, so the caller sets all values
     * first.
     */
    @Insert("INSERT INTO sso_user(id, user_id, user_type, account_name, user_pwd, create_time, update_time, db_state,login_ip, login_count, last_login_time, is_enable, biz_json, nick_name, user_phone) VALUES (#{id},#{userId},#{userType},#{accountName},#{userPwd},#{createTime},#{updateTime},#{dbState},#{loginIp},#{loginCount},#{lastLoginTime},#{isEnable},#{bizJson},#{nickName},#{userPhone})")
    int saveUser(SsoUser user);

    /**
     * Only the password, user type, account name and update time change; other columns keep their
     * values.
     */
    @Update("UPDATE sso_user SET user_pwd=#{userPwd},user_type=#{userType},account_name=#{accountName},update_time=#{updateTime}  WHERE user_id=#{userId}")
    int updateUser(SsoUser user);

    /**
     * The count of matching user_id rows becomes the boolean result.
     */
    @Select("SELECT count(user_id) from sso_user where user_id=#{userId}")
    boolean existsUser(String userId);

    @Select(" select * from  sso_user where user_id = #{userId}")
    SsoUser findUserById(String userId);

    @Delete("delete from sso_user where user_id = #{userId}")
    int deleteUserById(String userId);

    /**
     * Returns whole rows of every user, with no filter and no paging.
     */
    @Select(" select * from  sso_user")
    List<SsoUser> findUser();

    /**
     * Maps a fixed column list, without user_id, onto User for listing.
     */
    @Select("select account_name,user_phone,create_time,nick_name,login_count,last_login_time, is_enable,login_ip,user_pwd from sso_user")
    List<User> findAllUser();

    /**
     * The boolean result comes from the update count for that user_id.
     */
    @Update("update sso_user set is_enable=#{isEnable} where user_id=#{userId}")
    boolean enableUser(String userId,int isEnable);

    /**
     * 登录时按账号查询
     */
    @Select("select * from sso_user where account_name = #{accountName}")
    SsoUser findUserByAccountName(String accountName);

    /**
     * The columns of findAllUser plus user_id, filtered by nick name when one is given.
     */
    @Select("<script>select user_id,account_name,user_phone,create_time,nick_name,login_count,last_login_time, is_enable,login_ip,user_pwd from sso_user"
            + "<if test=\"nickName != null and nickName != ''\"> where nick_name like concat('%',#{nickName},'%')</if></script>")
    List<User> findAllUserByNickName(@Param("nickName") String nickName);

}
