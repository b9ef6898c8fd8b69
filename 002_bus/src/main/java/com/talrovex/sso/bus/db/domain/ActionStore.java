/*
 * Action name with an untyped attachment.
 */
package com.talrovex.sso.bus.db.domain;

import lombok.Data;

/**
 * etcd 中保存的动作
 */
@Data
public class ActionStore {

    private String action;

    private Object attachment;
}
