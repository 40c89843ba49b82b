package com.bytedance.cloudplay.gamesdk.impl;

import static example.CloudHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.bytedance.cloudplay.gamesdk.api.ByteCloudGameSdk;
import com.bytedance.cloudplay.gamesdk.api.base.Result;
import com.bytedance.cloudplay.gamesdk.api.model.PayOrder;
import com.bytedance.cloudplay.gamesdk.api.scene.AccountScene;
import com.bytedance.cloudplay.gamesdk.api.scene.AdScene;
import com.bytedance.cloudplay.gamesdk.api.scene.GameScene;
import com.bytedance.cloudplay.gamesdk.api.scene.MessageScene;
import com.bytedance.cloudplay.gamesdk.api.scene.PayScene;
import com.bytedance.cloudplay.gamesdk.api.scene.Record;
import com.bytedance.cloudplay.gamesdk.api.scene.RecordingScene;
import com.bytedance.cloudplay.gamesdk.impl.scene.RealNameVerifyScene;
import com.bytedance.cloudplay.gamesdk.impl.utils.SignatureUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import standin.CloudClientPeer;
import standin.OpenPlatformPeer;
import standin.WsChannelPeer;

import example.CloudHost;

/**
 * Robolectric also instruments the classes in CloudHost.SANDBOX, so they load through its sandbox
 * class loader like the SDK under test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = CloudHost.SANDBOX)
public class ScenesTest {
    private final ByteCloudGameSdk sdk = ByteCloudGameSdk.inst();
    /**
     * Listeners may add entries while await polls contains(). A copy-on-write list lets the reads
     * and the adds run without locking.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();

    @Before
    public void initInTheCloud() throws Exception {
        // Starts the peers for the BTD client with an open-info config that turns network
        // detection off. If the cloud init then fails, every test fails here before it reaches its
        // own steps.
        CloudHost.startPeers(CloudClientPeer.BTD, CloudHost.openInfo("{\"network_detect_switch\":false}"));
        assertEquals(Result.SUCCESS.code, CloudHost.initInCloud().code);
    }

    @After
    public void destroy() {
        sdk.destroy();
    }

    /**
     * Polls until the exact string is present. Events are never cleared within a test, so a string
     * that was already seen satisfies a later wait at once. That is why the recording test counts
     * repeats of the start event instead of awaiting it again.
     */
    private void awaitEvent(String event) {
        await(() -> events.contains(event));
    }

    @Test
    public void authTokenAndTicketAreAnsweredButNotLogged() {
        AccountScene account = sdk.getScene(AccountScene.class);
        AtomicReference<Map<String, ?>> info = new AtomicReference<>();
        account.setSceneListener(new AccountScene.SceneListener() {
            @Override
            public void onCheckTokenResult(Result result, String token, Map<String, ?> extra) {
                // Keeps the extra map so the first-login flag can be checked after the callback
                // has run.
                info.set(extra);
                events.add(result.code + " " + token);
            }
        });
        account.requestAuthToken();
        awaitEvent("0 " + CloudHost.TOKEN);
        assertEquals(true, info.get().get("is_first_login"));
        // A static flag that the successful token request leaves set to true.
        assertTrue(RealNameVerifyScene.adult);

        WsChannelPeer.authCode = Result.CANCEL.code;
        account.requestAuthToken();
        awaitEvent(Result.AUTH_CANCEL.code + " " + CloudHost.TOKEN);
        WsChannelPeer.authCode = Result.FAIL.code;
        account.requestAuthToken();
        awaitEvent(Result.AUTH_FAIL.code + " " + CloudHost.TOKEN);

        // Casting the lambda to TicketListener picks that listener type, and it takes the place of
        // the SceneListener set above.
        account.setSceneListener((AccountScene.TicketListener) (result, ticket) -> events.add("ticket " + result.code + " " + ticket));
        // The ticket arrives as a cloud_info_transmit push whose payload nests a ticket object
        // with code 0 and the value tk_5.
        WsChannelPeer.send("cloud_info_transmit", "{}", "{\"ticket\":{\"code\":0,\"ticket\":\"tk_5\"}}");
        awaitEvent("ticket 0 tk_5");
        // The log says whether a token or ticket came, not what it is.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(l -> l.msg.contains("tk_5")));
        // For the token, only logs under the account scene's tag and SceneReporter are checked,
        // whereas the ticket is looked for in every log.
        assertTrue(ShadowLog.getLogs().stream().filter(l -> l.tag.equals(AccountScene.SCENE_NAME) || l.tag.equals("SceneReporter"))
                .noneMatch(l -> l.msg.contains(CloudHost.TOKEN)));
    }

    /**
     * Orders o1 to o3 go through the confirm dialog. The empty order is refused without a dialog,
     * so no click is made for it and its awaited string ends in a bare space.
     */
    @Test
    public void payOrderIsConfirmedCreatedAndRefusedForMinorsClosedPayOrEmptyOrders() {
        PayScene pay = sdk.getScene(PayScene.class);
        pay.setSceneListener(new PayScene.SceneListener() {
            public void onSendPayOrderResult(Result result, String order) { events.add("send " + result.code + " " + order); }
            public void onClientPayResult(Result result, String order) { events.add("client " + result.code + " " + order); }
        });
        // Sets up a resumed activity before the first order, because clickPay waits for a dialog
        // to be showing.
        Robolectric.buildActivity(Activity.class).setup();
        pay.sendPayOrder(new PayOrder("o1", 600, "g1", "gems"));
        clickPay();
        awaitEvent("send 0 o1");
        // The pay result is only sent once a cloud_version_report has reached the channel, which
        // keeps this order of steps.
        await(() -> !WsChannelPeer.received("cloud_version_report").isEmpty());
        // Code 2 in cloud_pay_result reaches the client listener as PAY_CANCEL for order o1.
        WsChannelPeer.send("cloud_pay_result", "{}", "{\"code\":2,\"order_id\":\"o1\"}");
        awaitEvent("client " + Result.PAY_CANCEL.code + " o1");

        // With the host token listed as a minor's, the next order is refused with 150010.
        OpenPlatformPeer.MINOR_TOKENS.add(CloudHost.TOKEN);
        pay.sendPayOrder(new PayOrder("o2", 600, "g1", "gems"));
        clickPay();
        awaitEvent("send 150010 o2");
        // Minors are cleared while pay is closed for the game, so the refusal of o3 comes from
        // closed pay alone.
        OpenPlatformPeer.PAY_CLOSED_GAMES.add(CloudHost.GAME_ID);
        OpenPlatformPeer.MINOR_TOKENS.clear();
        pay.sendPayOrder(new PayOrder("o3", 600, "g1", "gems"));
        clickPay();
        awaitEvent("send " + Result.PAY_NOT_SUPPORT.code + " o3");
        pay.sendPayOrder(new PayOrder(""));
        awaitEvent("send " + Result.EMPTY_ORDER_INFO.code + " ");
        // An empty value is left out of the sign even when its name sorts last.
        assertEquals(SignatureUtils.md5("a=1&secret=", true), SignatureUtils.genParamsSignature("", Map.of("a", 1, "b", "")));
    }

    /**
     * Waits until the latest dialog is showing and then presses its positive button. The cast
     * assumes that this dialog is an AlertDialog.
     */
    private static void clickPay() {
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * One request yields two callbacks, display and then watch. Both echo the caller's map, and
     * the map's toString gives {slot=s1}.
     */
    @Test
    public void adRequestReportsDisplayThenWatchWithTheCallersData() {
        AdScene ad = sdk.getScene(AdScene.class);
        ad.setSceneListener(new AdScene.AdListener() {
            public void onRequestAdResult(Result result, Map<String, Object> data) { events.add("request " + result.code + " " + data); }
            public void onWatchAdResult(Result result, Map<String, Object> data) { events.add("watch " + result.code + " " + data); }
        });
        ad.requestAd(Collections.singletonMap("slot", "s1"));
        awaitEvent("request " + Result.AD_DISPLAY_SUCCESS.code + " {slot=s1}");
        awaitEvent("watch " + Result.AD_WATCH_COMPLETE.code + " {slot=s1}");
    }

    @Test
    public void exitCloudAndSupportListAreAnsweredByTheHost() {
        // Sets the support list before the call so the host answers with it. The JSON array comes
        // back as a Set, so order and duplicates do not count.
        WsChannelPeer.supportList = "[\"login\",\"payment\"]";
        AtomicReference<Object> support = new AtomicReference<>();
        sdk.exitCloud(result -> events.add("exit " + result.code));
        sdk.getScene(GameScene.class).checkSupportList(support::set);
        awaitEvent("exit 0");
        await(() -> support.get() != null);
        assertEquals(new HashSet<>(Arrays.asList("login", "payment")), support.get());
        // Index 0 is the exit call only because nothing else goes out on cloud_info_transmit
        // earlier in this test.
        assertEquals("exit", WsChannelPeer.received("cloud_info_transmit").get(0).getAsJsonObject("comm_param").get("func_name").getAsString());
    }

    @Test
    public void messageRoundTripReturnsItsIdAndResultAndDeliversIncoming() {
        MessageScene scene = sdk.getScene(MessageScene.class);
        scene.setSceneListener(new MessageScene.SceneListener() {
            public void onSendResult(int code, String messageId) { events.add("sent " + code + " " + messageId); }
            public void onReceive(String message, String messageId) { events.add("got " + message + " " + messageId); }
        });
        // The id returned by the send is the one the send-result callback reports. push returns
        // the id that onReceive reports for the incoming message.
        String id = scene.sendCloudGameMessage("hello");
        awaitEvent("sent 0 " + id);
        assertTrue(CloudClientPeer.received().contains("hello"));
        String incoming = CloudClientPeer.push("from client");
        awaitEvent("got from client " + incoming);
    }

    @Test
    public void recordingWalksStartPauseResumeStopAndPublish() {
        RecordingScene scene = sdk.getScene(RecordingScene.class);
        scene.setSceneListener(new RecordingScene.SceneListener() {
            public void onRequestStartResult(Record record, Result result) { events.add("start " + record.getRecordState()); }
            public void onRecordStateChange(Record record, int state, Result result) { events.add("state " + state + " " + result.code); }
            public void onRequestPauseResult(Record record, Result result) { events.add("pause " + record.getRecordState()); }
            public void onRequestStopResult(Record record, Result result) { events.add("stop " + record.getRecordState()); }
            public void onRequestPublishResult(Record record, Result result) { events.add("publish " + result.code); }
            public void onCancelPublishResult(Record record, Result result) { events.add("cancel " + result.code); }
        });
        Record record = scene.newRecording();
        assertTrue(record.requestStart("boss"));
        awaitEvent("start " + Record.STATE_RECORDING);
        assertTrue(record.requestPause("manual"));
        awaitEvent("pause " + Record.STATE_PAUSE);
        // A paused record resumes through requestStart, which fires the same start event again, so
        // the wait counts two occurrences.
        assertTrue(record.requestStart("boss"));
        await(() -> events.stream().filter(("start " + Record.STATE_RECORDING)::equals).count() == 2);
        assertTrue(record.requestStop("manual"));
        awaitEvent("stop " + Record.STATE_STOP);
        // After stop, a separate state change to STATE_FINISH with RECORD_HIGHLIGHT_FINISH
        // follows, and publishing is requested only after it.
        awaitEvent("state " + Record.STATE_FINISH + " " + Result.RECORD_HIGHLIGHT_FINISH.code);
        assertTrue(record.requestPublish(true));
        awaitEvent("publish 0");
        // A publish sends exactly one cloud_live_record_highlight_confirm.
        assertEquals(1, WsChannelPeer.received("cloud_live_record_highlight_confirm").size());
    }
}
