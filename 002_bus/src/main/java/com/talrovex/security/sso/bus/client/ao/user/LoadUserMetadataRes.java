/*
 * Wraps a UserMetadata with a message. The all-args constructor takes them in that order.
 */
package com.talrovex.security.sso.bus.client.ao.user;

import com.talrovex.security.sso.user.api.ao.UserMetadata;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 用户元数据结果
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class LoadUserMetadataRes {

    private UserMetadata metadata;

    private String message;
}
