/*
 * ok() fills code 200 and message "ok". Lombok supplies the accessors and both constructors.
 */
package com.talrovex.common.views.vo;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 操作成功的响应
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class Agreed {

    private int code;

    private String message;

    public static Agreed ok() {
        return new Agreed(200, "ok");
    }
}
