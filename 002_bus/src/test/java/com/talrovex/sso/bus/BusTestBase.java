package com.talrovex.sso.bus;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;

/**
 * The bus on a random port against the MariaDB, Redis and etcd on localhost and the SSO client
 * node from stubs/ on localhost:8300, as .ci/run starts them. Each test registers its own user
 * type and users, so runs don't meet each other's data.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = {
        "talrovex.security.sso.etcd.endpoints=http://localhost:2379",
        "talrovex.security.sso.action-session-timeout=3000",
        // the caches are refilled by calling SsoBusConfig.flushCaches, never in the middle of a test
        "talrovex.security.sso.cache-flush-interval=86400000"})
abstract class BusTestBase {

    static final int NODE_PORT = 8300;

    @Autowired
    TestRestTemplate rest;

    @Autowired
    SsoBusConfig ssoBusConfig;

    static String unique(String prefix) {
        return prefix + UUID.randomUUID().toString().substring(0, 8);
    }

    /**
     * The body of any call; an error's body is a map with its message under "message".
     */
    @SuppressWarnings("unchecked")
    <T> T call(HttpMethod method, String url, Object body, String... headers) {
        HttpHeaders httpHeaders = new HttpHeaders();
        for (int i = 0; i < headers.length; i += 2) {
            httpHeaders.add(headers[i], headers[i + 1]);
        }
        return (T) rest.exchange(url, method, new HttpEntity<>(body, httpHeaders), Object.class).getBody();
    }

    Map<String, Object> post(String url, Object body, String... headers) {
        return call(HttpMethod.POST, url, body, headers);
    }

    static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    /**
     * A new user type served by the node, with the default token config addSsoClient makes.
     */
    String newType() {
        String type = unique("t");
        assertEquals(true, call(HttpMethod.POST, "/admin/sso-client", map("host", "localhost", "port", NODE_PORT, "type", type)));
        return type;
    }

    /**
     * A new user on the node, with password "pwd".
     */
    String newUser(String type, String... ips) {
        String userId = unique("u");
        Map<String, Object> user = map("userId", userId, "password", "pwd", "userLevel", "L1",
                "ipList", Arrays.asList(ips), "attachment", "att-" + userId);
        assertEquals(true, post("/user/add", map("userType", type, "user", user)).get("success"));
        return userId;
    }

    Map<String, Object> login(String type, String userId, String password, String... headers) {
        return post("/token/login", map("userType", type, "userId", userId, "password", password), headers);
    }

    String token(String type, String userId, String... headers) {
        return (String) login(type, userId, "pwd", headers).get("token");
    }

    Map<String, Object> verify(String token, Object... fields) {
        Map<String, Object> req = map(fields);
        req.put("token", token);
        return post("/token/verify", req);
    }

    /**
     * Makes the call n times at once and waits for all of them.
     */
    static void atOnce(int n, Runnable call) throws InterruptedException {
        ExecutorService pool = Executors.newFixedThreadPool(n);
        pool.invokeAll(Collections.nCopies(n, Executors.callable(call)));
        pool.shutdown();
    }

    /**
     * Changes the type's token config through the admin API, then refills the caches as the
     * schedule does.
     */
    void config(String type, Object... fields) throws Exception {
        Map<String, Object> req = map(fields);
        req.put("id", ((Map<?, ?>) call(HttpMethod.GET, "/admin/token-config?userType=" + type, null)).get("id"));
        assertEquals(true, call(HttpMethod.PUT, "/admin/token-config", req));
        ssoBusConfig.flushCaches();
    }
}
