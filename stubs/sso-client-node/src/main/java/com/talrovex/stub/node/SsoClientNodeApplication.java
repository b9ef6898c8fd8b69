// Stand-in for an SSO client node: the program that keeps one type of users and that the SSO bus
// calls (LoadBalancedSsoClientFetcher, POST /sso/user/*) to check passwords and to manage those
// users. It keeps its users in memory, seeded from node.users, and answers every call from them.
package com.talrovex.stub.node;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import lombok.Data;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.core.io.Resource;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@SpringBootApplication
@RestController
@RequestMapping("/sso/user")
public class SsoClientNodeApplication {

    private final Map<String, User> users = new ConcurrentHashMap<>();

    private final String userType;

    public SsoClientNodeApplication(@Value("${node.user-type}") String userType,
                                    @Value("${node.users}") Resource seed,
                                    ObjectMapper objectMapper) throws IOException {
        this.userType = userType;
        Arrays.stream(objectMapper.readValue(seed.getInputStream(), User[].class)).forEach(u -> users.put(u.getUserId(), u));
    }

    public static void main(String[] args) {
        SpringApplication.run(SsoClientNodeApplication.class, args);
    }

    @PostMapping("/login")
    public Map<String, Object> login(@RequestBody User req) {
        User user = users.get(req.getUserId());
        if (user == null || !user.getPassword().equals(req.getPassword())) {
            Map<String, Object> res = new LinkedHashMap<>();
            res.put("pass", false);
            res.put("message", "用户名或密码错误");
            return res;
        }
        Map<String, Object> res = user.attrs();
        res.put("pass", true);
        res.put("message", "ok");
        return res;
    }

    @PostMapping("/logout")
    public Map<String, Object> logout(@RequestBody User req) {
        return users.containsKey(req.getUserId()) ? result(true, "ok") : result(false, "不存在的用户");
    }

    @PostMapping("/load-metadata")
    public Map<String, Object> loadMetadata() {
        Map<String, Object> res = new LinkedHashMap<>();
        res.put("userType", userType);
        res.put("attrs", Arrays.asList("userId", "userLevel", "ipList", "attachment"));
        return res;
    }

    @PostMapping("/add")
    public Map<String, Object> add(@RequestBody User user) {
        if (!StringUtils.hasText(user.getUserId()) || !StringUtils.hasText(user.getPassword())) {
            return result(false, "账号和密码不能为空");
        }
        return users.putIfAbsent(user.getUserId(), user) == null ? result(true, "ok") : result(false, "用户已存在");
    }

    /**
     * Replaces the user's level, ip list and attachment; the password only when one is given.
     */
    @PostMapping("/edit")
    public Map<String, Object> edit(@RequestBody User edit) {
        User user = users.get(edit.getUserId());
        if (user == null) {
            return result(false, "不存在的用户");
        }
        user.setUserLevel(edit.getUserLevel());
        user.setIpList(edit.getIpList());
        user.setAttachment(edit.getAttachment());
        if (StringUtils.hasText(edit.getPassword())) {
            user.setPassword(edit.getPassword());
        }
        return result(true, "ok");
    }

    @PostMapping("/update-password")
    public Map<String, Object> updatePassword(@RequestBody User req) {
        User user = users.get(req.getUserId());
        if (user == null || !StringUtils.hasText(req.getPassword())) {
            return result(false, user == null ? "不存在的用户" : "密码不能为空");
        }
        user.setPassword(req.getPassword());
        return result(true, "ok");
    }

    /**
     * Deletes all the listed users, or none when one of them is unknown.
     */
    @PostMapping("/delete")
    public Map<String, Object> delete(@RequestBody Map<String, List<String>> req) {
        List<String> userIds = req.get("userIds");
        if (userIds == null || userIds.isEmpty() || !users.keySet().containsAll(userIds)) {
            return result(false, "不存在的用户");
        }
        userIds.forEach(users::remove);
        return result(true, "ok");
    }

    /**
     * One page of the users, ordered by id; page counts from 1.
     */
    @PostMapping("/list")
    public Map<String, Object> list(@RequestBody Map<String, Integer> req) {
        int page = req.get("page");
        int limit = req.get("limit");
        Map<String, Object> res = new LinkedHashMap<>();
        res.put("total", users.size());
        res.put("users", users.values().stream().sorted(Comparator.comparing(User::getUserId))
                .skip((long) (page - 1) * limit).limit(limit).map(User::attrs).collect(Collectors.toList()));
        return res;
    }

    @PostMapping("/exists-user")
    public boolean existsUser(@RequestBody User req) {
        return users.containsKey(req.getUserId());
    }

    @PostMapping("/get-user-attrs")
    public Map<String, Object> getUserAttrs(@RequestBody User req) {
        User user = users.get(req.getUserId());
        return user == null ? new LinkedHashMap<>() : user.attrs();
    }

    private static Map<String, Object> result(boolean success, String message) {
        Map<String, Object> res = new LinkedHashMap<>();
        res.put("success", success);
        res.put("message", message);
        return res;
    }

    @Data
    public static class User {

        private String userId;

        private String password;

        private String userLevel;

        private List<String> ipList;

        private Object attachment;

        /**
         * Everything but the password.
         */
        Map<String, Object> attrs() {
            Map<String, Object> attrs = new LinkedHashMap<>();
            attrs.put("userId", userId);
            attrs.put("userLevel", userLevel);
            attrs.put("ipList", ipList);
            attrs.put("attachment", attachment);
            return attrs;
        }
    }
}
