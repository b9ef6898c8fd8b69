/*
 * Drives each HTTP endpoint through TestRestTemplate on a random port. Results are checked against
 * response bodies, direct SQL counts through JdbcTemplate, and Redis or the JMS queue. Each test
 * creates its own apps, roles and users, whose names end with a per-instance suffix so that runs
 * can share the database without clashing. The ok and fails helpers fix the response contract:
 * success is status 200 with the raw body, and every rejection is status 500 with a JSON body
 * whose message field holds the exact error text.
 */
package com.talrovex.sso;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talrovex.sso.server.service.impl.PermissionJmsServiceImpl;
import com.talrovex.sso.server.service.impl.SSOServiceImpl;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.ResponseEntity;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jms.core.JmsTemplate;
import org.springframework.util.DigestUtils;

/**
 * The app, role, permission, back-office user, SSO user and token endpoints through the running server, against the real MariaDB, Redis and the embedded broker.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@ExtendWith(OutputCaptureExtension.class)
class SSOServerTest {

    /**
     * Base-36 nanosecond time, fresh for each test instance, appended to every created name so
     * that rows left by earlier runs never match.
     */
    private final String suffix = Long.toString(System.nanoTime(), 36);

    @Autowired
    private TestRestTemplate rest;
    @Autowired
    private JdbcTemplate jdbc;
    @Autowired
    private StringRedisTemplate redis;
    @Autowired
    private JmsTemplate jms;

    /**
     * Returns the response whatever its status.
     */
    private ResponseEntity<String> post(String path, Object json) {
        return rest.postForEntity(path, json, String.class);
    }

    /**
     * Asserts status 200, printing the body on failure, and returns the body.
     */
    private String ok(String path, Object json) {
        ResponseEntity<String> res = post(path, json);
        assertEquals(200, res.getStatusCodeValue(), res.getBody());
        return res.getBody();
    }

    /**
     * Every service rejection is expected as status 500, with the exact text in the JSON message
     * field.
     */
    private void fails(String path, Object json, String message) {
        ResponseEntity<String> res = post(path, json);
        assertEquals(500, res.getStatusCodeValue());
        assertEquals(message, JSON.parseObject(res.getBody()).getString("message"));
    }

    /**
     * Keeps only the name=value part of the first Set-Cookie header, so "JSESSIONID=abc; Path=/"
     * becomes "JSESSIONID=abc". post sends it because RestTemplate uses the headers of an
     * HttpEntity request.
     */
    private static HttpEntity<Void> session(ResponseEntity<String> login) {
        HttpHeaders headers = new HttpHeaders();
        headers.add(HttpHeaders.COOKIE, login.getHeaders().getFirst(HttpHeaders.SET_COOKIE).split(";")[0]);
        return new HttpEntity<>(headers);
    }

    /**
     * The table and condition are spliced into the SQL text, while args stay bound parameters.
     */
    private int count(String where, Object... args) {
        return jdbc.queryForObject("select count(*) from " + where, Integer.class, args);
    }

    /**
     * GET with the name appended unencoded; reads page 1 with up to 5 rows.
     */
    private JSONObject apps(String name) {
        return JSON.parseObject(rest.getForObject("/admin/app/list?name=" + name + "&pageNo=1&pageSize=5", String.class));
    }

    /**
     * Reads the new id back from the first listed row, which relies on the suffix keeping the name
     * unique.
     */
    private int newApp(String name) {
        ok("/admin/app/save", Map.of("name", name, "serverName", "svc-" + name));
        return apps(name).getJSONArray("data").getJSONObject(0).getIntValue("id");
    }

    private JSONObject roles(String name) {
        return JSON.parseObject(ok("/admin/role/list", Map.of("name", name)));
    }

    /**
     * Role save answers with the literal body true.
     */
    private int newRole(String name) {
        assertEquals("true", ok("/admin/role/save", Map.of("name", name)));
        return roles(name).getJSONArray("data").getJSONObject(0).getIntValue("id");
    }

    /**
     * Account name and nick name are derived from the id, and the raw password is always pw1.
     */
    private Map<String, String> user(String id) {
        return Map.of("userId", id, "accountName", "acc-" + id, "userPwd", "pw1", "nickName", "nick-" + id);
    }

    @Test
    void appsAreListedDisabledAndDeletedWithTheirRolesUsersAndPermissions() {
        int appId = newApp("app" + suffix);
        assertEquals(1, apps("app" + suffix).getIntValue("total"));
        assertEquals("true", ok("/admin/app/enable?ids=" + appId + "&isEnable=0", null));
        assertEquals(0, apps("app" + suffix).getJSONArray("data").getJSONObject(0).getIntValue("isEnable"));
        // An empty ids parameter is rejected with its validation message, and so is the empty
        // delete below.
        fails("/admin/app/enable?ids=&isEnable=0", null, "id集合不能为空");
        fails("/admin/app/delete?ids=", null, "用户ids不能为空");

        // delete takes the app's roles, their users, its permissions and relations with it
        int roleId = newRole("approle" + suffix);
        ok("/admin/permission/save", Map.of("appId", appId, "name", "perm" + suffix));
        ok("/admin/permission/saveRelation", Map.of("appId", appId, "roleId", roleId, "permissionId", 1));
        ok("/user/register", user("appuser" + suffix));
        ok("/user/createRoleForUser?userId=appuser" + suffix + "&roleId=" + roleId, null);
        // Deleting the app is checked table by table: the role, the user, the permissions, the
        // relations and the user-role links must all be gone.
        assertEquals("true", ok("/admin/app/delete?ids=" + appId, null));
        assertEquals(0, apps("app" + suffix).getIntValue("total"));
        assertEquals(0, count("sso_role where id=?", roleId));
        assertEquals(0, count("sso_user where user_id=?", "appuser" + suffix));
        assertEquals(0, count("sso_permission where app_id=?", appId));
        assertEquals(0, count("sso_relation where app_id=?", appId));
        assertEquals(0, count("sso_user_role where role_id=?", roleId));
    }

    @Test
    void rolesAreRenamedDisabledAndDeleted() {
        int roleId = newRole("role" + suffix);
        // Saving with an id renames the role in place, so the id read back under the new name is
        // unchanged.
        assertEquals("true", ok("/admin/role/save", Map.of("id", roleId, "name", "role2" + suffix)));
        ok("/admin/role/enable?ids=" + roleId + "&isEnable=0", null);
        JSONObject role = roles("role2" + suffix).getJSONArray("data").getJSONObject(0);
        assertEquals(roleId, role.getIntValue("id"));
        assertEquals(0, role.getIntValue("isEnable"));
        assertEquals("true", ok("/admin/role/delete?ids=" + roleId, null));
        assertEquals(0, roles("role2" + suffix).getIntValue("total"));
    }

    @Test
    void permissionNodesMarkTheRolesPermissionsAndDeleteNotifiesTheQueue() {
        int appId = newApp("papp" + suffix);
        int roleId = newRole("prole" + suffix);
        // Only the first permission is flagged as a menu; the second names parent id 1.
        ok("/admin/permission/save", Map.of("appId", appId, "name", "menu", "isMenu", 1));
        ok("/admin/permission/save", Map.of("appId", appId, "name", "button", "parentId", 1));
        // The menu's id is read straight from the table by app and name.
        int menuId = jdbc.queryForObject("select id from sso_permission where app_id=? and name='menu'", Integer.class, appId);
        assertEquals("1", ok("/admin/permission/saveRelation", Map.of("appId", appId, "roleId", roleId, "permissionId", menuId)));
        assertEquals(1, count("sso_relation where app_id=? and role_id=? and permission_id=?", appId, roleId, menuId));

        Map<String, Integer> req = Map.of("appId", appId, "roleId", roleId, "isEnable", 1);
        // nodes marks checked per row: the related menu comes first and is true, and the button is
        // false.
        JSONArray nodes = JSON.parseArray(ok("/admin/permission/nodes", req));
        assertEquals(2, nodes.size());
        assertEquals("menu", nodes.getJSONObject(0).getString("name"));
        assertTrue(nodes.getJSONObject(0).getBooleanValue("checked"));
        assertEquals(false, nodes.getJSONObject(1).getBooleanValue("checked"));

        // Bounds the wait so that a missing message fails the test after 5000 ms instead of
        // blocking the receive.
        jms.setReceiveTimeout(5000);
        assertEquals("true", ok("/admin/permission/delete?id=" + menuId + "&appId=" + appId, null));
        // Deleting a permission must publish the owning app's service code, which is svc- plus the
        // app name.
        assertEquals("svc-papp" + suffix, jms.receiveAndConvert(PermissionJmsServiceImpl.QUEUE));
        assertEquals(0, count("sso_relation where permission_id=?", menuId));
        // After the delete, only the button remains under the app.
        assertEquals(1, JSON.parseArray(ok("/admin/permission/nodes", req)).size());
    }

    /**
     * CapturedOutput collects standard output so that the logout log line can be asserted.
     */
    @Test
    void backOfficeUsersRegisterLogInResetOnlyTheirOwnPasswordAndLogOut(CapturedOutput output) {
        Map<String, String> reg = Map.of("userName", "admin" + suffix, "password", "pw1");
        // Registration answers 1, and the repeat must be refused as a taken name.
        assertEquals("1", ok("/admin/web/register", reg));
        fails("/admin/web/register", reg, "该用户名已被占用");
        fails("/admin/web/login?userName=admin" + suffix + "&password=bad", null, "用户名或密码错误");
        ResponseEntity<String> login = post("/admin/web/login?userName=admin" + suffix + "&password=pw1", null);
        JSONObject res = JSON.parseObject(login.getBody());
        // The first login counts 1 and records the loopback address of the local test client.
        assertEquals(1, res.getIntValue("loginCount"));
        assertEquals("127.0.0.1", res.getString("loginIp"));
        String reset = "/admin/web/resetPassword?password=pw2&userId=";
        // Resetting the password needs the login session: no cookie fails, a session with another
        // userId fails too, and only the logged-in user's own id succeeds.
        fails(reset + res.getString("userId"), null, "只能修改当前登录用户的密码");
        fails(reset + "other" + suffix, session(login), "只能修改当前登录用户的密码");
        assertEquals("1", ok(reset + res.getString("userId"), session(login)));
        // After the reset, pw1 no longer logs in, and logging in with pw2 raises the count to 2.
        fails("/admin/web/login?userName=admin" + suffix + "&password=pw1", null, "用户名或密码错误");
        login = post("/admin/web/login?userName=admin" + suffix + "&password=pw2", null);
        res = JSON.parseObject(login.getBody());
        assertEquals(2, res.getIntValue("loginCount"));
        assertEquals(200, post("/admin/web/logout", session(login)).getStatusCodeValue());
        // The logout log prints the user through Lombok's toString, which begins with
        // SSOWebUser(userId=.
        assertTrue(output.getOut().contains("用户退出登录-----SSOWebUser(userId=" + res.getString("userId")));
    }

    @Test
    void ssoUsersAreRegisteredUpdatedAndRemoved() {
        String id = "sync" + suffix;
        assertEquals("1", ok("/user/register", user(id)));
        fails("/user/register", user(id), "该用户已存在");
        // An empty userId counts as missing for validation.
        fails("/user/register", user(""), "用户id、账号或密码不能为空");
        assertEquals("1", ok("/user/updateUser", Map.of("userId", id, "accountName", "acc2-" + id, "userPwd", "pw2")));
        // The stored password is the MD5 hex of the new raw password, found by the new account
        // name.
        assertEquals(DigestUtils.md5DigestAsHex("pw2".getBytes()),
                jdbc.queryForObject("select user_pwd from sso_user where account_name=?", String.class, "acc2-" + id));
        assertEquals("1", ok("/user/removeUser", Map.of("userId", id)));
        assertEquals(0, count("sso_user where user_id=?", id));
    }

    @Test
    void ssoUsersAreListedDisabledAndGivenRoles() {
        String id = "adm" + suffix;
        ok("/user/register", user(id));
        JSONObject page = JSON.parseObject(ok("/user/listUser", Map.of("nickName", "nick-" + id, "pageNo", 1, "pageSize", 5)));
        assertEquals(1, page.getIntValue("total"));
        assertEquals(id, page.getJSONArray("data").getJSONObject(0).getString("userId"));

        ok("/user/enable?ids=" + id + "&isEnable=0", null);
        // With no page parameters, the list still returns the user, now with isEnable 0.
        page = JSON.parseObject(ok("/user/listUser", Map.of("nickName", "nick-" + id)));
        assertEquals(0, page.getJSONArray("data").getJSONObject(0).getIntValue("isEnable"));
        // A disabled account is refused at token login even with the right password.
        fails("/token/login", Map.of("accountName", "acc-" + id, "password", "pw1"), "该用户已被禁用");

        int roleId = newRole("urole" + suffix);
        assertEquals("1", ok("/user/createRoleForUser?userId=" + id + "&roleId=" + roleId, null));
        assertEquals(1, count("sso_user_role where user_id=? and role_id=?", id, roleId));
        // Role id -1 matches no role and is rejected.
        fails("/user/createRoleForUser?userId=" + id + "&roleId=-1", null, "该角色不存在");
        // Removes the account this test created.
        ok("/user/removeUser", Map.of("userId", id));
    }

    @Test
    void tokensAreIssuedVerifiedReloadedAndCleared() {
        String id = "tok" + suffix;
        ok("/user/register", user(id));
        fails("/token/login", Map.of("accountName", "acc-" + id, "password", "bad"), "账号或密码错误");
        JSONObject login = JSON.parseObject(ok("/token/login", Map.of("accountName", "acc-" + id, "password", "pw1")));
        assertEquals(id, login.getString("userId"));
        String token = login.getString("token");
        assertEquals("acc-" + id, JSON.parseObject(ok("/token/verify?token=" + token, null)).getString("accountName"));

        String key = SSOServiceImpl.TOKEN_KEY + token;
        // Shortens the TTL to 60 s directly, so a TTL above 60 after reload proves it was reset
        // toward 30 minutes.
        redis.expire(key, 60, TimeUnit.SECONDS);
        assertEquals("1", ok("/token/reload", Map.of("token", token)));
        assertTrue(redis.getExpire(key) > 60);
        assertEquals("1", ok("/token/clear", Map.of("token", token)));
        // Clear deletes the Redis key, after which verify fails.
        assertNull(redis.opsForValue().get(key));
        fails("/token/verify?token=" + token, null, "令牌无效或已过期");
        ok("/user/removeUser", Map.of("userId", id));
    }
}
