/*
 * Runs one SSO user through its whole life against the server registered as server-sso, as a
 * Spring Boot app with no web server, and prints every reply. The clients come from the context
 * that SSOClientConfig builds. Each step feeds the next: the registered userId is the one later
 * updated and removed, the password set by the update is the one used to log in, and the login's
 * token is the one verified, reloaded and cleared.
 */
package com.talrovex.sso.client.example;

import com.talrovex.sso.client.SSOClientConfig;
import com.talrovex.sso.client.api.SSOTokenClient;
import com.talrovex.sso.client.api.SSOUserClient;
import com.talrovex.sso.client.ato.vo.LoginReq;
import com.talrovex.sso.client.ato.vo.LoginTokenReq;
import com.talrovex.sso.client.ato.vo.RegisterReq;
import com.talrovex.sso.client.ato.vo.ReloadReq;
import com.talrovex.sso.client.ato.vo.UserRemoveReq;
import com.talrovex.sso.client.ato.vo.UserUpdateReq;
import com.ysscale.framework.exception.CommonException;

import org.springframework.boot.WebApplicationType;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.Import;

/**
 * 客户端示例: 经SSOUserClient/SSOTokenClient注册、同步、登录、验证、延时、清除、删除一个sso用户并打印结果.
 * 服务端不可用时, 熔断回退抛出的SystemException从main抛出.
 */
@SpringBootApplication
@Import(SSOClientConfig.class)
public class SSOClientExample {

    /**
     * Checked exceptions from the clients' fallbacks reach here wrapped, and are unwrapped below
     * so that callers get the fallback's own type and code.
     */
    public static void main(String[] args) throws CommonException {
        // Properties given here are only defaults, so command-line arguments passed to run
        // override them; that is how a caller can point the client at another uri.
        try (ConfigurableApplicationContext context = new SpringApplicationBuilder(SSOClientExample.class)
                .web(WebApplicationType.NONE)
                .properties("feign.circuitbreaker.enabled=true",
                        "spring.cloud.discovery.client.simple.instances.server-sso[0].uri=http://localhost:8100")
                .run(args)) {
            SSOUserClient userClient = context.getBean(SSOUserClient.class);
            SSOTokenClient tokenClient = context.getBean(SSOTokenClient.class);
            // The time suffix gives each run a new userId and account name, so a repeated run
            // registers a new user.
            String userId = "example-" + System.currentTimeMillis();

            RegisterReq registerReq = new RegisterReq();
            registerReq.setUserId(userId);
            registerReq.setAccountName(userId);
            registerReq.setUserPwd("secret");
            registerReq.setNickName("example");
            System.out.println("register: " + userClient.register(registerReq));

            UserUpdateReq updateReq = new UserUpdateReq();
            updateReq.setUserId(userId);
            updateReq.setAccountName(userId);
            // The login below must use this new password, not the one registered.
            updateReq.setUserPwd("secret2");
            System.out.println("updateUser: " + userClient.updateUser(updateReq));

            LoginReq loginReq = new LoginReq();
            loginReq.setAccountName(userId);
            loginReq.setPassword("secret2");
            LoginTokenReq token = tokenClient.login(loginReq);
            System.out.println("login: " + token);
            System.out.println("verify: " + tokenClient.verify(token.getToken()));

            ReloadReq reloadReq = new ReloadReq();
            reloadReq.setToken(token.getToken());
            System.out.println("reload: " + tokenClient.reload(reloadReq));
            // Clear reuses the reload request, so it acts on the same token.
            System.out.println("clear: " + tokenClient.clear(reloadReq));

            UserRemoveReq removeReq = new UserRemoveReq();
            removeReq.setUserId(userId);
            System.out.println("removeUser: " + userClient.removeUser(removeReq));
        } catch (IllegalStateException e) {
            // the circuit breaker wraps a fallback's checked exception
            if (e.getCause() instanceof CommonException) {
                // For example, with the server down this becomes the SystemException with code
                // 44103 that the test expects.
                throw (CommonException) e.getCause();
            }
            // Any other IllegalStateException, including one whose cause is not a CommonException,
            // propagates unchanged.
            throw e;
        }
    }
}
