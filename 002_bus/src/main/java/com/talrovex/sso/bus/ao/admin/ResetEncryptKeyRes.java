package com.talrovex.sso.bus.ao.admin;

import lombok.Data;

/**
 * 重置 jwt 秘钥结果 (JWT 已废弃)
 */
@Data
public class ResetEncryptKeyRes {
}
