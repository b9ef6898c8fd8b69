// Stand-in for the com.ysscale.framework exception classes, a third-party framework that no
// registry serves. Only what this project calls is here.
package com.ysscale.framework.exception;

import java.util.Arrays;
import java.util.stream.Collectors;

public class CommonException extends Exception {

    private final String code;

    public CommonException(String code, String message) {
        super(message);
        this.code = code;
    }

    /**
     * The arguments are joined into the message, so it reads as plain text in an error body.
     */
    public CommonException(String code, Object[] args) {
        this(code, args == null ? null : Arrays.stream(args).map(String::valueOf).collect(Collectors.joining(",")));
    }

    public String getCode() {
        return code;
    }
}
