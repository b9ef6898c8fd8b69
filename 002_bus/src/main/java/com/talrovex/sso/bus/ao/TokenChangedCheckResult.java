/*
 * Result of a token change check, carrying two flags: whether the check passed and whether the
 * token changed.
 */
package com.talrovex.sso.bus.ao;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class TokenChangedCheckResult {

    private boolean pass;

    private boolean changed;
}
