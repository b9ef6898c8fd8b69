/*
 * Implements ActionSessionService with no support at all: every one of its three methods throws
 * IllegalStateException("non supported"). It carries no Spring stereotype annotation, unlike the
 * other services shown.
 */
package com.talrovex.sso.bus.service.impl;

import com.talrovex.sso.bus.SsoBusException;
import com.talrovex.sso.bus.ao.token.ActionAdjuster;
import com.talrovex.sso.bus.ao.token.ActionArgs;
import com.talrovex.sso.bus.ao.token.ActionSession;
import com.talrovex.sso.bus.ao.token.ActionSessionId;
import com.talrovex.sso.bus.service.ActionSessionService;

public class EmptyActionSessionService implements ActionSessionService {

    @Override
    public ActionSession actionSession(ActionArgs actionArgs) {
        throw new IllegalStateException("non supported");
    }

    @Override
    public void adjustActionSession(String token, ActionAdjuster actionAdjuster) throws SsoBusException {
        throw new IllegalStateException("non supported");
    }

    @Override
    public ActionSessionId actionSessionId() {
        throw new IllegalStateException("non supported");
    }
}
