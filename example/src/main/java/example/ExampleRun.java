package example;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.module.osdk.api.IOSDKCloudGameService;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.CloudGameLoginInfo;
import com.bytedance.ttgame.tob.optional.cloudgame.api.service.ICloudGameInnerService;
import com.bytedance.ttgame.tob.optional.cloudgame.api.service.ICloudGameService;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import standin.PluginServers;

/** The example: the host starts the plug-in, then the game makes its calls; each answer is printed. */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {
    private static void print(String call, Object answer) {
        System.out.println("» " + call + " -> " + answer);
    }

    @Test
    public void run() {
        ExampleHost host = ExampleHost.start();
        ZeusTransformUtils.ACTIVITY_STUBS.forEach((stub, activities) -> print("stub " + stub, Arrays.toString(activities)));
        for (Class<?> api : ServiceManager.getLifecycleServices()) {
            print("service " + api.getSimpleName(), ServiceManager.getService(api).getClass().getName());
        }
        print("host init callback (init interceptor)", host.initOk + ", " + host.initMsg);
        print("running cloud pushed to the host", ExampleHost.CORE.runningCloud);
        print("host events", ExampleHost.CORE.events);

        ICloudGameService cloud = ExampleHost.service(ICloudGameService.class);
        print("isRunningCloud()", cloud.isRunningCloud());
        print("getRiskControlInfo()", cloud.getRiskControlInfo());
        print("getCpExtra()", cloud.getCpExtra());
        print("getCloudGameLaunchScene()", cloud.getCloudGameLaunchScene());
        print("inner getExtra(\"gamecp_room_id\")", ExampleHost.service(ICloudGameInnerService.class).getExtra("gamecp_room_id"));

        AtomicReference<String> login = new AtomicReference<>();
        cloud.login((code, msg, data) -> login.set(code + ", " + msg + ", " + data));
        ExampleHost.await(() -> login.get() != null);
        print("login()", login.get());
        print("isLogin() / getAccessToken() / getAgeType()", cloud.isLogin() + " / " + cloud.getAccessToken() + " / " + cloud.getAgeType());
        print("host analytics (AppLog) events", ExampleHost.APP_LOG.events);

        AtomicReference<String> byAccount = new AtomicReference<>();
        cloud.loginByGameAccount(new CloudGameLoginInfo("game_user_7", "code_7"), (code, msg, data) -> byAccount.set(code + ", " + msg));
        ExampleHost.await(() -> byAccount.get() != null);
        print("loginByGameAccount(game_user_7, code_7)", byAccount.get());

        IOSDKCloudGameService osdk = ModuleManager.INSTANCE.getService(IOSDKCloudGameService.class, "cloudgame");
        print("game: IOSDKCloudGameService.getExtraParams()", osdk.getExtraParams());

        AtomicReference<String> logout = new AtomicReference<>();
        cloud.logoutByGameAccount((code, msg, data) -> logout.set(code + ", isLogin " + cloud.isLogin()));
        print("logoutByGameAccount()", logout.get());

        cloud.exitCloud();
        ExampleHost.await(() -> PluginServers.traceSteps().contains("osdk_exit_cloud"));
        print("exitCloud() reached the SDK; trace steps received", PluginServers.traceSteps());
    }
}
