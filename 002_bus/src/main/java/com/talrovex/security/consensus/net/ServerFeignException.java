package com.talrovex.security.consensus.net;

/**
 * 服务间调用的业务异常, 带错误码; 非受检异常
 */
public class ServerFeignException extends RuntimeException {

    private final Integer code;

    public ServerFeignException(Integer code, String message) {
        super(message);
        this.code = code;
    }

    public Integer getCode() {
        return code;
    }

    /**
     * Only the message, so that a subclass may build its localized message from it.
     */
    @Override
    public String toString() {
        return getMessage();
    }
}
