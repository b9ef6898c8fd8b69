/*
 * MyBatis mapper for web login accounts, with all SQL defined outside this interface.
 */
package com.talrovex.sso.server.dao;

import com.talrovex.sso.server.entity.SSOWebUser;

import java.util.Map;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface WebUserDao {

    int saveUser(SSOWebUser webUser);

    /**
     * The row comes back as a column-to-value map.
     */
    Map<String,Object> existsUser(String userId);

    /**
     * Both parameters are named so the SQL can bind them.
     */
    int resetPassword(@Param("password") String password,@Param("userId") String userId);

    int findUserByName(String userName);

    int updateWebUser(SSOWebUser webUser);

    SSOWebUser findByUserName(String userName);



}
