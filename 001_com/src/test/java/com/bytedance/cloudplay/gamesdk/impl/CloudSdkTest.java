/*
 * Robolectric tests that run the ByteCloudGameSdk singleton inside the CloudHost sandbox against
 * peers: CloudClientPeer, WsChannelPeer, OpenPlatformPeer and StandInServer. Each test first
 * starts the peers with CloudHost.startPeers, passing a client kind (or null for outside the
 * cloud) and an open-info string. It then inits through CloudHost, drives the SDK, and uses await
 * to poll until the peers have recorded what the SDK sent. The shared sdk is destroyed after every
 * test, so each init starts fresh. Covered are init in and outside the cloud, preferences, the
 * message SDK, ack pairing on the channel, host-online retries, config loading, and the open-info
 * switches for HTTP headers.
 */
package com.bytedance.cloudplay.gamesdk.impl;

import static example.CloudHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.bytedance.cloudplay.gamesdk.api.ByteCloudGameSdk;
import com.bytedance.cloudplay.gamesdk.api.base.Result;
import com.bytedance.cloudplay.gamesdk.api.model.RoomInfo;
import com.bytedance.cloudplay.gamesdk.api.model.SdkConfig;
import com.bytedance.cloudplay.gamesdk.api.scene.HighlightScene;
import com.bytedance.cloudplay.gamesdk.api.util.SPUtils;
import com.bytedance.cloudplay.gamesdk.impl.config.ConfigHelper;
import com.bytedance.cloudplay.gamesdk.impl.scene.SceneCommon;
import com.bytedance.cloudplay.gamesdk.impl.scene.SceneUtils;
import com.bytedance.cloudplay.gamesdk.impl.ws.Ack;
import com.bytedance.cloudplay.gamesdk.impl.ws.WsChannelCmd;
import com.bytedance.cloudplay.gamesdk.impl.ws.WsChannelListener;
import com.bytedance.cloudplay.gamesdk.impl.ws.WsChannelManager;
import com.bytedance.cloudplay.gamesdk.impl.ws.WsChannelRouter;
import com.bytedance.common.wschannel.event.ConnectionState;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import jaldalix.optional.cloudgame.MsgSdkManager;
import okhttp3.mockwebserver.RecordedRequest;
import standin.CloudClientPeer;
import standin.OpenPlatformPeer;
import standin.StandInServer;
import standin.WsChannelPeer;

import example.CloudHost;

/**
 * instrumentedPackages makes Robolectric load the CloudHost.SANDBOX classes through its own
 * sandbox class loader for each test class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = CloudHost.SANDBOX)
public class CloudSdkTest {
    /**
     * One instance serves every test in this class, which is why destroy runs after each one.
     */
    private final ByteCloudGameSdk sdk = ByteCloudGameSdk.inst();

    @After
    public void destroy() {
        sdk.destroy();
    }

    @Test
    public void initInTheCloudConnectsReportsTheVersionAndLoadsTheConfig() throws Exception {
        // BTD as the client kind with empty open info gives the in-cloud path; initInCloud hands
        // back init's Result.
        CloudHost.startPeers(CloudClientPeer.BTD, CloudHost.openInfo("{}"));
        assertEquals(Result.SUCCESS.code, CloudHost.initInCloud().code);

        assertTrue(sdk.isRunningCloud());
        assertSame(RuntimeEnvironment.getApplication(), sdk.getAppContext());
        // The config carries CloudHost.TOKEN, the device id and the landscape flag; its extra
        // keeps device_info but not the raw cloud_game_open_info.
        SdkConfig config = sdk.getSdkConfig();
        assertEquals(CloudHost.TOKEN, config.getToken());
        assertEquals(5001L, config.getCloudDeviceId());
        assertTrue(config.isLandscape());
        assertTrue(config.getExtra().has("device_info"));
        assertFalse(config.getExtra().has("cloud_game_open_info"));
        // The version report, the heartbeat and the config load all happen after init returns, so
        // all three are awaited together.
        await(() -> !WsChannelPeer.received("cloud_version_report").isEmpty()
                && !WsChannelPeer.received("cloud_user_heartbeat").isEmpty() && ConfigHelper.getConfig() != null);
        JsonObject report = WsChannelPeer.received("cloud_version_report").get(0).getAsJsonObject("extra");
        // The report's extra must carry the SDK's own version name.
        assertEquals(sdk.getSdkVersionName(), report.get("game_sdk_version").getAsString());
        assertEquals(1128, report.get("app_id").getAsInt());
        assertEquals(77L, ConfigHelper.getConfig().getPackageInfo().getPackageId());

        // destroy is called here to check that it clears the cloud flag and disconnects the
        // channel; the @After method then calls it a second time.
        sdk.destroy();
        assertFalse(sdk.isRunningCloud());
        assertFalse(WsChannelManager.inst().isConnected());
    }

    @Test
    public void outsideTheCloudInitAnswersNotInCloud() throws Exception {
        // A null client kind means no cloud client, and initEnv answers NOT_IN_CLOUD.
        CloudHost.startPeers(null, CloudHost.openInfo("{}"));
        assertEquals(Result.NOT_IN_CLOUD.code, CloudHost.initEnv().code);
        assertFalse(sdk.isRunningCloud());
        AtomicReference<Result> scene = new AtomicReference<>();
        // The scene init is refused with the same code; scene is read straight after the call, so
        // the refusal arrives synchronously.
        sdk.initCloudScene("15005", scene::set);
        assertEquals(Result.NOT_IN_CLOUD.code, scene.get().code);
        HighlightScene highlight = sdk.getScene(HighlightScene.class);
        AtomicReference<HighlightScene.PublishResultCode> published = new AtomicReference<>();
        highlight.setSceneListener(published::set);
        // Outside the cloud, a highlight publish is answered NO_AUTH, also synchronously since
        // published is read without waiting.
        highlight.publishHighlight("cover.png", new String[]{"a.png"}, null, null, null);
        assertEquals(HighlightScene.PublishResultCode.NO_AUTH, published.get());
    }

    @Test
    public void miniApkPreferencesAreReadThroughTheSdkContext() throws Exception {
        CloudHost.startPeers(null, CloudHost.openInfo("{}"));
        CloudHost.initEnv();
        // SPUtils keeps the first context's preferences; each test here has a new application.
        java.lang.reflect.Field cached = SPUtils.class.getDeclaredField("miniapk_sp");
        cached.setAccessible(true);
        // With the cached field cleared, the next SPUtils call opens the preferences from the
        // current SDK context.
        cached.set(null, null);
        // commit writes synchronously, so the two reads below already see the values.
        sdk.getAppContext().getSharedPreferences("miniapk_sp", 0).edit()
                .putString("mini_apk_did", "d42").putString("user_info", "{\"token\":\"t9\"}").commit();
        assertEquals("d42", SPUtils.getMiniApkDid());
        // getToken takes the token field from the user_info JSON, here t9.
        assertEquals("t9", SPUtils.getToken());
    }

    @Test
    public void openInfoThatIsNoJsonAnswersDataParseFail() throws Exception {
        // Open info that does not parse as JSON makes init answer DATA_PARSE_FAIL.
        CloudHost.startPeers(CloudClientPeer.BTD, "{not json");
        assertEquals(Result.DATA_PARSE_FAIL.code, CloudHost.initInCloud().code);
    }

    @Test
    public void messageSdkCarriesRoomInfoMessagesAndArchiveInfo() throws Exception {
        CloudHost.startPeers(CloudClientPeer.BTD, CloudHost.openInfo("{}"));
        CloudHost.initInCloud();
        AtomicReference<RoomInfo> room = new AtomicReference<>();
        // The room info, the client message and the archive info all travel through the client
        // peer asynchronously, so a single await covers all three.
        sdk.getRoomInfo(room::set);
        sdk.sendToClient("to client");
        MsgSdkManager.getInstance().setArchiveInfo("77/1128_u1");
        await(() -> room.get() != null && CloudClientPeer.received().contains("to client") && CloudClientPeer.archiveInfo() != null);
        assertEquals("room_9", room.get().getRtcRoomId());
        assertEquals(1280, room.get().getFrameWidth());
        assertEquals("77/1128_u1", CloudClientPeer.archiveInfo());

        // Starting the peers again with HMY and initing again switches the platform in the config,
        // and sendToClient then reaches the client on that path.
        CloudHost.startPeers(CloudClientPeer.HMY, CloudHost.openInfo("{}"));
        assertEquals(Result.SUCCESS.code, CloudHost.initInCloud().code);
        assertEquals("HMY", sdk.getSdkConfig().getPlatform());
        sdk.sendToClient("via hmy");
        await(() -> CloudClientPeer.received().contains("via hmy"));
    }

    @Test
    public void channelPairsAcksWithTheirRequestsAndAcksPushedCommands() throws Exception {
        CloudHost.startPeers(CloudClientPeer.BTD, CloudHost.openInfo("{}"));
        CloudHost.initInCloud();
        AtomicReference<Ack> ack = new AtomicReference<>();
        AtomicReference<WsChannelCmd> pushed = new AtomicReference<>();
        // The listener takes the open event and instructions starting with test_; replyAckBySelf
        // returns false, so the SDK sends the ack for pushed commands itself, which the peer then
        // records.
        WsChannelManager.inst().registerWsChannelListener(new WsChannelListener() {
            public List<String> listenEvents() { return Collections.singletonList("open"); }
            public boolean wantReceiveInst(String inst) { return inst.startsWith("test_"); }
            public boolean replyAckBySelf(WsChannelCmd cmd) { return false; }
            public void onMessageReceiveCmd(WsChannelCmd cmd) { pushed.set(cmd); }
            public void onMessageReceiveAck(Ack a) { ack.set(a); }
            public void onWsChannelStateChange(ConnectionState state, int code, ConnectionState previous) { }
        });
        // A test_ping request on the Open route; its ack must point back to this very object,
        // checked with assertSame.
        WsChannelCmd cmd = WsChannelCmd.create("open", "test_ping");
        cmd.putExtra("n", 1);
        WsChannelManager.inst().sendMsg(WsChannelRouter.Open, cmd);
        // The client pushes on the open channel: the peer has had the SDK's version report on it.
        await(() -> !WsChannelPeer.received("cloud_version_report").isEmpty());
        // test_push passes the listener's test_ filter, so onMessageReceiveCmd receives it with k
        // set to v in its extra.
        WsChannelPeer.send("test_push", "{}", "{\"k\":\"v\"}");
        await(() -> ack.get() != null && pushed.get() != null && !WsChannelPeer.received("ack").isEmpty());
        assertSame(cmd, ack.get().getReq());
        // The ack's code is read as a double with -1 as default, so a missing code would fail the
        // comparison with 0.
        assertEquals(0, (int) ack.get().getExtraDouble("code", -1));
        assertEquals("v", pushed.get().getExtraString("k"));
        // The SDK's ack must carry the pushed command's seq.
        assertEquals(pushed.get().getSeq(), WsChannelPeer.received("ack").get(0).get("seq").getAsString());
    }

    @Test
    public void gameExtraAndHostOnlineRetriesOnNotOnline() throws Exception {
        CloudHost.startPeers(CloudClientPeer.BTD, CloudHost.openInfo("{}"));
        CloudHost.initInCloud();
        // gameExtra sets the peer's answer to the game-extra query; the SDK hands on the level and
        // adds no code field.
        WsChannelPeer.gameExtra = "{\"level\":3}";
        AtomicReference<JSONObject> extra = new AtomicReference<>();
        sdk.getGameExtra(extra::set);
        await(() -> extra.get() != null);
        assertEquals(3, extra.get().getInt("level"));
        assertFalse(extra.get().has("code"));

        int before = WsChannelPeer.received("cloud_info_transmit").size();
        // With offlineAnswers 2, queryHostOnline sends three cloud_info_transmit queries before it
        // answers true; query_times counts from 0, so the third carries 2.
        WsChannelPeer.offlineAnswers.set(2);
        AtomicReference<Boolean> online = new AtomicReference<>();
        ((SceneCommon) SceneUtils.getScene(SceneCommon.class)).queryHostOnline(online::set);
        await(() -> online.get() != null);
        assertTrue(online.get());
        List<JsonObject> queries = WsChannelPeer.received("cloud_info_transmit");
        assertEquals(before + 3, queries.size());
        assertEquals(2, queries.get(before + 2).getAsJsonObject("extra").get("query_times").getAsInt());
    }

    /**
     * This package list replaces the class-level one, giving a sandbox in which the SDK was never
     * inited.
     */
    @Test
    @Config(instrumentedPackages = "example.beforeinit")
    public void beforeInitHostOnlineAnswersOfflineAndTheMiniApkTokenIsNull() {
        // A sandbox of its own: the SDK has neither its config nor a context yet.
        AtomicReference<Boolean> online = new AtomicReference<>();
        ((SceneCommon) SceneUtils.getScene(SceneCommon.class)).queryHostOnline(online::set);
        // The answer is FALSE and is read without await, so it comes back synchronously.
        assertEquals(Boolean.FALSE, online.get());
        // With no context yet, reading the mini APK token gives null.
        assertNull(SPUtils.getToken());
    }

    @Test
    public void configLoadOfAnUnknownPackageAnswersNull() throws Exception {
        CloudHost.startPeers(CloudClientPeer.BTD, CloudHost.openInfo("{}"));
        CloudHost.initInCloud();
        // Clearing the open platform's packages leaves the config request with no package, and
        // loadConfig calls back with null; a list is used because an AtomicReference could not
        // tell a null answer from no answer.
        OpenPlatformPeer.PACKAGES.clear();
        List<Object> loaded = new CopyOnWriteArrayList<>();
        ConfigHelper.loadConfig(loaded::add);
        await(() -> !loaded.isEmpty());
        assertNull(loaded.get(0));
    }

    @Test
    public void openInfoSwitchesTheHttpBaseAndHeaders() throws Exception {
        // With boe 1 and env ppe_x in the open info, the config request goes to the /boe path with
        // a Use-Sandbox header of 1, x-tt-env set to the env, and the token as query parameter.
        CloudHost.startPeers(CloudClientPeer.BTD, CloudHost.openInfo("{\"boe\":1,\"sub_channel\":\"qa_sandbox\",\"env\":\"ppe_x\"}"));
        assertEquals(Result.SUCCESS.code, CloudHost.initInCloud().code);
        List<RecordedRequest> requests = StandInServer.get().requests("/boe/open/local_game/config/get");
        await(() -> !requests.isEmpty());
        // The last recorded request is taken, in case the config was asked for more than once.
        RecordedRequest config = requests.get(requests.size() - 1);
        assertEquals("1", config.getHeader("Use-Sandbox"));
        assertEquals("ppe_x", config.getHeader("x-tt-env"));
        assertEquals(CloudHost.TOKEN, config.getRequestUrl().queryParameter("token"));
        // The channel's WebSocket handshake at WsChannelPeer.PATH carries the same x-tt-env
        // header.
        List<RecordedRequest> sockets = StandInServer.get().requests(WsChannelPeer.PATH);
        assertEquals("ppe_x", sockets.get(sockets.size() - 1).getHeader("x-tt-env"));
    }
}
