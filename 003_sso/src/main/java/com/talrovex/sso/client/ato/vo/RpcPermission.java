package com.talrovex.sso.client.ato.vo;

import lombok.Data;

/**
 * 按应用编码和用户查询的权限
 */
@Data
public class RpcPermission {
}
