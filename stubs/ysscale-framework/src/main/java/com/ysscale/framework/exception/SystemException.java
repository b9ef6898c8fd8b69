// Stand-in for the com.ysscale.framework exception classes, a third-party framework that no
// registry serves.
package com.ysscale.framework.exception;

public class SystemException extends CommonException {

    public SystemException(String code, String message) {
        super(code, message);
    }

    public SystemException(String code, Object[] args) {
        super(code, args);
    }
}
