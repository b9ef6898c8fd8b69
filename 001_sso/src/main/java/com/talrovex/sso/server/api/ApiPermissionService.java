/*
 * Declares the permission-menu operations: listing permission nodes for a request, saving one
 * permission, deleting one permission within an app, and saving a role-to-permission relation.
 */
package com.talrovex.sso.server.api;

import com.talrovex.sso.client.ato.ao.PermissionInfo;
import com.talrovex.sso.client.ato.ao.PermissionReq;
import com.talrovex.sso.client.ato.ao.RelationReq;
import com.talrovex.sso.client.ato.vo.PermissionRes;
import com.ysscale.framework.exception.CommonException;

import java.util.List;

/**
 * 权限菜单业务
 */
public interface ApiPermissionService {
   /**
    * 查询权限列表
    */
   public List<PermissionRes> nodes(PermissionReq permissionReq)throws CommonException;
   public boolean save(PermissionInfo permissionInfo)throws CommonException;
   public boolean delete(Integer id,Integer appId)throws CommonException;
   /**
    * Returns an int result from the relation save rather than a boolean.
    */
   int  saveRelation(RelationReq relationReq) throws CommonException;

}
