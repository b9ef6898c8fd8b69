// Stand-in for the com.ysscale.framework exception classes, a third-party framework that no
// registry serves.
package com.ysscale.framework.exception;

public class BusinessException extends CommonException {

    public BusinessException(String code, String message) {
        super(code, message);
    }

    public BusinessException(String code, Object[] args) {
        super(code, args);
    }
}
