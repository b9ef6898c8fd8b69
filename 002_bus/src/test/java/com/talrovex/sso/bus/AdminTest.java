/*
 * Exercises the bus's admin HTTP API on a live server through the BusTestBase helpers, with each
 * test creating its own user type. It covers the SSO client life cycle and how it adds and drops
 * token types and configs. It also covers login URL checks with a catch-all pattern, and token
 * config edits that reach login only after flushCaches refills the caches. Per-type API flow
 * limits are enforced through verify, and the deprecated JWT endpoints give fixed answers. Tests
 * call ssoBusConfig.flushCaches by hand because the base sets the scheduled flush interval to a
 * day.
 */
package com.talrovex.sso.bus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.http.HttpMethod.DELETE;
import static org.springframework.http.HttpMethod.GET;
import static org.springframework.http.HttpMethod.POST;
import static org.springframework.http.HttpMethod.PUT;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.config.ScheduledTaskHolder;

/**
 * SSO clients, login URLs, token types and configs, API flow limits and the deprecated JWT endpoints.
 */
class AdminTest extends BusTestBase {

    /**
     * Lets a test confirm that flushCaches is also registered as a scheduled task.
     */
    @Autowired
    ScheduledTaskHolder scheduledTaskHolder;

    @Test
    void ssoClientsAreAddedListedUpdatedAndDeleted() {
        String type = newType();
        // newType already added this type, so a second add with the same type is refused as
        // existing.
        assertEquals("已存在的SsoClient类型", post("/admin/sso-client", map("host", "localhost", "port", NODE_PORT, "type", type)).get("message"));
        assertTrue(this.<List<?>>call(GET, "/token/types", null).contains(type));
        Map<String, Object> config = call(GET, "/admin/token-config?userType=" + type, null);
        // A new client gets a default token config, whose reject policy is QUEUE.
        assertEquals("QUEUE", config.get("rejectPolicy"));
        // Page 1 with a huge limit makes sure the client just added is in the one page fetched.
        Map<String, Object> page = call(GET, "/admin/sso-clients?page=1&limit=100000", null);
        Map<?, ?> client = ((List<Map<?, ?>>) page.get("ssoClients")).stream().filter(c -> type.equals(c.get("type"))).findFirst().get();
        assertEquals(true, call(PUT, "/admin/sso-client", map("id", client.get("id"), "host", "127.0.0.1")));
        // The type's user list still answers after the client's host is changed to 127.0.0.1.
        assertEquals(1, ((List<?>) post("/user/list", map("userType", type, "limit", 1)).get("users")).size());

        // a type that a disabled user still refers to stays
        String user = newUser(type);
        // A user whose login is disabled keeps the type in use, so the delete on the next line is
        // refused.
        post("/admin/user/login-perm", map("ssoUser", map("userType", type, "userId", user), "enableLogin", false));
        // The delete takes a type here, and an id further on; both keys are accepted.
        assertEquals("SsoClient被占用！", this.<Map<?, ?>>call(DELETE, "/admin/sso-client", map("type", type)).get("message"));
        post("/admin/user/login-perm", map("ssoUser", map("userType", type, "userId", user), "enableLogin", true));
        assertEquals(true, call(DELETE, "/admin/sso-client", map("id", client.get("id"))));
        // Deleting the client also drops its type from /token/types and its token config.
        assertFalse(this.<List<?>>call(GET, "/token/types", null).contains(type));
        assertNull(call(GET, "/admin/token-config?userType=" + type, null));
        // A second delete of the same type reports the client as nonexistent.
        assertEquals("不存在的SsoClient", this.<Map<?, ?>>call(DELETE, "/admin/sso-client", map("type", type)).get("message"));
    }

    @Test
    void loginUrlsAreManagedAndChecked() {
        // A random suffix keeps repeated runs from hitting the duplicate-URL message.
        String url = unique("/login-");
        assertEquals(true, call(POST, "/admin/login-url", map("url", url)));
        assertEquals("登陆URL已存在", post("/admin/login-url", map("url", url)).get("message"));
        // The state and delete endpoints take ids, so the id is looked up from the list by its
        // url.
        Object id = idOf(url);
        assertEquals(true, post("/token/check-login-url", map("url", url)).get("pass"));
        assertTrue(((List<?>) post("/token/login-urls", null).get("urls")).contains(url));
        // An enabled URL can't be deleted; it must first be set to state 0, as the next call does.
        assertEquals("启用的登陆URL禁止删除", this.<Map<?, ?>>call(DELETE, "/admin/login-url", map("loginUrlIds", List.of(id))).get("message"));

        // With state 0 the URL neither passes the check nor appears in /token/login-urls.
        assertEquals(true, call(PUT, "/admin/login-url", map("loginUrlIds", List.of(id), "state", 0)));
        assertEquals(false, post("/token/check-login-url", map("url", url)).get("pass"));
        assertFalse(((List<?>) post("/token/login-urls", null).get("urls")).contains(url));
        assertEquals(true, call(DELETE, "/admin/login-url", map("loginUrlIds", List.of(id))));

        // an enabled /** lets every URL pass
        call(POST, "/admin/login-url", map("url", "/**"));
        // The catch-all pattern makes the deleted URL pass again.
        Object catchAllId = idOf("/**");
        assertEquals(true, post("/token/check-login-url", map("url", url)).get("pass"));
        // The same disable-then-delete order applies to the catch-all; once it is gone, the URL
        // fails the check.
        call(PUT, "/admin/login-url", map("loginUrlIds", List.of(catchAllId), "state", 0));
        call(DELETE, "/admin/login-url", map("loginUrlIds", List.of(catchAllId)));
        assertEquals(false, post("/token/check-login-url", map("url", url)).get("pass"));
    }

    /**
     * Returns the id of the first listed URL equal to the argument; get() throws if none matches,
     * which fails the calling test.
     */
    private Object idOf(String url) {
        List<Map<?, ?>> urls = call(GET, "/admin/login-url/list", null);
        return urls.stream().filter(u -> url.equals(u.get("url"))).findFirst().get().get("id");
    }

    @Test
    void tokenConfigChangeReachesLoginOnceTheCachesAreRefilled() throws Exception {
        String type = newType();
        String user = newUser(type);
        assertNotNull(token(type, user));
        // the default config (one login, QUEUE) refuses the next login
        assertEquals("已达到最大登录数，请先退出其他设备", login(type, user, "pwd").get("message"));
        // The default config allows one login, so the second login above is refused.
        Map<String, Object> config = call(GET, "/admin/token-config?userType=" + type, null);
        assertEquals(true, call(PUT, "/admin/token-config", map("id", config.get("id"), "maxLoginCount", 2)));
        assertEquals(2, this.<Map<?, ?>>call(GET, "/admin/token-config?userType=" + type, null).get("maxLoginCount"));
        // The admin read already shows 2, yet login still refuses because the caches hold the old
        // config.
        assertEquals("已达到最大登录数，请先退出其他设备", login(type, user, "pwd").get("message"));

        // Refilling the caches lets the new limit of two logins take effect.
        ssoBusConfig.flushCaches();
        assertNotNull(token(type, user));
        // The scheduled task's string form ends with the method name, which shows flushCaches also
        // runs on the schedule.
        assertTrue(scheduledTaskHolder.getScheduledTasks().stream().anyMatch(t -> t.toString().endsWith("SsoBusConfig.flushCaches")));
        // Id -1 matches no config, so the update is refused.
        assertEquals("不存在的配置", this.<Map<?, ?>>call(PUT, "/admin/token-config", map("id", -1, "maxLoginCount", 2)).get("message"));
    }

    @Test
    void apiFlowLimitsAreManagedAndEnforcedByVerify() throws Exception {
        String type = newType();
        String token = token(type, newUser(type));
        // Allows two GET calls per 60000 ms to any path under /api for this type.
        Map<String, Object> limit = map("userType", type, "httpMethod", "GET", "apiPattern", "/api/**",
                "countLimit", 2, "timing", 60000, "enabled", true);
        assertEquals(200, post("/user-api-flow/api-limit", limit).get("code"));
        // The same type, method and pattern again is refused as an existing config.
        assertEquals("已存在的配置", post("/user-api-flow/api-limit", limit).get("message"));
        Map<String, Object> page = call(GET, "/user-api-flow/api-limits?userType=" + type + "&httpMethod=GET", null);
        assertEquals(1, page.get("total"));
        Object id = ((List<Map<?, ?>>) page.get("records")).get(0).get("id");
        assertEquals(true, ((List<Map<?, ?>>) page.get("records")).get(0).get("enabled"));

        // Without a flush, verify would still use the cached set of limits that lacks the new
        // rule.
        ssoBusConfig.flushCaches();
        assertEquals(true, verify(token, "method", "GET", "url", "/api/orders").get("pass"));
        assertEquals(true, verify(token, "method", "GET", "url", "/api/orders").get("pass"));
        // POST doesn't match the GET rule, so it passes and isn't counted; the next GET is the
        // third match and is refused with 40102.
        assertEquals(true, verify(token, "method", "POST", "url", "/api/orders").get("pass"));
        assertEquals(40102, verify(token, "method", "GET", "url", "/api/orders").get("code"));

        // The ids go in the body as a list and the new state goes in the query string.
        assertEquals(200, this.<Map<?, ?>>call(PUT, "/user-api-flow/api-limits-state?enabled=false", List.of(id)).get("code"));
        // After a flush the disabled rule no longer refuses the same GET.
        ssoBusConfig.flushCaches();
        assertEquals(true, verify(token, "method", "GET", "url", "/api/orders").get("pass"));

        assertEquals(200, this.<Map<?, ?>>call(PUT, "/user-api-flow/api-limit", map("id", id, "countLimit", 9)).get("code"));
        page = call(GET, "/user-api-flow/api-limits?userType=" + type, null);
        // an update without the flag leaves it off; one with it turns it back on
        Map<?, ?> record = ((List<Map<?, ?>>) page.get("records")).get(0);
        // Updating only countLimit leaves the rule disabled.
        assertEquals(List.of(9, false), List.of(record.get("countLimit"), record.get("enabled")));
        assertEquals(200, this.<Map<?, ?>>call(PUT, "/user-api-flow/api-limit", map("id", id, "enabled", true)).get("code"));
        page = call(GET, "/user-api-flow/api-limits?userType=" + type, null);
        assertEquals(true, ((List<Map<?, ?>>) page.get("records")).get(0).get("enabled"));
        assertEquals(200, this.<Map<?, ?>>call(DELETE, "/user-api-flow/api-limits", List.of(id)).get("code"));
        assertEquals(0, this.<Map<?, ?>>call(GET, "/user-api-flow/api-limits?userType=" + type, null).get("total"));
    }

    @Test
    void everyMatchingApiFlowLimitCountsEachRequestOnce() throws Exception {
        String type = newType();
        String token = token(type, newUser(type));
        // Both rules match GET /api/orders, one with a limit of 30 and one with a limit of 2.
        for (List<?> rule : List.of(List.of("/api/**", 30), List.of("/api/orders", 2))) {
            assertEquals(200, post("/user-api-flow/api-limit", map("userType", type, "httpMethod", "GET",
                    "apiPattern", rule.get(0), "countLimit", rule.get(1), "timing", 60000, "enabled", true)).get("code"));
        }
        ssoBusConfig.flushCaches();
        // each rule keeps its own count
        assertEquals(true, verify(token, "method", "GET", "url", "/api/orders").get("pass"));
        assertEquals(true, verify(token, "method", "GET", "url", "/api/orders").get("pass"));
        // The third call is refused by the /api/orders rule, whose limit of 2 is in the message.
        assertEquals("触发用户最大限流：2次/60000ms", verify(token, "method", "GET", "url", "/api/orders").get("message"));
        // requests at the same time are each counted
        atOnce(30, () -> verify(token, "method", "GET", "url", "/api/items"));
        assertEquals("触发用户最大限流：30次/60000ms", verify(token, "method", "GET", "url", "/api/items").get("message"));
    }

    @Test
    void deprecatedJwtEndpointsAnswerAsWritten() {
        assertEquals("JWT已废弃", this.<Map<?, ?>>call(GET, "/admin/reset-encrypt", null).get("message"));
        // The key list is one fixed, invalid entry.
        assertEquals(List.of(map("id", 1, "key", "JWT已废弃", "valid", false)), call(GET, "/admin/jwt-keys", null));
    }
}
