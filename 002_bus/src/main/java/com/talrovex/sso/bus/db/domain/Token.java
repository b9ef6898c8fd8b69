/*
 * Lombok-generated data holder with two string and two long fields.
 */
package com.talrovex.sso.bus.db.domain;

import lombok.Data;

@Data
public class Token {

    private String ut;
    private String ui;
    private long ct;
    private long tq;
}
