/*
 * Robolectric tests of the SDK's scenes (follow, push, account with archive, highlight, mini APK,
 * share, group, game room and multiplayer) after a full in-cloud init. Before each test a device
 * key pair is put in place and the mini APK device id is written to the preferences that SPUtils
 * reads. The client peer then gets a config-info JSON with orientation, open info, the public key,
 * that device id, the package name and an invite, and the SDK inits in the cloud. Each test
 * installs listeners that append strings to events and waits for the expected string with
 * awaitEvent. Fields on WsChannelPeer and OpenPlatformPeer choose what the peers answer.
 */
package com.bytedance.cloudplay.gamesdk.impl;

import static example.CloudHost.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.bytedance.cloudplay.gamesdk.api.ByteCloudGameSdk;
import com.bytedance.cloudplay.gamesdk.api.base.Result;
import com.bytedance.cloudplay.gamesdk.api.model.DownloadRequest;
import com.bytedance.cloudplay.gamesdk.api.scene.AccountScene;
import com.bytedance.cloudplay.gamesdk.api.scene.ArchiveScene;
import com.bytedance.cloudplay.gamesdk.api.scene.FollowScene;
import com.bytedance.cloudplay.gamesdk.api.scene.GameRoomScene;
import com.bytedance.cloudplay.gamesdk.api.scene.GroupScene;
import com.bytedance.cloudplay.gamesdk.api.scene.HighlightScene;
import com.bytedance.cloudplay.gamesdk.api.scene.MiniApkScene;
import com.bytedance.cloudplay.gamesdk.api.scene.MultiplayerScene;
import com.bytedance.cloudplay.gamesdk.api.scene.PushScene;
import com.bytedance.cloudplay.gamesdk.api.scene.ShareScene;
import com.bytedance.cloudplay.gamesdk.api.util.SPUtils;
import com.bytedance.cloudplay.gamesdk.impl.config.ConfigHelper;
import com.bytedance.cloudplay.gamesdk.impl.utils.SecUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.MockResponse;
import standin.CloudClientPeer;
import standin.DeviceKeyStore;
import standin.ObjectStorageServer;
import standin.OpenPlatformPeer;
import standin.StandInServer;
import standin.WsChannelPeer;

import example.CloudHost;

/**
 * shadows registers FileDecodingBitmapFactory for every test in this class, on top of
 * Robolectric's own shadows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = CloudHost.SANDBOX, shadows = ScenesIITest.FileDecodingBitmapFactory.class)
public class ScenesIITest {
    /** Robolectric's decodeFile leaves outMimeType unset; the device's reads it from the file as decodeStream does. */
    @Implements(BitmapFactory.class)
    public static class FileDecodingBitmapFactory extends ShadowBitmapFactory {
        /**
         * Decoding goes through decodeStream with the caller's options, so the fields decodeStream
         * fills, such as outMimeType, are set; a path that cannot be opened gives null.
         */
        @Implementation
        protected static Bitmap decodeFile(String path, BitmapFactory.Options options) {
            try (InputStream in = new FileInputStream(path)) {
                return BitmapFactory.decodeStream(in, null, options);
            } catch (IOException e) {
                return null;
            }
        }
    }

    /**
     * The same id is written to the preferences and sent in the config info, so the two agree.
     */
    private static final String MINI_APK_DID = "d_77";

    private final ByteCloudGameSdk sdk = ByteCloudGameSdk.inst();
    /**
     * Listener callbacks may run on other threads, so a copy-on-write list lets awaitEvent poll it
     * safely while they append.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();

    /** The game in the cloud; the mini APK's host has made its key pair and wrote its device id. */
    @Before
    public void initInTheCloud() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        DeviceKeyStore.install();
        // A key pair is generated only while SecUtil has no public key, so one made by an earlier
        // test is reused.
        if (SecUtil.getPublicKey() == null) {
            SecUtil.genKeyPair(app);
        }
        Field prefs = SPUtils.class.getDeclaredField("miniapk_sp");
        prefs.setAccessible(true);
        // Clearing SPUtils' static preferences field makes it read this test's application rather
        // than the first one it saw.
        prefs.set(null, null);
        app.getSharedPreferences("miniapk_sp", Context.MODE_PRIVATE).edit().putString("mini_apk_did", MINI_APK_DID).commit();

        String openInfo = CloudHost.openInfo("{\"network_detect_switch\":false}");
        CloudHost.startPeers(CloudClientPeer.BTD, openInfo);
        // The public key is sent as Base64 without line breaks; invited_info is a JSON string
        // whose link_room_id the game room test reads back.
        CloudClientPeer.setConfigInfo(new JSONObject().put("orientation", 2).put("cloud_game_open_info", openInfo)
                .put("public_key", Base64.encodeToString(SecUtil.getPublicKey().getEncoded(), Base64.NO_WRAP))
                .put("mini_apk_did", MINI_APK_DID).put("mini_apk_package_name", app.getPackageName())
                .put("invited_info", "{\"inviter\":\"u_7\",\"link_room_id\":\"r_3\"}").toString());
        assertEquals(Result.SUCCESS.code, CloudHost.initInCloud().code);
    }

    @After
    public void destroy() {
        sdk.destroy();
    }

    /**
     * Blocks through CloudHost.await until a listener has added exactly this string.
     */
    private void awaitEvent(String event) {
        await(() -> events.contains(event));
    }

    @Test
    public void followStateIsCheckedAndFollowReportsWhetherTheUserNowFollows() {
        FollowScene follow = sdk.getScene(FollowScene.class);
        follow.setSceneListener((result, isFollow) -> events.add("follow " + result.code + " " + isFollow));
        follow.checkFollowHostUser(followed -> events.add("check " + followed));
        awaitEvent("check false");

        // followCode picks the peer's answer to follow: CANCEL gives follow 2 false, then 0 gives
        // follow 0 true, and a fresh check then reports true.
        WsChannelPeer.followCode = Result.CANCEL.code;
        follow.followHostUser();
        awaitEvent("follow 2 false");
        WsChannelPeer.followCode = 0;
        follow.followHostUser();
        awaitEvent("follow 0 true");
        follow.checkFollowHostUser(followed -> events.add("check " + followed));
        awaitEvent("check true");
    }

    @Test
    public void pushedDownloadIsReportedWithItsRequestOrRefused() {
        PushScene push = sdk.getScene(PushScene.class);
        push.setSceneListener((result, request) -> events.add(result.code + " " + request.getDownloadId() + " " + request.getUrl()));
        DownloadRequest request = new DownloadRequest();
        request.setUrl("https://apps.example/game.apk");
        push.push(request);
        // The awaited string uses the request's own download id and url, so the listener must hand
        // back the very request that was pushed.
        awaitEvent("0 " + request.getDownloadId() + " https://apps.example/game.apk");

        // downloadCode makes the peer refuse, and the listener gets PUSH_TO_CLIENT_FAIL together
        // with the same request.
        WsChannelPeer.downloadCode = Result.PUSH_TO_CLIENT_FAIL.code;
        push.push(request);
        awaitEvent(Result.PUSH_TO_CLIENT_FAIL.code + " " + request.getDownloadId() + " https://apps.example/game.apk");
    }

    @Test
    public void archiveKeyOfPackageAppAndUserReachesTheMessageSdk() {
        AccountScene account = sdk.getScene(AccountScene.class);
        account.setSceneListener(new AccountScene.SceneListener() {
            @Override
            public void onCheckTokenResult(Result result, String token, Map<String, ?> extra) {
                events.add("auth " + result.code);
            }
        });
        account.requestAuthToken();
        awaitEvent("auth 0");
        // The archive key needs both a successful auth and a user id in the config, so both are
        // waited for before initArchiveConfig.
        await(() -> ConfigHelper.getConfig() != null && ConfigHelper.getConfig().getUserId() != null);

        sdk.getScene(ArchiveScene.class).initArchiveConfig();
        // The expected key joins 77, the config's app id and WsChannelPeer.userId as
        // 77/appId_userId, and initArchiveConfig must pass it to the client peer as archive info.
        String key = "77/" + ConfigHelper.getConfig().getAppId() + "_" + WsChannelPeer.userId;
        await(() -> key.equals(CloudClientPeer.archiveInfo()));
    }

    @Test
    public void highlightIsUploadedAndPublishedOrRefused() throws Exception {
        // A 1280x720 cover and a 1920x1080 picture pass the rules, while the 1000x1000 square
        // cover below is refused.
        File cover = png("cover", 1280, 720);
        File picture = png("picture", 1920, 1080);
        HighlightScene highlight = sdk.getScene(HighlightScene.class);
        highlight.setSceneListener(code -> events.add(code.name()));
        HighlightScene.HighlightTextInfo text = new HighlightScene.HighlightTextInfo();
        text.title = "Boss down";
        text.topics = new String[]{"boss", "raid"};
        // This first publish carries an anchor, whose icon later shows up as a .png in the
        // published extra.
        highlight.publishHighlight(cover.getPath(), new String[]{picture.getPath()}, null, text, new HighlightScene.HighlightAnchor());
        // A second publish while the first runs is refused, and the first still reports.
        highlight.publishHighlight(cover.getPath(), new String[]{picture.getPath()}, null, text, null);
        // FREQUENT comes from the second publish and SUCCESS from the first; each only needs to
        // appear in events.
        awaitEvent("FREQUENT");
        awaitEvent("SUCCESS");

        // picture_files lists the cover first and then the pictures, each an object key in the
        // highlight bucket that holds the uploaded bytes.
        JsonObject published = OpenPlatformPeer.HIGHLIGHTS.get(0);
        JsonArray files = published.getAsJsonArray("picture_files");
        assertEquals(2, files.size());
        assertArrayEquals(Files.readAllBytes(cover.toPath()), ObjectStorageServer.object(OpenPlatformPeer.HIGHLIGHT_BUCKET, files.get(0).getAsString()));
        assertArrayEquals(Files.readAllBytes(picture.toPath()), ObjectStorageServer.object(OpenPlatformPeer.HIGHLIGHT_BUCKET, files.get(1).getAsString()));
        // extra is itself a JSON string inside the record, so it is parsed a second time.
        JsonObject extra = JsonParser.parseString(published.get("extra").getAsString()).getAsJsonObject();
        assertEquals("Boss down", extra.getAsJsonObject("textInfo").get("title").getAsString());
        assertTrue(extra.getAsJsonObject("anchor").get("icon").getAsString().endsWith(".png"));

        events.clear();
        // The square cover fails the rules.
        highlight.publishHighlight(png("square", 1000, 1000).getPath(), new String[]{picture.getPath()}, null, text, null);
        awaitEvent("RULES_CHECK_FAIL");
        // Four topics fail the rules where two passed.
        text.topics = new String[]{"a", "b", "c", "d"};
        events.clear();
        highlight.publishHighlight(cover.getPath(), new String[]{picture.getPath()}, null, text, null);
        awaitEvent("RULES_CHECK_FAIL");
        // Neither refused publish reached the open platform, so there is still exactly one
        // highlight.
        assertEquals(1, OpenPlatformPeer.HIGHLIGHTS.size());
    }

    /**
     * Writes an all-black RGB PNG of the given size to a temp file that is deleted when the JVM
     * exits.
     */
    private static File png(String name, int width, int height) throws Exception {
        File file = File.createTempFile(name, ".png");
        file.deleteOnExit();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    @Test
    public void miniApkLoginStateSavedInTheCloudIsReadBackByTheMiniApk() {
        byte[] state = "{\"open_id\":\"o_1\",\"token\":\"t_9\"}".getBytes();
        MiniApkScene miniApk = sdk.getScene(MiniApkScene.class);
        // saveData stores the bytes as login info at the open platform, and getData must return
        // them byte for byte.
        miniApk.saveData(state);
        await(() -> !OpenPlatformPeer.LOGIN_INFO.isEmpty());

        AtomicReference<byte[]> loaded = new AtomicReference<>();
        miniApk.getData(loaded::set);
        await(() -> loaded.get() != null);
        assertArrayEquals(state, loaded.get());

        // A success without login_info for the device is answered too, with null.
        StandInServer.get().route(OpenPlatformPeer.CONFIG, request -> new MockResponse().setBody("{\"code\":0,\"message\":\"success\",\"data\":{}}"));
        // A list is used here because an AtomicReference could not tell the null answer from no
        // answer yet.
        List<byte[]> answers = new CopyOnWriteArrayList<>();
        miniApk.getData(answers::add);
        await(() -> !answers.isEmpty());
        assertNull(answers.get(0));
    }

    @Test
    public void shareGroupAndRoomAskTheHostApp() throws Exception {
        ShareScene share = sdk.getScene(ShareScene.class);
        share.setSceneListener(result -> events.add("share " + result.code));
        share.share();
        awaitEvent("share 0");
        // HOST_FUNC_CODES sets the host's answer for each function, so the next share reports
        // CANCEL, code 2.
        WsChannelPeer.HOST_FUNC_CODES.put("share", Result.CANCEL.code);
        share.share();
        awaitEvent("share 2");

        GroupScene group = sdk.getScene(GroupScene.class);
        group.setSceneListener(result -> events.add("group " + result.code));
        group.joinGroup();
        awaitEvent("group 0");

        GameRoomScene room = sdk.getScene(GameRoomScene.class);
        room.setSceneListener(new GameRoomScene.SceneListener() {
            public void onInviteResult(Result result) { events.add("invite " + result.code); }
            public void onGameStateResult(Result result, int gameStatus) { events.add("state " + result.code + " " + gameStatus); }
        });
        // getInvitedInfo answers synchronously from the invited_info sent in initInTheCloud.
        assertEquals("r_3", room.getInvitedInfo().getString("link_room_id"));
        room.invite("https://game.example/room/r_3", "Join my room");
        awaitEvent("invite 0");
        // The game status set on the peer comes back in onGameStateResult.
        WsChannelPeer.gameStatus = 2;
        room.reportGameState();
        awaitEvent("state 0 2");
        // The invite goes out as a cloud_info_transmit command whose func_name in comm_param is
        // game_room, and its extra must carry the invite text.
        JsonObject invite = WsChannelPeer.received("cloud_info_transmit").stream()
                .filter(cmd -> "game_room".equals(cmd.getAsJsonObject("comm_param").get("func_name").getAsString()))
                .findFirst().get();
        assertEquals("Join my room", invite.getAsJsonObject("extra").get("invite_text").getAsString());
    }

    @Test
    public void multiplayerRoomJoinsTalksAndQuits() {
        MultiplayerScene room = sdk.getScene(MultiplayerScene.class);
        room.setSceneListener(new MultiplayerScene.SceneListener() {
            public void onGameStart(List<String> users) { events.add("start " + users); }
            public void onSendCustomMessageResult(Result result, String msg) { events.add("sent " + result.code + " " + msg); }
            public void onReceiveCustomMessage(int roomIndex, String msg, String uid) { events.add("got " + roomIndex + " " + msg + " " + uid); }
            public void onQueryRoomInfoResult(int roomIndex, Result result, String info) { events.add("room " + roomIndex + " " + result.code + " " + info); }
            public void onPlayerInput(MultiplayerScene.InputEventResponse response) { events.add("input " + response.roomIndex + " " + response.input); }
            public void onPlayerOperate(int roomIndex, String action) { events.add("operate " + roomIndex + " " + action); }
            public void onPlayerExit(int roomIndex, String uid, Result result) { events.add("exit " + roomIndex + " " + uid + " " + result.code); }
            public void onPlayerJoin(int roomIndex, String uid, Result result) { events.add("join " + roomIndex + " " + uid + " " + result.code); }
        });
        // init returns true synchronously, and the join of u_1001 and the game start follow as
        // events.
        assertTrue(room.init(2, 0));
        awaitEvent("join 0 u_1001 0");
        awaitEvent("start [u_1001]");

        // Room index 1 answers with its info JSON; index 5 is unknown and gets
        // MULTIPLAYER_ROOM_INFO_NOT_FOUND with null info.
        room.queryRoomInfo(1);
        awaitEvent("room 1 0 {\"room_index\":1,\"users\":[\"u_1001\"]}");
        room.queryRoomInfo(5);
        awaitEvent("room 5 " + Result.MULTIPLAYER_ROOM_INFO_NOT_FOUND.code + " null");

        // sendCustomMessage returns an id at once, while the send result and the message echoed
        // from u_1001 arrive later as events.
        String id = room.sendCustomMessage(0, "ready");
        assertNotEquals(null, id);
        awaitEvent("sent 0 ready");
        awaitEvent("got 0 ready u_1001");
        // A focus input with command 1 and text hello, sent for room 1, comes back as player input
        // for room 1 with that text.
        MultiplayerScene.InputEventRequest focus = new MultiplayerScene.InputEventRequest();
        focus.command = 1;
        focus.currentText = "hello";
        room.sendFocusEvent(1, focus);
        awaitEvent("input 1 hello");
        // The pod quit is answered with u_1001 exiting room 0.
        room.sendPodQuit();
        awaitEvent("exit 0 u_1001 0");
    }
}
