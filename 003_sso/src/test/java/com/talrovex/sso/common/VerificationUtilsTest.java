/*
 * Tests each VerificationUtils check with one failing and one passing input. A failing input must
 * throw a BusinessException with code 45000 and the caller's text as its message, and a passing
 * input must return normally. The cases cover null for objects, null or empty for strings and
 * lists, false for conditions, and zero for numbers.
 */
package com.talrovex.sso.common;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ysscale.framework.exception.BusinessException;

import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

class VerificationUtilsTest {

    /**
     * The message must equal the "msg" given to every check, so each check has to pass the
     * caller's text through unchanged.
     */
    private static void refused(Executable check) {
        BusinessException e = assertThrows(BusinessException.class, check);
        assertEquals("45000", e.getCode());
        assertEquals("msg", e.getMessage());
    }

    @Test
    void objectCheckRefusesNullOnly() {
        // The cast picks the Object overload, since a bare null could match the String one too.
        refused(() -> VerificationUtils.check("msg", new Object(), (Object) null));
        assertDoesNotThrow(() -> VerificationUtils.check("msg", new Object(), 0));
    }

    @Test
    void stringCheckRefusesNullAndEmpty() {
        refused(() -> VerificationUtils.check("msg", "a", ""));
        refused(() -> VerificationUtils.check("msg", "a", (String) null));
        assertDoesNotThrow(() -> VerificationUtils.check("msg", "a", "b"));
    }

    @Test
    void conditionAndNumberChecks() {
        refused(() -> VerificationUtils.check("msg", false));
        assertDoesNotThrow(() -> VerificationUtils.check("msg", true));
        refused(() -> VerificationUtils.check("msg", 0));
        // A negative number passes, so only zero is refused here.
        assertDoesNotThrow(() -> VerificationUtils.check("msg", -1));
    }

    @Test
    void listCheckRefusesNullAndEmpty() {
        refused(() -> VerificationUtils.checkList("msg", null));
        refused(() -> VerificationUtils.checkList("msg", Collections.emptyList()));
        assertDoesNotThrow(() -> VerificationUtils.checkList("msg", Arrays.asList(1)));
    }
}
