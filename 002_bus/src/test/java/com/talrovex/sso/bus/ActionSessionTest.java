/*
 * Drives the QR action session over HTTP. An adjuster call with the master token posts an action
 * for a session id, and a post to /token/action-session with that id receives it. The first part
 * shows a stored action being consumed: a second wait blocks for the configured timeout and
 * returns nulls. The second part decodes the QR image from the session-id endpoint. The third
 * wakes a call that is already waiting, with an attachment whose placeholder became a sub token of
 * the same user.
 */
package com.talrovex.sso.bus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.http.HttpMethod.GET;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.talrovex.sso.bus.ao.SsoConfig;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * The QR action session over the etcd on localhost.
 */
class ActionSessionTest extends BusTestBase {

    /**
     * Supplies the timeout and QR URL parts that the assertions compare against.
     */
    @Autowired
    SsoConfig ssoConfig;

    @Test
    void actionsReachTheWaitingSessionOnce() throws Exception {
        String type = newType();
        String user = newUser(type);
        String master = token(type, user);

        // without attachment the user's own is stored; the action is delivered once, then a wait ends empty
        String stored = unique("action");
        post("/token/action-adjuster", map("actionArgs", map("id", stored), "action", "SCAN"), "X-Token", master);
        assertEquals(map("action", "SCAN", "attachment", "att-" + user), post("/token/action-session", map("id", stored)));
        long start = System.currentTimeMillis();
        // The same id is read again after delivery, so nothing is left for it.
        assertEquals(map("action", null, "attachment", null), post("/token/action-session", map("id", stored)));
        // The elapsed time proves the call blocked for the whole timeout rather than answering
        // empty at once.
        assertTrue(System.currentTimeMillis() - start >= ssoConfig.getActionSessionTimeout());

        // the QR code carries the configured URL and the id
        Map<String, Object> sessionId = call(GET, "/token/action-session-id", null);
        String id = (String) sessionId.get("actionSessionId");
        byte[] png = Base64.getDecoder().decode((String) sessionId.get("qrCodeImageRaw"));
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(png));
        // A scansize equal to the width gives the row-major pixel array that RGBLuminanceSource
        // takes.
        int[] pixels = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
        String qrText = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels))),
                Map.of(DecodeHintType.PURE_BARCODE, true)).getText();
        assertEquals(ssoConfig.getActionSessionQrCodeUrl() + "?id=" + id + "&" + ssoConfig.getActionSessionQrCodeUrlId(), qrText);

        // the adjuster wakes the waiting call, a String attachment filled with a new sub token
        CompletableFuture<Map<String, Object>> waiting = CompletableFuture.supplyAsync(() -> post("/token/action-session", map("id", id)));
        // Gives the async call time to start waiting, so the adjuster takes the wake-up path
        // instead of storing the action first.
        Thread.sleep(1000);
        assertEquals(200, post("/token/action-adjuster", map("actionArgs", map("id", id), "action", "LOGIN",
                "attachment", "sub=${newSubToken}"), "X-Token", master).get("code"));
        // Bounded by the timeout so a missed wake-up fails the test instead of hanging it.
        Map<String, Object> session = waiting.get(ssoConfig.getActionSessionTimeout(), TimeUnit.MILLISECONDS);
        assertEquals("LOGIN", session.get("action"));
        // Cutting the prefix leaves the token that replaced ${newSubToken}, and verify then shows
        // it belongs to the master's user.
        String sub = ((String) session.get("attachment")).substring("sub=".length());
        assertEquals(user, ((Map<?, ?>) verify(sub).get("ssoUser")).get("userId"));
    }
}
