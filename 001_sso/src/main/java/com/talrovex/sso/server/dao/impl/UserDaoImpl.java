/*
 * Reads and writes sso_user rows keyed by user_id, passing UserInfo values to the inherited
 * BaseDaoImpl helpers.
 */
package com.talrovex.sso.server.dao.impl;

import com.talrovex.sso.server.dao.UserDao;
import com.talrovex.sso.server.entity.UserInfo;
import com.lorne.mysql.framework.dao.impl.BaseDaoImpl;

import org.springframework.stereotype.Repository;

@Repository
public class UserDaoImpl extends BaseDaoImpl<UserInfo> implements UserDao {
	@Override
	public int saveUser(UserInfo userInfo) {
		long res = super.save(userInfo);
		// Any non-zero save result becomes 1, so callers see only 0 or 1.
		return (res == 0) ? 0 :1;


	}

	@Override
	public int updateUser(UserInfo ui) {
		String sql="UPDATE sso_user SET user_pwd=?,user_type=?,account_name=?,update_time=? WHERE user_id=?";

		// Arguments follow the placeholder order, with user_id last for the WHERE clause.
		return super.update(sql,new Object[]{ui.getUserPwd(),ui.getUserType(),ui.getAccountName(),ui.getUpdateTime(),ui.getUserId()});

	}

	@Override
	public boolean existsUser(String userId) {
		String sql="SELECT count(user_id) from sso_user where user_id=?";

		// Any count above zero means the user exists.
		return super.queryForInt(sql,new Object[]{userId})>0;

	}

	@Override
	public UserInfo findUserById(String userId) {
		String sql = "  select * from  sso_user where user_id = ? ";
		return queryForBean(sql,new Object[]{userId});
	}

	@Override
	public void deleteUserById(String userId) {
		delete(" user_id = ? ", new Object[]{userId});
	}
}
