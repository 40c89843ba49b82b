package example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bytedance.cloudplay.gamesdk.api.ByteCloudGameSdk;
import com.bytedance.cloudplay.gamesdk.api.base.Result;
import com.bytedance.cloudplay.gamesdk.impl.base.Api;
import com.bytedance.cloudplay.gamesdk.impl.ws.WsChannelManager;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import standin.CloudClientPeer;
import standin.OpenPlatformPeer;
import standin.StandInServer;
import standin.WsChannelPeer;

/**
 * The game's side of the SDK tests: the peers started on 127.0.0.1, the SDK pointed at them, and
 * the init a game in the cloud makes.
 */
public final class CloudHost {
    /**
     * SDK tests run in their own Robolectric sandbox (another instrumentation config): the SDK is
     * process-wide, and the plug-in tests keep theirs started.
     */
    public static final String SANDBOX = "standin";
    /**
     * The token field of openInfo, and the access token tests expect after a token request.
     */
    public static final String TOKEN = "tok_1001";
    public static final String GAME_ID = "com.example.cloudgame";
    public static final String ROOM_INFO = "{\"rtc_room_id\":\"room_9\",\"frame_width\":1280,\"rotation\":90}";

    private CloudHost() {
    }

    /** The open info the cloud hands the game, with extra fields merged in. */
    public static String openInfo(String extraFields) throws Exception {
        // Base open info; a key in extraFields replaces the base value, so
        // openInfo("{\"token\":\"x\"}") gives a token of x.
        JSONObject info = new JSONObject("{\"boe\":0,\"cloud_device_id\":\"5001\",\"game_id\":\"" + GAME_ID + "\","
                + "\"sub_channel\":\"official\",\"token\":\"" + TOKEN + "\",\"log_id\":\"log_1\",\"app_id\":\"1128\","
                + "\"app_version\":\"28600000\",\"network_detect_gap\":20}");
        JSONObject extra = new JSONObject(extraFields);
        for (java.util.Iterator<String> keys = extra.keys(); keys.hasNext(); ) {
            String key = keys.next();
            info.put(key, extra.get(key));
        }
        return info.toString();
    }

    /** Starts the peers with the game in the given platform's cloud (null: not in the cloud). */
    public static void startPeers(String platform, String openInfo) throws Exception {
        // Peers are reset before starting so that requests and state from a previous test are not
        // counted.
        CloudClientPeer.reset();
        WsChannelPeer.reset();
        OpenPlatformPeer.reset();
        Api.setBaseUrl(OpenPlatformPeer.start(), StandInServer.get().url("/boe"));
        WsChannelManager.setWsChannelUrls(Collections.singletonList(WsChannelPeer.start()));
        CloudClientPeer.start(platform);
        // The open info is stored as a string inside the config, under cloud_game_open_info, next
        // to orientation 2 and the device info.
        JSONObject config = new JSONObject().put("orientation", 2).put("cloud_game_open_info", openInfo)
                .put("device_info", "{\"click_id\":\"c1\"}");
        CloudClientPeer.setConfigInfo(config.toString());
        CloudClientPeer.setRoomInfo(ROOM_INFO);
        // The open platform peer maps the game id to 77.
        OpenPlatformPeer.PACKAGES.put(GAME_ID, 77L);
    }

    /**
     * Blocks, by pumping the main looper, until the SDK answers initEnv, and returns that answer.
     */
    public static Result initEnv() {
        AtomicReference<Result> result = new AtomicReference<>();
        ByteCloudGameSdk.inst().initEnv(RuntimeEnvironment.getApplication(), "15005 _ 1", result::set);
        await(() -> result.get() != null);
        return result.get();
    }

    /** initEnv, then initCloudScene with the plug-in's app id; the scene init's answer. */
    public static Result initInCloud() {
        Result env = initEnv();
        // A failed environment init is returned as is, and the scene init is not attempted.
        if (!env.isSuccess()) {
            return env;
        }
        AtomicReference<Result> result = new AtomicReference<>();
        ByteCloudGameSdk.inst().initCloudScene("15005", result::set);
        await(() -> result.get() != null);
        return result.get();
    }

    /**
     * Runs the main looper, its clock moving on as much as real time does (so a timeout of the SDK
     * runs no sooner than it would on a device), until the condition holds (30 s at most).
     */
    public static void await(BooleanSupplier done) {
        // The latch is never counted down, so each wait is a 5 ms pause.
        CountDownLatch never = new CountDownLatch(1);
        long last = System.nanoTime();
        long end = last + Duration.ofSeconds(30).toNanos();
        while (!done.getAsBoolean()) {
            long now = System.nanoTime();
            if (now > end) {
                throw new AssertionError("timed out waiting");
            }
            // The looper clock moves by the real time elapsed since the last pass; if 7 ms passed,
            // tasks due within those 7 ms run now.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(now - last));
            last = now;
            try {
                never.await(5, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Once the condition holds, tasks already due are run, so work posted alongside the
        // awaited callback has finished before the caller continues.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
