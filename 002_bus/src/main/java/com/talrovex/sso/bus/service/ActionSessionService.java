package com.talrovex.sso.bus.service;

import com.talrovex.sso.bus.SsoBusException;
import com.talrovex.sso.bus.ao.token.ActionAdjuster;
import com.talrovex.sso.bus.ao.token.ActionArgs;
import com.talrovex.sso.bus.ao.token.ActionSession;
import com.talrovex.sso.bus.ao.token.ActionSessionId;

/**
 * Session handling for actions, looked up by session id.
 */
public interface ActionSessionService {

    ActionSession actionSession(ActionArgs actionArgs);

    /**
     * The adjuster is applied, on behalf of the user logged in with the given token, to the
     * session whose id it carries.
     */
    void adjustActionSession(String token, ActionAdjuster actionAdjuster) throws SsoBusException;

    ActionSessionId actionSessionId();

}
