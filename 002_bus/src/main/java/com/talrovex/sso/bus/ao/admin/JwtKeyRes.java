/*
 * Key text with its id and a primitive valid flag.
 */
package com.talrovex.sso.bus.ao.admin;

import lombok.Data;

/**
 * jwt 秘钥
 */
@Data
public class JwtKeyRes {

    private Long id;

    private String key;

    private boolean valid;
}
