/*
 * Runs a scan-to-act handshake over etcd, keyed by the configured prefix plus a short id.
 * actionSessionId creates the id and returns a Base64 PNG QR code whose URL carries it.
 * adjustActionSession, given a user token, writes an ActionStore (action plus attachment) under
 * that key. actionSession reads the entry or watches for it, returns it, and marks it used by
 * rewriting its action as "IGNORE" so later reads and watch events skip it. Every write goes
 * through putActionStore, which gives the key a fresh one-hour lease so it expires.
 */
package com.talrovex.sso.bus.service.impl;

import com.talrovex.common.mysql_mybatis.mybatis.syntax.Finder;
import com.talrovex.common.tools.id.IdUtils;
import com.talrovex.security.component.common.util.Jsons;
import com.talrovex.common.tools.util.Maps;
import com.talrovex.security.sso.bus.client.ao.VerifyReq;
import com.talrovex.security.sso.bus.client.ao.VerifyRes;
import com.talrovex.sso.bus.SsoBusException;
import com.talrovex.sso.bus.ao.SsoConfig;
import com.talrovex.sso.bus.ao.token.ActionAdjuster;
import com.talrovex.sso.bus.ao.token.ActionArgs;
import com.talrovex.sso.bus.ao.token.ActionSession;
import com.talrovex.sso.bus.ao.token.ActionSessionId;
import com.talrovex.sso.bus.db.domain.ActionStore;
import com.talrovex.sso.bus.db.domain.SubToken;
import com.talrovex.sso.bus.db.domain.TokenConfig;
import com.talrovex.sso.bus.db.mapper.SubTokenMapper;
import com.talrovex.sso.bus.service.ActionSessionService;
import com.talrovex.sso.bus.service.SubTokenService;
import com.talrovex.sso.bus.service.UserSessionService;
import com.talrovex.sso.bus.utils.RejectUtil;
import com.talrovex.sso.bus.utils.SsoUtil;
import com.talrovex.sso.bus.utils.StringUtil;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import io.etcd.jetcd.ByteSequence;
import io.etcd.jetcd.Client;
import io.etcd.jetcd.KeyValue;
import io.etcd.jetcd.Watch;
import io.etcd.jetcd.kv.GetResponse;
import io.etcd.jetcd.options.PutOption;
import io.etcd.jetcd.watch.WatchEvent;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;

import javax.imageio.ImageIO;

public class ActionSessionServiceImpl implements ActionSessionService {

    /**
     * Used for KV reads and writes, watch subscriptions and lease grants, all on the same
     * action-session keys.
     */
    private final Client jetcdClient;
    private final SsoConfig ssoConfig;
    private final UserSessionService userSessionService;
    private final SubTokenService subTokenService;
    private final SubTokenMapper subTokenMapper;

    public ActionSessionServiceImpl(Client jetcdClient, SsoConfig ssoConfig, UserSessionService userSessionService, SubTokenService subTokenService, SubTokenMapper subTokenMapper) {
        this.jetcdClient = jetcdClient;
        this.ssoConfig = ssoConfig;
        this.userSessionService = userSessionService;
        this.subTokenService = subTokenService;
        this.subTokenMapper = subTokenMapper;
    }


    @Override
    public ActionSession actionSession(ActionArgs actionArgs) {
        // The key is built the same way as in adjustActionSession, so the reader and the writer
        // meet on one key. This local ByteSequence is also the monitor that the watch callback
        // notifies and this thread waits on.
        ByteSequence byteId = ByteSequence.from(ssoConfig.getActionSessionEtcdPrefixKey() + actionArgs.getId(), StandardCharsets.UTF_8);
        ActionSession actionSession = new ActionSession();
        Watch.Watcher watcher = null;
        try {
            GetResponse getResponse = jetcdClient.getKVClient().get(byteId).get();
            List<KeyValue> list = getResponse.getKvs();
            // A pending action is anything other than "IGNORE". For a stored action A, the caller
            // gets A and its attachment, and the key is rewritten with action "IGNORE" and the
            // same attachment.
            if (!list.isEmpty() && !Jsons.parse(list.get(0).getValue().toString(StandardCharsets.UTF_8), ActionStore.class).getAction().equals("IGNORE")) {
                ActionStore store = Jsons.parse(list.get(0).getValue().toString(StandardCharsets.UTF_8), ActionStore.class);
                actionSession.setAction(store.getAction());
                actionSession.setAttachment(store.getAttachment());
                store.setAction("IGNORE");
                try {
                    // If marking the entry as used fails, the error is dropped and the action is
                    // still returned.
                    putActionStore(byteId, store);
                } catch (SsoBusException ignored) {
                }
                return actionSession;
            } else {
                // With no pending action, wait for a later PUT on the same key, which
                // adjustActionSession writes. The event is handled off the gRPC event loop,
                // since putActionStore waits for etcd answers that arrive on that loop.
                watcher = jetcdClient.getWatchClient().watch(byteId, response -> CompletableFuture.runAsync(() -> {
                    response.getEvents().forEach(watchEvent -> {
                        // Only PUT events carry an action. DELETE events, such as those from lease
                        // expiry, are passed over.
                        if (watchEvent.getEventType().equals(WatchEvent.EventType.PUT)) {
                            ActionStore eventStore = Jsons.parse(watchEvent.getKeyValue().getValue().toString(StandardCharsets.UTF_8), ActionStore.class);
                            // The rewrite to "IGNORE" below also raises a PUT on this key, and
                            // this check stops it from being handled as a new action.
                            if (eventStore.getAction().equals("IGNORE")) {
                                return;
                            }
                            actionSession.setAction(eventStore.getAction());
                            actionSession.setAttachment(eventStore.getAttachment());
                            eventStore.setAction("IGNORE");
                            try {
                                putActionStore(byteId, eventStore);
                            } catch (SsoBusException ignored) {
                                // When the used-marker cannot be written, no notify is sent. The
                                // caller then wakes only at the timeout, though the action has
                                // already been set.
                                return;
                            }
                            // notify needs the monitor of the same object the caller waits on.
                            synchronized (byteId) {
                                byteId.notify();
                            }
                        }
                    });
                }));
            }
        } catch (InterruptedException | ExecutionException e) {
            // If the initial get fails, watcher stays null, so the method returns an empty session
            // without waiting.
            e.printStackTrace();
        }
        // A non-null watcher means no pending action was found and a watch is open.
        if (Objects.nonNull(watcher)) {
            synchronized (byteId) {
                try {
                    // Object.wait takes milliseconds, so the configured timeout is in
                    // milliseconds; on timeout the session stays empty. An action that arrived
                    // before this point has already been set, and its notify has passed.
                    if (Objects.isNull(actionSession.getAction())) {
                        byteId.wait(ssoConfig.getActionSessionTimeout());
                    }
                } catch (InterruptedException e) {
                    // Closes the watch before failing, so the subscription does not outlive an
                    // interrupted call.
                    watcher.close();
                    throw new IllegalStateException("unknown error.");
                }
            }
            // Ends the watch once the wait is over, whether or not an action arrived.
            watcher.close();
        }
        return actionSession;
    }

    /**
     * Each write grants a new 3600-second lease and waits for both the grant and the put. The key
     * therefore expires an hour after its latest write. Failures are rethrown as SsoBusException
     * carrying the cause's message.
     */
    private void putActionStore(ByteSequence byteId, ActionStore actionStore) throws SsoBusException {
        try {
            jetcdClient.getKVClient().put(byteId, ByteSequence.from(Jsons.toJsonString(actionStore), StandardCharsets.UTF_8), PutOption.newBuilder().withLeaseId(jetcdClient.getLeaseClient().grant(3600L).get().getID()).build()).get();
        } catch (ExecutionException | InterruptedException e) {
            SsoBusException.raise(e.getMessage());
        }
    }

    /**
     * 指定行为场景
     */
    @Override
    public void adjustActionSession(String token, ActionAdjuster actionAdjuster) throws SsoBusException {
        ByteSequence byteId = ByteSequence.from(ssoConfig.getActionSessionEtcdPrefixKey() + actionAdjuster.getActionArgs().getId(), StandardCharsets.UTF_8);
        VerifyReq verifyReq = new VerifyReq();
        verifyReq.setToken(token);
        // Resolves the token to its SSO user. The user type, user id and default attachment below
        // all come from this result.
        VerifyRes verifyRes = userSessionService.verify(verifyReq);
        ActionStore store = new ActionStore();
        store.setAction(actionAdjuster.getAction());
        // An attachment is handled in one of three ways. If it is null, the user's own attachment
        // is used. If it is a String, it is a template that receives a newly issued sub token.
        // Otherwise it is stored as given.
        if (Objects.isNull(actionAdjuster.getAttachment())) {
            store.setAttachment(verifyRes.getSsoUser().getAttachment());
        } else if (actionAdjuster.getAttachment() instanceof String) {
            TokenConfig tokenConfig = SsoUtil.tokenConfig(verifyRes.getSsoUser().getUserType());
            Finder.store(SubToken.class).where("user_type=#{userType} and user_id=#{userId}");
            List<SubToken> subTokens = subTokenMapper.findByFinder(Maps.of("userType", verifyRes.getSsoUser().getUserType(),
                    "userId", verifyRes.getSsoUser().getUserId()));
            // Example with 5 sub tokens and a limit of 3: the sublist is 0 to 5-3+1=3, so the
            // first three are marked offline, leaving two plus the new one.
            if (subTokens.size() >= tokenConfig.getSubMaxLoginCount()) {
                // The offline step runs as the callback passed to checkLoginCount, and the main
                // token is sent along with each sub token marked offline.
                RejectUtil.checkLoginCount(tokenConfig, new RejectUtil.LoginContext(), (msg) -> {
                    subTokens.subList(0, (int) (subTokens.size() - tokenConfig.getSubMaxLoginCount() + 1)).forEach(subToken -> {
                        subTokenService.markSubTokenOffline(token, subToken.getSubToken(),"主令牌强制下线");
                    });
                });
            }
            // The new sub token is issued against the main token, after any excess sub tokens have
            // been handled.
            String newToken = subTokenService.newSubTokenByToken(verifyRes.getSsoUser().getUserId(), verifyRes.getSsoUser().getUserType(), token);
            // The template is filled from a map whose only key is newSubToken.
            store.setAttachment(StringUtil.template((String) actionAdjuster.getAttachment(), Maps.of("newSubToken", newToken)));
        } else {
            store.setAttachment(actionAdjuster.getAttachment());
        }
        // This PUT is the event that a waiting actionSession call on the same id picks up.
        putActionStore(byteId, store);
    }

    @Override
    public ActionSessionId actionSessionId() {
        // ARGB values with full alpha. TYPE_INT_RGB drops the alpha when the pixels are set.
        final int BLACK = 0xFF000000;
        final int WHITE = 0xFFFFFFFF;

        // The same id goes into the QR URL and the returned result, so a client can send it back
        // as the ActionArgs id.
        String id = IdUtils.shortUUID();
        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // A margin of 0 leaves no blank quiet zone around the code.
        hints.put(EncodeHintType.MARGIN, 0);

        try {
            // The encoded text has the form <qr url>?id=<id>&<configured suffix>. The size asked
            // for is 190 by 190 pixels, but the real size is read back from the matrix.
            BitMatrix bitMatrix = multiFormatWriter.encode(ssoConfig.getActionSessionQrCodeUrl() + "?id=" + id + "&" + ssoConfig.getActionSessionQrCodeUrlId(), BarcodeFormat.QR_CODE, 190, 190, hints);
            int width = bitMatrix.getWidth();
            int height = bitMatrix.getHeight();
            BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);

            for (int x = 0; x < width; x++) {
                for (int y = 0; y < height; y++) {
                    // A set bit in the matrix is a dark module.
                    image.setRGB(x, y, bitMatrix.get(x, y) ? BLACK : WHITE);
                }
            }

            try {
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                ImageIO.write(image, "png", outputStream);
                ActionSessionId sessionId = new ActionSessionId();
                sessionId.setActionSessionId(id);
                // The PNG bytes are returned Base64-encoded, so callers can embed the image as
                // text.
                sessionId.setQrCodeImageRaw(Base64.getEncoder().encodeToString(outputStream.toByteArray()));
                return sessionId;
            } catch (IOException e) {
                // Checked I/O and encoding errors are rethrown unchecked, so the interface method
                // declares no exceptions.
                throw new IllegalStateException(e);
            }

        } catch (WriterException e) {
            throw new IllegalStateException(e);
        }
    }
}
