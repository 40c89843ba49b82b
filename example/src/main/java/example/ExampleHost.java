package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.bytedance.retrofit2.Retrofit;
import com.bytedance.thanos.common.ThanosEnv;
import com.bytedance.thanos.hunter.HunterConfig;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.module.push.api.IPushService;
import com.bytedance.ttgame.module.push.api.PushConfig;
import com.bytedance.ttgame.tob.cloudgame.PluginApplication;
import com.bytedance.ttgame.tob.common.host.base.api.applog.IAppLogService;
import com.bytedance.ttgame.tob.common.host.base.api.core.CoreDataService;
import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService;
import com.bytedance.ttgame.tob.common.host.base.api.core.IPluginContext;
import com.bytedance.ttgame.tob.common.host.base.api.core.PluginContext;
import com.bytedance.ttgame.tob.common.host.base.api.service.AbsOptionalService;
import com.bytedance.ttgame.tob.common.host.framework.cache.SettingsJsonParser;
import com.bytedance.ttgame.tob.common.host.framework.lifecycle.ActivityLifecycleManager;
import com.bytedance.ttgame.tob.common.host.framework.lifecycle.AppLifecycleManager;
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofitService;
import com.bytedance.ttgame.tob.common.host.framework.network.RetrofitService;
import com.bytedance.ttgame.tob.common.host.framework.network.settings.NetworkSettingsConfig;
import com.bytedance.ttgame.tob.framework.service.annotation.IService;
import com.bytedance.ttgame.tob.framework.service.common.ModuleRegister__zeus_cloudgame_plugin;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.applog.api.AppLogSink;
import com.bytedance.ttgame.tob.optional.applog.api.IAppLogInitService;
import com.bytedance.ttgame.tob.optional.union.UnionService;
import com.bytedance.ttgame.tob.optional.union.api.IUnionService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;

import kotlin.Unit;
import standin.CloudClientPeer;
import standin.CloudGameServers;
import standin.GameSdkServers;
import standin.PluginServers;
import standin.StandInServer;

/**
 * Plays the plug-in framework and the host app for the cloud-game plug-in, under Robolectric.
 * The plug-in keeps its state for the process, so the plug-in is started once per process (per
 * Robolectric sandbox) with the settings of the first call; later calls only hand the plug-in the
 * current test's application and a fresh host activity.
 */
public final class ExampleHost {
    /** Host settings the plug-in reads at start. */
    public static final class Setup {
        /** Setting name to its JSON text (SettingsJsonParser). */
        public final Map<String, String> settings = new TreeMap<>();
        public String osdkType = "Android_GameId";
        /**
         * The same id goes to the core data service's config, the game SDK's app_id and
         * channel_config, and the aid common param of HTTP calls.
         */
        public String appId = "246810";
        /** The cloud the game runs in (CloudClientPeer.HMY / BTD); null: not in the cloud. */
        public String cloudPlatform = CloudClientPeer.BTD;

        /**
         * Returns this so calls can chain; a second call with the same name replaces the earlier
         * JSON because settings is a map.
         */
        public Setup setting(String name, String json) {
            settings.put(name, json);
            return this;
        }
    }

    /** The extra the cloud hands the game beside its open info (launch scene, host-platform params). */
    private static final Map<String, Object> CLOUD_EXTRA = new TreeMap<>(Map.of(
            "launch_scene", "feed", "cpExtra", "{\"cp\":\"x1\"}", "gamecp_action_id", "act_77",
            "gamecp_room_id", "room_5", "gamecp_support_authorize", "1", "gamecp_host_app_id", "1128",
            "gamecp_non_privacy_common_extra", "biz_9", "cg_log_extra", "{\"link_id\":\"lk_3\",\"cg_gameid\":\"g_42\"}",
            "device_info", "{\"res\":\"1920*1080\",\"ip\":\"10.0.0.8\",\"app_version\":\"28.6.0\"}"));

    /**
     * Process-wide host services: startPlugin registers them once, and tests read what they
     * recorded (CORE.events, CORE.runningCloud, APP_LOG.events) through these fields.
     */
    public static final CoreDataService CORE = new CoreDataService();
    public static final AppLogSink APP_LOG = new AppLogSink();
    public static final RetrofitService HTTP = new RetrofitService();
    public static final PluginContext PLUGIN_CONTEXT = new PluginContext();
    /** The sign-in's account of the cloud's platform token (an adult, new user, no anti-addiction). */
    public static final PluginServers.Account ACCOUNT = new PluginServers.Account(1001, 1, true, false);

    /**
     * The host made by the first start in this process; every later start returns it, and only
     * start, which is synchronized, reads or writes it.
     */
    private static ExampleHost started;

    public final Setup setup;
    public final StandInServer server;
    /** What the host's init callback was answered (after the registered init interceptors). */
    public volatile Boolean initOk;
    public volatile String initMsg;
    /**
     * Opened once by the init callback; startPlugin waits on it, pumping the main looper, so that
     * onInit never runs before the interceptors have answered.
     */
    private final CountDownLatch initAnswered = new CountDownLatch(1);
    /** The current test's host activity (top activity). */
    public Activity activity;

    private ExampleHost(Setup setup) {
        this.setup = setup;
        this.server = PluginServers.start();
        CloudGameServers.start();
    }

    /** The default host: plug-in not in pre-start, traces on. */
    public static ExampleHost start() {
        // Empty settings, osdkType Android_GameId, appId 246810 and cloud platform BTD.
        return start(new Setup());
    }

    /**
     * The one host setup: attaches PluginApplication, registers the services of the plug-in's module
     * register, runs onPrepare, the registered init interceptors with a host activity, then onInit.
     */
    public static synchronized ExampleHost start(Setup setup) {
        Application app = RuntimeEnvironment.getApplication();
        // Only the settings maps are compared: a later Setup that differs only in osdkType, appId
        // or cloudPlatform passes, the plug-in keeps the first values, and startGameSdk below uses
        // the later appId.
        if (started != null && !started.setup.settings.equals(setup.settings)) {
            throw new IllegalStateException("this process started the plug-in with other settings; use another sandbox");
        }
        // Robolectric can hand each test a new Application, so the app context and lifecycle
        // registrations are refreshed on every call, not only at first start.
        CORE.appContext = app;
        ActivityLifecycleManager.getInstance().register(app);
        AppLifecycleManager.getInstance().register(app);
        ExampleHost host = started;
        if (host == null) {
            host = new ExampleHost(setup);
            host.startPlugin(app);
            started = host;
        }
        // A new activity on every call; it becomes the activity the test's dialogs and SDK calls
        // use.
        host.activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Runs on every call, so the game SDK is set up again against the current application and
        // GameSdkServers.start is called again.
        startGameSdk(app, setup);
        return host;
    }

    private void startPlugin(Application app) {
        // Host settings, pointed at this machine.
        setup.settings.forEach(SettingsJsonParser::put);
        NetworkSettingsConfig.getInstance().setCloudDomain(server.url("/"));
        HTTP.overrideHost("mock-token.example", server.url("/"));
        HTTP.overrideHost("gms-api.example", server.url("/"));
        CORE.osdkType = setup.osdkType;
        CORE.config.appId = setup.appId;
        // The peers and the issued token must exist before the plug-in attaches and its services
        // start.
        startPeers(setup);

        // The plug-in framework loads the plug-in's application.
        new PluginApplication().attachBaseContext(app);

        // The host's services, then the plug-in's.
        ServiceManager.reset();
        ServiceManager.registerService(ICoreDataService.class, CORE);
        ServiceManager.registerService(IPluginContext.class, PLUGIN_CONTEXT);
        ServiceManager.registerService(IRetrofitService.class, HTTP);
        ServiceManager.registerService(IAppLogService.class, APP_LOG);
        ServiceManager.registerService(IAppLogInitService.class, APP_LOG);
        ServiceManager.registerModule(new ModuleRegister__zeus_cloudgame_plugin());

        // Every lifecycle service is cast to AbsOptionalService; one that does not extend it would
        // throw ClassCastException here.
        for (Class<? extends IService> api : ServiceManager.getLifecycleServices()) {
            ((AbsOptionalService) ServiceManager.getService(api)).onPrepare(app);
        }
        // A separate activity only for the init interceptors, distinct from the one start later
        // stores in activity.
        Activity hostActivity = Robolectric.buildActivity(Activity.class).setup().get();
        // The callback is a Kotlin function type, hence the Unit.INSTANCE return.
        PLUGIN_CONTEXT.runInitInterceptors(hostActivity, (ok, msg) -> {
            initOk = ok;
            initMsg = msg;
            initAnswered.countDown();
            return Unit.INSTANCE;
        });
        // Throws AssertionError if the interceptors have not answered within 30 s.
        await(initAnswered);
        for (Class<? extends IService> api : ServiceManager.getLifecycleServices()) {
            ((AbsOptionalService) ServiceManager.getService(api)).onInit(app);
        }
        // Runs main-thread work that onInit posted, so the plug-in is settled when start returns.
        idleMain();
    }

    /**
     * The game SDK's core as the game starts it beside the host: its app context, its settings
     * pointed at the stand-in servers, the Union account SDK among the host's services, app id and
     * channel, the common params of the HTTP calls that ask for them, the passport host, the
     * hot-update hunter server and push with the game's push config.
     */
    public static void startGameSdk(Application app, Setup setup) {
        StandInServer server = GameSdkServers.start();
        ModuleManager.INSTANCE.init(app);
        ModuleManager.settings.put("account_gsdk_url", server.url("/"));
        ModuleManager.settings.put("account_bsdk_url", server.url("/"));
        ModuleManager.settings.put("order_status_url", server.url(GameSdkServers.ORDER_STATUS));
        ModuleManager.settings.put("sms_template_id", 1001);
        // aw_client_key here is the same key added to the cloud client's CLIENT_KEYS on the next
        // line and passed by the example's cloudAuthorize.
        ModuleManager.settings.put("channel_config", Map.of("app_id", setup.appId, "aweme_platform_key", "aw_client_key",
                "scope", List.of("video.list"), "optional_scope_selected", List.of("mobile")));
        CloudClientPeer.CLIENT_KEYS.add("aw_client_key");
        // Registered only when absent, so repeated starts keep the first UnionService.
        if (ServiceManager.getService(IUnionService.class) == null) {
            ServiceManager.registerService(IUnionService.class, new UnionService());
        }
        ModuleManager.settings.put("app_id", setup.appId);
        ModuleManager.settings.put("channel", "example");
        ModuleManager.settings.put("passport_host", server.url("/passport/"));
        // aid and channel join the common params of HTTP calls that ask for them, matching the
        // app_id and channel settings above.
        Retrofit.COMMON_PARAMS.put("aid", setup.appId);
        Retrofit.COMMON_PARAMS.put("channel", "example");
        ThanosEnv.context = app;
        HunterConfig.getInstance().setChannel("example");
        HunterConfig.getInstance().setServerUrl(server.url(""));
        PushConfig push = new PushConfig();
        push.settings.put("sender", "example");
        ModuleManager.INSTANCE.getService(IPushService.class).start(app, push);
    }

    /** The cloud client, the websocket and open-platform peers of the SDK, and the game's token known to the sign-in. */
    private static void startPeers(Setup setup) {
        try {
            // The same open info goes to CloudHost.startPeers and, below, under
            // cloud_game_open_info in the config handed to the cloud client.
            CloudHost.startPeers(setup.cloudPlatform, CloudHost.openInfo("{}"));
            // The map constructor copies every CLOUD_EXTRA entry as a top-level key, then
            // orientation 2 is added beside them.
            JSONObject config = new JSONObject(CLOUD_EXTRA).put("orientation", 2)
                    .put("cloud_game_open_info", CloudHost.openInfo("{}"));
            CloudClientPeer.setConfigInfo(config.toString());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        PluginServers.issue(CloudHost.TOKEN, ACCOUNT);
    }

    public static <T> T service(Class<T> api) {
        return ServiceManager.getService(api);
    }

    /** Runs the main looper until the latch is open (30 s at most). */
    public static void await(CountDownLatch latch) {
        // Open means a count of zero; the latch is never waited on directly, so the main looper
        // keeps running meanwhile.
        await(() -> latch.getCount() == 0);
    }

    /** Runs the main looper until the condition holds (30 s at most). */
    public static void await(BooleanSupplier done) {
        // This latch is never counted down; awaiting it serves as an interruptible 5 ms sleep
        // between looper passes.
        CountDownLatch never = new CountDownLatch(1);
        // Deadline is now plus 30,000,000,000 ns; a condition true at entry returns after one idle
        // without sleeping.
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(30);
        while (!done.getAsBoolean()) {
            // The deadline is checked before each pass, so a condition that is still false after
            // 30 s fails even if one more pass would have made it true.
            if (System.nanoTime() > end) {
                throw new AssertionError("timed out waiting");
            }
            idleMain();
            try {
                never.await(5, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                // Restores the interrupt flag before failing so callers can still see the
                // interrupt.
                Thread.currentThread().interrupt();
                throw new AssertionError(e);
            }
        }
        // One more pass after the condition holds runs work posted by the step that made it true.
        idleMain();
    }

    public static void idleMain() {
        // Runs every task already due on the main looper, which Robolectric's paused looper leaves
        // queued until idled.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
