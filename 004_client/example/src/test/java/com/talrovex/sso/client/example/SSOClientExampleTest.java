/*
 * Starts the real SSO server on a free port and runs SSOClientExample.main against it, checking
 * the printed line of each step. After the server's context has closed, it runs main again with
 * the same arguments and expects the fallback's SystemException. The arguments are built once and
 * shared by both runs.
 */
package com.talrovex.sso.client.example;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talrovex.sso.SSOServerApplication;
import com.ysscale.framework.exception.SystemException;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.boot.web.context.WebServerApplicationContext;
import org.springframework.context.ConfigurableApplicationContext;

/**
 * The README's example, through SSOUserClient and SSOTokenClient, against the SSO server started
 * here on a random port; then, with the server stopped, the fallback's SystemException.
 */
@ExtendWith(OutputCaptureExtension.class)
class SSOClientExampleTest {

    @Test
    void clientsReachServerThenFallBack(CapturedOutput output) {
        // Declared outside the try so that the second run reuses the same uri after the server has
        // stopped.
        String[] args;
        try (ConfigurableApplicationContext server = new SpringApplicationBuilder(SSOServerApplication.class)
                .run("--server.port=0")) {
            // Port 0 asks for any free port, so the port actually bound is read back from the web
            // server.
            int port = ((WebServerApplicationContext) server).getWebServer().getPort();
            // a cold server's first answer may take longer than the circuit breaker's default 1 s
            args = new String[]{"--spring.cloud.discovery.client.simple.instances.server-sso[0].uri=http://localhost:" + port,
                    "--resilience4j.timelimiter.configs.default.timeout-duration=10s"};
            // Every step must finish without an exception, which means no fallback was taken.
            assertDoesNotThrow(() -> SSOClientExample.main(args));
        }
        // Only prefixes are matched: each write call must print 1, while login and verify are
        // checked by the start of their toString, as the token and userId change on every run.
        for (String line : new String[]{"register: 1", "updateUser: 1", "login: LoginTokenReq(token=", "verify: SSOUser(userId=example-",
                "reload: 1", "clear: 1", "removeUser: 1"}) {
            assertTrue(output.getOut().contains(line), line);
        }
        // The try block has closed the server, so nothing answers at that uri and the client's
        // fallback throws.
        SystemException down = assertThrows(SystemException.class, () -> SSOClientExample.main(args));
        assertEquals("44103", down.getCode());
    }
}
