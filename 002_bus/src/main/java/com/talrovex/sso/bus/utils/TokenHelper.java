/*
 * Checks a token against signing keys, reporting whether any key matched and whether only a later
 * one did.
 */
package com.talrovex.sso.bus.utils;

import com.talrovex.sso.bus.ao.TokenChangedCheckResult;

import java.util.List;

public class TokenHelper {

    /**
     * 检查token是否是有效的token
     *
     * @param token   token
     * @param jwtKeys jwt秘钥
     * @return 检查结果
     */
    public static TokenChangedCheckResult checkTokenChanged(String token, List<String> jwtKeys) {
        boolean checked = false;
        boolean changed = false;
        for (int i = 0; i < jwtKeys.size(); i++) {
            String jwtKey = jwtKeys.get(i);
            checked = TokenUtils.verifyToken(token, jwtKey.getBytes());
            if (checked) {
                // Index 0 counts as the current key: with keys [k0, k1], a token signed by k1
                // gives (true, true), and no match or an empty list gives (false, false).
                if (i != 0) {
                    changed = true;
                }
                break;
            }
        }
        return new TokenChangedCheckResult(checked, changed);
    }

}
