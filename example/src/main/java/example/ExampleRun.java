/*
 * Runs the whole example as one Robolectric test: ExampleHost.start starts the plug-in, then run
 * calls the plug-in's cloud-game service, gameModules the game SDK's modules and osdkAndLink its
 * cloud-game and link services. Each asynchronous call stores its answer in an AtomicReference
 * from its callback, and ExampleHost.await pumps the main looper until that reference is set, so
 * calls run strictly one after another. Results are printed, never asserted; a call that never
 * answers fails the run after 30 s.
 */
package example;

import android.widget.TextView;

import com.bytedance.push.PushSdk;
import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.module.account.link.ILinkService;
import com.bytedance.ttgame.module.account.link.ScopeInfo;
import com.bytedance.ttgame.module.account.passport.AccountConfigImpl;
import com.bytedance.ttgame.module.account.passport.IBdTuringService;
import com.bytedance.ttgame.module.compliance.api.realname.IRealNameService;
import com.bytedance.ttgame.module.database.api.IDatabaseService;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.module.osdk.api.pojo.CloudAuthorizeResult;
import com.bytedance.ttgame.module.rating.api.IRatingService;
import com.bytedance.ttgame.module.rating.impl.R;
import com.bytedance.ttgame.module.thanos.api.IThanosService;
import com.bytedance.ttgame.module.upgrade.api.IUpgradeService;
import com.bytedance.ttgame.rocketapi.account.IAccountCallback;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;
import com.ss.android.account.dbtring.TuringService;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.module.osdk.api.IOSDKCloudGameService;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.cloudgame.api.bean.CloudGameAuthResponse;
import com.bytedance.ttgame.tob.optional.cloudgame.api.bean.CloudGamePayInfo;
import com.bytedance.ttgame.tob.optional.cloudgame.api.bean.CloudGamePayResult;
import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.CloudGameCallback;
import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.CloudGameLoginInfo;
import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.GameCustomMessage;
import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.MessageCallback;
import com.bytedance.ttgame.tob.optional.cloudgame.api.service.ICloudGameInnerService;
import com.bytedance.ttgame.tob.optional.cloudgame.api.service.ICloudGameService;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Function;

import standin.CloudClientPeer;
import standin.CloudGameServers;
import standin.GameSdkServers;
import standin.PluginServers;

/** The example: the host starts the plug-in, then the game makes its calls; each answer is printed. */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {
    private static void print(String call, Object answer) {
        // Every line starts with » and reads "call -> answer" so the output can be scanned.
        System.out.println("» " + call + " -> " + answer);
    }

    /** A callback's one answer, as text. */
    private static final class Answer<T> implements MessageCallback, CloudGameCallback<T> {
        /**
         * Null until a callback fires; each later callback overwrites it, so await returns
         * whichever answer is there once the first one arrives.
         */
        private final AtomicReference<String> text = new AtomicReference<>();

        public void onSuccess() {
            text.set("success");
        }

        public void onSuccess(T result) {
            // An auth response is shown as its auth code; any other result by its toString.
            text.set("success " + (result instanceof CloudGameAuthResponse ? ((CloudGameAuthResponse) result).getAuthCode() : result));
        }

        public void onFail(int code, String message) {
            text.set(code + ", " + message);
        }

        /**
         * Pumps the main looper until any of the three callbacks has set text, failing after 30 s.
         */
        String await() {
            ExampleHost.await(() -> text.get() != null);
            return text.get();
        }
    }

    @Test
    public void run() {
        ExampleHost host = ExampleHost.start();
        // Lists each activity stub with the activities mapped to it.
        ZeusTransformUtils.ACTIVITY_STUBS.forEach((stub, activities) -> print("stub " + stub, Arrays.toString(activities)));
        // Each lifecycle service API with the class registered for it after the module register
        // ran.
        for (Class<?> api : ServiceManager.getLifecycleServices()) {
            print("service " + api.getSimpleName(), ServiceManager.getService(api).getClass().getName());
        }
        // Set by the init callback in ExampleHost.startPlugin, which waited for it.
        print("host init callback (init interceptor)", host.initOk + ", " + host.initMsg);
        print("running cloud pushed to the host", ExampleHost.CORE.runningCloud);
        print("host events", ExampleHost.CORE.events);

        ICloudGameService cloud = ExampleHost.service(ICloudGameService.class);
        print("isRunningCloud()", cloud.isRunningCloud());
        print("getRiskControlInfo()", cloud.getRiskControlInfo());
        print("getCpExtra()", cloud.getCpExtra());
        print("getCloudGameLaunchScene()", cloud.getCloudGameLaunchScene());
        // gamecp_room_id is among the extra ExampleHost puts in the cloud config (room_5 there).
        print("inner getExtra(\"gamecp_room_id\")", ExampleHost.service(ICloudGameInnerService.class).getExtra("gamecp_room_id"));

        AtomicReference<String> login = new AtomicReference<>();
        // The callback joins code, message and data, so login is non-null once any answer arrives,
        // failure included.
        cloud.login((code, msg, data) -> login.set(code + ", " + msg + ", " + data));
        ExampleHost.await(() -> login.get() != null);
        print("login()", login.get());
        print("isLogin() / getAccessToken() / getAgeType()", cloud.isLogin() + " / " + cloud.getAccessToken() + " / " + cloud.getAgeType());
        print("host analytics (AppLog) events", ExampleHost.APP_LOG.events);

        AtomicReference<String> byAccount = new AtomicReference<>();
        cloud.loginByGameAccount(new CloudGameLoginInfo("game_user_7", "code_7"), (code, msg, data) -> byAccount.set(code + ", " + msg));
        ExampleHost.await(() -> byAccount.get() != null);
        print("loginByGameAccount(game_user_7, code_7)", byAccount.get());

        // Unlike cp_example_2 in osdkAndLink, this order id is never added to
        // CloudClientPeer.PAID_ORDERS nor marked paid at GameSdkServers.
        CloudGamePayInfo order = new CloudGamePayInfo();
        order.setCpOrderId("cp_example_1");
        order.setAmountInCent(600);
        order.setProductName("60 gems");
        AtomicReference<CloudGamePayResult> paid = new AtomicReference<>();
        cloud.pay(order, paid::set);
        ExampleHost.await(() -> paid.get() != null);
        print("pay(cp_example_1, 600) (the player does not pay)", paid.get());
        Answer<Object> sent = new Answer<>();
        cloud.sendMessage(new GameCustomMessage("chat", "hello"), sent);
        // Takes the last message the cloud client got; an empty list would make get(-1) throw
        // IndexOutOfBoundsException.
        print("sendMessage(chat, hello)", sent.await() + "; the cloud client got " + CloudClientPeer.received().get(CloudClientPeer.received().size() - 1));
        Answer<CloudGameAuthResponse> auth = new Answer<>();
        // aw_client_key is the key ExampleHost.startGameSdk adds to CloudClientPeer.CLIENT_KEYS.
        cloud.cloudAuthorize("user_info", auth, "aw_client_key", null);
        print("cloudAuthorize(user_info, aw_client_key)", auth.await());
        print("getDeviceInfo() (not enabled in the settings)", cloud.getDeviceInfo());
        // The device entry is registered only now, after getDeviceInfo, and before
        // getEncryptDeviceInfo asks for it.
        CloudGameServers.DEVICES.put("log_1", Map.of("did", "d_77", "oaid", "oaid_77"));
        Answer<String> device = new Answer<>();
        cloud.getEncryptDeviceInfo(device);
        print("getEncryptDeviceInfo()", device.await());

        // The cloudgame variant; osdkAndLink also uses the unionaccount one.
        IOSDKCloudGameService osdk = ModuleManager.INSTANCE.getService(IOSDKCloudGameService.class, "cloudgame");
        print("game: IOSDKCloudGameService.getExtraParams()", osdk.getExtraParams());

        AtomicReference<String> logout = new AtomicReference<>();
        // The lambda reads isLogin when the callback runs, not when it is built.
        cloud.logoutByGameAccount((code, msg, data) -> logout.set(code + ", isLogin " + cloud.isLogin()));
        // Not awaited: if the callback has not run synchronously, null is printed.
        print("logoutByGameAccount()", logout.get());

        cloud.exitCloud();
        // Waits until the plug-in server has received the osdk_exit_cloud trace step.
        ExampleHost.await(() -> PluginServers.traceSteps().contains("osdk_exit_cloud"));
        print("exitCloud() reached the SDK; trace steps received", PluginServers.traceSteps());
        gameModules(host);
        osdkAndLink(host);
    }

    /** The game SDK's modules: push, account storage, real-name verify, captcha, passport, rating, upgrade. */
    private static void gameModules(ExampleHost host) {
        // Reads what the push SDK was configured with after startGameSdk started push through
        // IPushService.
        com.bytedance.push.a_2 pushApp = PushSdk.configuration.appInfo;
        print("host setup: IPushService.start(); the push SDK got", "app id " + pushApp.aid + ", app name " + pushApp.appName
                + ", version '" + pushApp.versionName + "' (" + pushApp.versionCode + "), settings " + PushSdk.configuration.settings);
        UserInfoData account = new UserInfoData();
        account.token = "example-token";
        // The current time as login time, so the stored history lists this account as the latest.
        account.loginTime = System.currentTimeMillis();
        IDatabaseService database = ModuleManager.INSTANCE.getService(IDatabaseService.class);
        database.getUserInfoDao().insertUserInfo(account);
        print("game: stored accounts, latest first", database.getUserInfoDao().getHistoryAccountByThread());

        AtomicReference<GSDKError> verified = new AtomicReference<>();
        // twiceVerify runs against the test's host activity with 1 as its second argument; the
        // error object, whatever its code, ends the wait.
        ModuleManager.INSTANCE.getService(IRealNameService.class).twiceVerify(host.activity, 1, verified::set);
        ExampleHost.await(() -> verified.get() != null);
        print("game: IRealNameService.twiceVerify()", verified.get());

        IBdTuringService captcha = ModuleManager.INSTANCE.getService(IBdTuringService.class);
        // The captcha service gets the host activity as its dialog context before verify is
        // called.
        captcha.registerDialogContext(new WeakReference<>(host.activity));
        AtomicReference<String> turing = new AtomicReference<>();
        captcha.verify(1, "", new TuringService.TuringCallback() {
            @Override
            public void onSuccess() {
                turing.set("success");
            }

            @Override
            public void onFail() {
                turing.set("fail");
            }
        });
        ExampleHost.await(() -> turing.get() != null);
        print("game: captcha verify()", turing.get());
        AccountConfigImpl passport = new AccountConfigImpl(host.activity.getApplicationContext());
        // A failing GET is printed instead of stopping the run, so the later modules still run.
        try {
            print("passport SDK: GET account/info", passport.getNetwork().executeGet(0, passport.host() + "account/info/", new ArrayList<>()).body);
        } catch (Exception e) {
            print("passport SDK: GET account/info", e);
        }

        // The dialog is looked up through ShadowDialog.getLatestDialog; if none had been shown,
        // findViewById would throw NullPointerException.
        ModuleManager.INSTANCE.getService(IRatingService.class).showRatingDialog(host.activity, null);
        print("game: rating dialog title", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title)).getText());
        ModuleManager.INSTANCE.getService(IUpgradeService.class).startForceUpgrade(host.activity);
        // IThanosService.CALLS records the calls that reached the hot-update service.
        print("game: IUpgradeService.startForceUpgrade() reached the hot-update service", IThanosService.CALLS);
    }

    private static Object value(AtomicReference<Object> answer) {
        // Pairs with answer(): waits up to 30 s for the callback, then returns whatever it stored.
        ExampleHost.await(() -> answer.get() != null);
        return answer.get();
    }

    /** A game-SDK account callback that keeps what show makes of its result, success or not. */
    private static <T> IAccountCallback<T> answer(AtomicReference<Object> into, Function<T, Object> show) {
        // Success and failure both go through show, so value() returns on either outcome and a
        // failure shows in the printout.
        return new IAccountCallback<T>() {
            @Override
            public void onSuccess(T result) {
                into.set(show.apply(result));
            }

            @Override
            public void onFailed(T result) {
                into.set(show.apply(result));
            }
        };
    }

    /** The game's OSDK cloud-game service (both variants) and account link service. */
    private static void osdkAndLink(ExampleHost host) {
        IOSDKCloudGameService osdk = ModuleManager.INSTANCE.getService(IOSDKCloudGameService.class, "cloudgame");
        AtomicReference<Object> token = new AtomicReference<>();
        // Only the result's gsdkError is kept, success or not.
        osdk.requestCloudGameToken(host.activity, answer(token, (UserInfoResult r) -> r.gsdkError));
        print("game: requestCloudGameToken()", value(token));
        AtomicReference<Object> login = new AtomicReference<>();
        // The supplier gives the game's own code_8 whatever the reason and risk passed in.
        osdk.loginByGameAccount(host.activity, "game_user_8", (reason, risk) -> "code_8",
                (code, msg, info) -> login.set(code + ", sdkOpenId " + info.sdkOpenId + ", accessToken " + info.accessToken));
        print("game: loginByGameAccount(game_user_8) with the game's code_8", value(login));
        print("game: getRiskControlInfo()", osdk.getRiskControlInfo());
        // The order is marked paid at both the cloud client and the order server before pay, so
        // this payment succeeds, unlike cp_example_1.
        CloudClientPeer.PAID_ORDERS.add("cp_example_2");
        GameSdkServers.setOrderPaid("cp_example_2");
        AtomicReference<Object> pay = new AtomicReference<>();
        // The order is Base64 of JSON whose cpOrderId matches the id just marked paid; the amount
        // is 600 cents.
        osdk.pay(host.activity, Base64.getEncoder().encodeToString("{\"cpOrderId\":\"cp_example_2\",\"amountInCent\":600,\"productName\":\"60 gems\"}".getBytes()),
                "gems_60", null, (code, result) -> pay.set(code + ", " + result));
        print("game: pay(cp_example_2) (the player pays, the order server says paid)", value(pay));
        AtomicReference<Object> auth = new AtomicReference<>();
        // The auth code when one came back, otherwise the error.
        osdk.cloudAuthorize(host.activity, "user_info", answer(auth, (CloudAuthorizeResult r) -> r.authCode != null ? r.authCode : r.gsdkError));
        print("game: cloudAuthorize(user_info)", value(auth));

        ILinkService link = ModuleManager.INSTANCE.getService(ILinkService.class);
        // ExampleHost.startGameSdk's channel_config lists scope video.list and selected optional
        // scope mobile.
        ScopeInfo scopes = link.getDefaultScopeInfo();
        print("game: ILinkService.getDefaultScopeInfo() scope / optional selected / not selected",
                scopes.getScope() + " / " + scopes.getOptionalScopeSelected() + " / " + scopes.getOptionalScopeNotSelected());
        AtomicReference<Object> linked = new AtomicReference<>();
        // Fetches the default scope info again rather than reusing scopes.
        link.linkAuthCloudGame(host.activity, link.getDefaultScopeInfo(), linked::set);
        print("game: ILinkService.linkAuthCloudGame()", value(linked));
        AtomicReference<Object> links = new AtomicReference<>();
        link.queryLinkInfo(false, links::set);
        print("game: ILinkService.queryLinkInfo()", value(links));

        // The unionaccount variant, beside the UnionService that startGameSdk registers.
        IOSDKCloudGameService union = ModuleManager.INSTANCE.getService(IOSDKCloudGameService.class, "unionaccount");
        AtomicReference<Object> unionLogin = new AtomicReference<>();
        union.loginByGameAccount(host.activity, "game_user_9", (reason, risk) -> "code_9",
                (code, msg, info) -> unionLogin.set(code + ", sdkOpenId " + info.sdkOpenId));
        print("game: unionaccount loginByGameAccount(game_user_9)", value(unionLogin));
    }
}
