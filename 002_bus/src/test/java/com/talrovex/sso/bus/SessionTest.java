/*
 * Exercises the bus's token sessions over HTTP, each test on a fresh user type so limits and
 * counts start clean. Tokens come from the login routes and are checked through verify. config()
 * changes a type's token config and flushes the caches before the behaviour under test. The Redis
 * template reaches the token keys directly to shorten or remove them. The tests cover retry limits
 * and their reset, reject policies, IP whitelists and expiry refresh, logout, sub devices, user
 * calls forwarded to the node and admin login control.
 */
package com.talrovex.sso.bus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.http.HttpMethod.DELETE;
import static org.springframework.http.HttpMethod.GET;
import static org.springframework.http.HttpMethod.POST;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;

/**
 * Sessions, verify, logout, sub devices, user calls and user control,
 * with passwords checked by the SSO client node.
 */
class SessionTest extends BusTestBase {

    /**
     * Tokens are Redis keys, so tests expire or delete them here to stand for a timed-out session.
     */
    @Autowired
    StringRedisTemplate redis;

    @Test
    void sessionsAreCreatedThroughEachLoginRoute() throws Exception {
        String type = newType();
        String user = newUser(type);
        // Three sessions follow, which the default single login would refuse.
        config(type, "maxLoginCount", 3);
        Map<String, Object> res = post("/token/user-session", map("userType", type, "userId", user, "password", "pwd"));
        assertEquals("att-" + user, res.get("attachment"));
        String typed = (String) post("/token/" + type + "/user-session", map("userId", user, "password", "pwd")).get("token");
        // The first token comes from the untyped user-session route, the second from the typed
        // route, the third from /token/login.
        for (String token : List.of((String) res.get("token"), typed, token(type, user))) {
            Map<?, ?> ssoUser = (Map<?, ?>) verify(token).get("ssoUser");
            // Verify returns the node's user fields, including the attachment newUser stored.
            assertEquals(map("userId", user, "userType", type, "userLevel", "L1", "attachment", "att-" + user), ssoUser);
        }
    }

    @Test
    void wrongPasswordsReachTheRetryLimitUntilOverCd() throws Exception {
        String type = newType();
        String user = newUser(type);
        // With a limit of 2, two wrong passwords exhaust the retries, so even the right password
        // is then refused with the retry message.
        config(type, "maxRetryCount", 2);
        assertEquals("用户名或密码错误", login(type, user, "bad").get("message"));
        assertEquals("用户名或密码错误", login(type, user, "bad").get("message"));
        assertEquals("已达到最大重试次数2，请2分钟后再试", login(type, user, "pwd").get("message"));
        // over-cd clears the cool-down, so the next login with the right password gets a token.
        assertEquals(true, call(POST, "/admin/user/over-cd", map("userType", type, "userId", user)));
        String token = token(type, user);
        // QUEUE with one login: a live session refuses the next login, an expired one takes no slot
        assertEquals("已达到最大登录数，请先退出其他设备", login(type, user, "pwd").get("message"));
        // Removing the key stands for expiry; the dead session takes no login slot, so a new token
        // is issued.
        redis.delete(token);
        assertNotNull(token(type, user));
    }

    @Test
    void wrongPasswordsAtOnceAreEachCounted() throws Exception {
        String type = newType();
        String user = newUser(type);
        config(type, "maxRetryCount", 30);
        // Thirty wrong logins at once; a lost increment would leave the count below 30, and the
        // next login would get a token instead of the retry message.
        atOnce(30, () -> login(type, user, "bad"));
        assertEquals("已达到最大重试次数30，请2分钟后再试", login(type, user, "pwd").get("message"));
    }

    @Test
    void rejectPolicyEvictsTheOlderSessionWithItsMessage() throws Exception {
        String type = newType();
        String user = newUser(type);
        // With REJECT, a new login evicts the older session instead of being refused.
        config(type, "rejectPolicy", "REJECT");
        // The device and forwarded IP headers feed the message the evicted session gets.
        String first = token(type, user, "X-Device-Info", "phone");
        String second = token(type, user, "X-Device-Info", "laptop", "X-Forwarded-For", "10.1.1.1");
        Map<String, Object> evicted = verify(first);
        // 40103 marks a session that was ended; logout answers with it too.
        assertEquals(40103, evicted.get("code"));
        assertTrue(((String) evicted.get("message")).startsWith("你的账号在设备【laptop】登录成功，IP【10.1.1.1】"));
        assertEquals(true, verify(second).get("pass"));
    }

    @Test
    void verifyChecksTheIpWhitelistAndResetsTheExpiry() {
        String type = newType();
        // The user is created with the whitelist 10.0.0.1.
        String token = token(type, newUser(type, "10.0.0.1"));
        // A short 10-second TTL makes a reset by verify visible.
        redis.expire(token, 10, TimeUnit.SECONDS);
        assertEquals(true, verify(token, "ip", "10.0.0.1").get("pass"));
        // getExpire without a unit returns seconds, so more than 7000 means verify pushed the TTL
        // far past the 10 seconds set above.
        assertTrue(redis.getExpire(token) > 7000);
        assertEquals("禁止此IP访问", verify(token, "ip", "10.0.0.2").get("message"));
        // An unknown token gives code 40110 and a null user.
        assertEquals(map("pass", false, "code", 40110, "message", "无效的用户令牌", "ssoUser", null), verify("no token"));
    }

    @Test
    void logoutEndsTheSessionWithItsMessage() throws Exception {
        String type = newType();
        String user = newUser(type);
        // Two sessions are needed, one for each logout route.
        config(type, "maxLoginCount", 2);
        String first = token(type, user);
        String second = token(type, user);
        assertEquals(200, post("/token/logout", map("token", first)).get("code"));
        assertEquals(map("pass", false, "code", 40103, "message", "用户主动退出", "ssoUser", null), verify(first));
        // With no body, the DELETE ends the session named by the X-Token header.
        assertEquals(200, this.<Map<?, ?>>call(DELETE, "/token/user-session", null, "X-Token", second).get("code"));
        assertEquals("用户主动退出", verify(second).get("message"));
        // After both logouts the user has no online devices.
        assertEquals(List.of(), call(POST, "/admin/user/online-device", map("userType", type, "userId", user)));
    }

    @Test
    void subDeviceSessionsAreListedAndTakenOffline() throws Exception {
        String type = newType();
        String user = newUser(type);
        String other = newUser(type);
        String master = token(type, user);
        String otherMaster = token(type, other);
        // The other user's sub token shows that device lists and logouts stay within one user.
        String otherSub = subToken(type, other, "phone");
        String sub = subToken(type, user, "tablet");
        List<Map<?, ?>> devices = call(GET, "/token/child-devices", null, "X-Token", master);
        // The device name comes from the X-Device-Info header passed to subToken.
        assertEquals(List.of("tablet", sub), List.of(devices.get(0).get("device"), devices.get(0).get("subToken")));
        assertEquals(1, this.<List<?>>call(GET, "/token/child-devices", null, "X-Token", otherMaster).size());
        // A sub token may not list child devices.
        assertEquals("权限错误（子令牌REJECT）", this.<Map<?, ?>>call(GET, "/token/child-devices", null, "X-Token", sub).get("message"));

        // A subToken in the body takes that sub device offline and leaves the master session
        // running.
        assertEquals(200, this.<Map<?, ?>>call(DELETE, "/token/user-session", map("subToken", sub), "X-Token", master).get("code"));
        assertEquals("主令牌强制下线", verify(sub).get("message"));
        assertEquals(List.of(), call(GET, "/token/child-devices", null, "X-Token", master));

        // the sub-device retry limit (2 by default) is counted apart from the master's (10)
        for (int i = 0; i < 2; i++) {
            // The results are ignored; only the failure count matters.
            post("/token/" + type + "/user-child-session", map("userId", other, "password", "bad"));
        }
        // The right password is refused after two sub-device failures, although the master's limit
        // of 10 is not reached.
        assertEquals("已达到最大重试次数2，请2分钟后再试", post("/token/" + type + "/user-child-session",
                map("userId", other, "password", "pwd")).get("message"));

        // master-led: no sub-device password login, and the master's logout takes its own sub tokens offline
        String sub2 = subToken(type, user, "tablet");
        // sub2 was made just before this, while password login for sub devices was still allowed.
        config(type, "enableMasterLeader", 1);
        assertEquals("仅允许主设备授权后登录", post("/token/" + type + "/user-child-session",
                map("userId", user, "password", "pwd")).get("message"));
        // The master's logout ends its own sub tokens but not the other user's.
        post("/token/logout", map("token", master));
        assertEquals("主设备登出", verify(sub2).get("message"));
        assertEquals(true, verify(otherSub).get("pass"));
    }

    /**
     * Logs a sub device in on the typed child-session route with password "pwd" and the given
     * device name, and returns the token, or null when refused.
     */
    private String subToken(String type, String user, String device) {
        return (String) post("/token/" + type + "/user-child-session", map("userId", user, "password", "pwd"),
                "X-Device-Info", device).get("token");
    }

    @Test
    void userCallsAreForwardedToTheNode() {
        String type = newType();
        String user = newUser(type);
        // Metadata comes from the node and lists userLevel among its attrs.
        Map<String, Object> metadata = post("/user/load-metadata?userType=" + type, null);
        assertTrue(((List<?>) ((Map<?, ?>) metadata.get("metadata")).get("attrs")).contains("userLevel"));
        // A type with no registered client is refused.
        assertEquals("不识别的用户类型(CheckSsoNode)", post("/user/load-metadata?userType=" + unique("none"), null).get("message"));
        // Adding a user id that already exists gives success false with a message.
        assertEquals(map("success", false, "message", "用户已存在"),
                post("/user/add", map("userType", type, "user", map("userId", user, "password", "x"))));

        assertEquals(true, post("/user/edit", map("userType", type, "user", map("userId", user, "userLevel", "L2"))).get("success"));
        assertEquals("L2", this.<Map<?, ?>>call(GET, "/user/" + type + "/" + user, null).get("userLevel"));
        // After the change, only the new password is needed to get a token.
        assertEquals(true, post("/user/update-password", map("userType", type, "userId", user, "password", "new")).get("success"));
        assertNotNull(login(type, user, "new").get("token"));

        // Page 1 with limit 1 returns one row, while total counts more users of the type than
        // that.
        Map<String, Object> page = post("/user/list", map("userType", type, "page", 1, "limit", 1));
        assertEquals(1, ((List<?>) page.get("users")).size());
        assertTrue((Integer) page.get("total") > 1);
        assertEquals(true, call(POST, "/user/exists", map("userType", type, "userId", user)));
        assertEquals(true, post("/user/delete", map("userType", type, "userIds", List.of(user))).get("success"));
        assertEquals(false, call(POST, "/user/exists", map("userType", type, "userId", user)));
    }

    @Test
    void adminControlsLoginAndSeesOnlineUsers() throws Exception {
        String type = newType();
        String user = newUser(type);
        String token = token(type, user, "X-Device-Info", "phone");
        List<Map<?, ?>> devices = call(POST, "/admin/user/online-device", map("userType", type, "userId", user));
        assertEquals(List.of("phone", token), List.of(devices.get(0).get("deviceInfo"), devices.get(0).get("token")));
        Map<String, Object> online = post("/admin/user/online-list", map("userType", type));
        assertEquals(1, online.get("total"));

        Map<String, Object> ssoUser = map("userType", type, "userId", user);
        // Allows one sub device, and with REJECT a further sub login would evict it.
        config(type, "subMaxLoginCount", 1, "rejectPolicy", "REJECT");
        String sub = subToken(type, user, "tablet");
        // Disabling login refuses new logins on both routes and makes verify report live tokens as
        // disabled.
        assertEquals(true, post("/admin/user/login-perm", map("ssoUser", ssoUser, "enableLogin", false)).get("success"));
        assertEquals(List.of(ssoUser), call(GET, "/admin/user/disable-login?userType=" + type, null));
        assertEquals("账号已被禁用，请联系管理员", login(type, user, "pwd").get("message"));
        // refused before the sub device at the limit is taken offline
        assertEquals("账号已被禁用，请联系管理员", post("/token/" + type + "/user-child-session",
                map("userId", user, "password", "pwd")).get("message"));
        // A live token gets a disabled-account message of its own, worded unlike the login
        // refusal.
        assertEquals("已被禁用的账号，请联系管理员", verify(token).get("message"));
        assertEquals("不存在的用户", post("/admin/user/login-perm",
                map("ssoUser", map("userType", type, "userId", "nobody"), "enableLogin", false)).get("message"));

        // Ends the listed tokens; verify then reports them as forced offline.
        assertEquals(true, call(POST, "/admin/user/logout-users", map("tokens", List.of(token))));
        assertEquals("强迫下线", verify(token).get("message"));
        assertEquals(true, post("/admin/user/login-perm", map("ssoUser", ssoUser, "enableLogin", true)).get("success"));
        // The sub token survived the refused sub login and works again once login is re-enabled.
        assertEquals(true, verify(sub).get("pass"));
        assertEquals(true, verify(token(type, user)).get("pass"));
    }
}
