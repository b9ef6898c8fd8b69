/*
 * Business error for the SSO bus, built on ServerFeignException. The message-only constructor and
 * raise use code 40110.
 */
package com.talrovex.sso.bus;

import com.talrovex.security.consensus.net.ServerFeignException;

public class SsoBusException extends ServerFeignException {
    public SsoBusException(Integer code, String message) {
        super(code, message);
    }

    public SsoBusException(String message) {
        this(40110,message);
    }

    /**
     * Always throws, so callers can fail in one statement; it never returns normally.
     */
    public static void raise(String message) throws SsoBusException {
        throw new SsoBusException(message);
    }

    @Override
    public String getLocalizedMessage() {
        return this.toString();
    }
}
