/*
 * Wraps the Turing human-verification SDK as the account module's verification service.
 * initDBTuring sets up the SDK lazily from the SDK config, app info and device identifiers, and
 * keeps the resulting instance for later calls. A host activity must be handed in through
 * registerDialogContext before verify can show its dialog. verify then sets the scene on the
 * shared config, shows the dialog, and reduces the SDK's outcome to a plain success or failure.
 * The register and init methods report their entry and exit to an API monitor.
 */
package com.bytedance.ttgame.module.account.passport;

import android.app.Activity;
import android.content.Context;

import com.bytedance.bdturing.TuringConfig;
import com.bytedance.bdturing.TuringDeviceInfoProvider;
import com.bytedance.bdturing.TuringLogListener;
import com.bytedance.bdturing.TuringSdk;
import com.bytedance.bdturing.TuringVerifyCallback;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.ICoreInternalService;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.account.api.LoginLogger;
import com.bytedance.ttgame.module.apimonitor.ModuleApiMonitor;
import com.bytedance.ttgame.tob.common.host.framework.util.AppInfoUtil;
import com.ss.android.account.dbtring.TuringServiceAdapter;

import java.lang.ref.WeakReference;
import java.util.Locale;

import org.json.JSONObject;

public class BdTruingImpl extends TuringServiceAdapter implements IBdTuringService {
    /**
     * Receives paired enter and exit reports that name the module, interface, class, method,
     * parameter types and return type.
     */
    public final ModuleApiMonitor moduleApiMonitor = new ModuleApiMonitor();

    /**
     * Held weakly so the service does not keep a finished activity alive; once the activity is
     * collected, get returns null and verify fails.
     */
    private WeakReference<Activity> verifyDialogActivity;

    /**
     * Null until initialisation produces an instance; verify treats null as the sign that it must
     * initialise.
     */
    private TuringSdk mBdTuring;

    public BdTruingImpl() {
    }


    @Override
    public void registerDialogContext(WeakReference<Activity> context) {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", "com.bytedance.ttgame.module.account.passport.IBdTuringService", "com.bytedance.ttgame.module.account.passport.BdTruingImpl", "registerDialogContext", new String[]{"java.lang.ref.WeakReference"}, "void");
        verifyDialogActivity = context;
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", "com.bytedance.ttgame.module.account.passport.IBdTuringService", "com.bytedance.ttgame.module.account.passport.BdTruingImpl", "registerDialogContext", new String[]{"java.lang.ref.WeakReference"}, "void");
    }

    @Override
    public void initDBTuring() {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT", "com.bytedance.ttgame.module.account.passport.IBdTuringService", "com.bytedance.ttgame.module.account.passport.BdTruingImpl", "initDBTuring", new String[]{}, "void");
        // The config draws on the main service's SDK config for region, app ID and channel, on the
        // app context for app name and version, and on the default locale for language; device and
        // install IDs are read once here. The version code becomes a string by concatenation, so
        // 42 becomes "42", and the server region goes through the mapping helper below.
        TuringConfig config = new TuringConfig.TuringConfigBuilder()
                .setDeviceInfoProvider(new TuringDeviceInfoProvider() {
                    @Override
                    public String getDeviceId() {
                        // Unlike the IDs set on the builder, these identifiers are fetched from
                        // the core service each time the SDK asks for them.
                        return ModuleManager.INSTANCE.getService(ICoreInternalService.class).getDeviceId();
                    }

                    @Override
                    public String getInstallId() {
                        return ModuleManager.INSTANCE.getService(ICoreInternalService.class).getInstallId();
                    }

                    @Override
                    public String getOpenUdid() {
                        return ModuleManager.INSTANCE.getService(ICoreInternalService.class).getAppLogOpenUdid();
                    }
                })
                .setRegion(mappingServerRegionToRegionType(ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig().serverRegion))
                .setAppId(ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig().appId)
                .setAppName(AppInfoUtil.getAppName(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext()))
                .setAppVersion(AppInfoUtil.getAppVersionName(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext()))
                .setAppVersionCode("" + AppInfoUtil.getAppVersionCode(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext()))
                .setLanguage(Locale.getDefault().getLanguage())
                .setChannel(ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig().channel)
                .setDeviceId(ModuleManager.INSTANCE.getService(IMainInternalService.class).getDeviceId())
                .setInstallId(ModuleManager.INSTANCE.getService(IMainInternalService.class).getInstallId())
                .setTwiceVerifyDepend(new DefaultTwiceVerifyDepend())
                .setLogListener(new TuringLogListener() {
                    @Override
                    public void onLog(String event, JSONObject params) {
                        // SDK log events go to the same main-service log sender that the account
                        // config uses.
                        ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(event, params);
                    }
                }).build(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
        // If init yields null, the next verify retries initialisation and then fails.
        mBdTuring = TuringSdk.getInstance().init(config);
        moduleApiMonitor.onApiExit("account:impl:DEFAULT", "com.bytedance.ttgame.module.account.passport.IBdTuringService", "com.bytedance.ttgame.module.account.passport.BdTruingImpl", "initDBTuring", new String[]{}, "void");
    }


    @Override
    public void verify(int scene, String data, TuringCallback callback) {
        // Initialisation is retried on each verify for as long as the instance is still null.
        if (mBdTuring == null) {
            initDBTuring();
        }

        // If initialisation still failed, verify fails at once.
        if (mBdTuring == null) {
            LoginLogger.e("BdTruingImpl", "mBdTuring is null");
            callback.onFail();
            return;
        }
        // The scene is written into the shared config and stays there until the next verify
        // overwrites it.
        mBdTuring.getConfig().setScene(scene);  // 设置scene

        // With no live activity, no dialog is shown and verify fails.
        if (verifyDialogActivity != null && verifyDialogActivity.get() != null) {
            mBdTuring.showVerifyDialog(verifyDialogActivity.get(), 2, new TuringVerifyCallback() {
                @Override
                public void onSuccess(int code, JSONObject jsonObject) {
                    // The SDK's result code and JSON are dropped; only the outcome is passed on to
                    // the caller.
                    callback.onSuccess();
                }

                @Override
                public void onFail(int code, JSONObject jsonObject) {
                    callback.onFail();
                }
            });
        } else {
            callback.onFail();
        }
    }

    private TuringConfig.TuringRegion mappingServerRegionToRegionType(int region) {
        TuringConfig.TuringRegion turingRegion;
        // Only 0 and 20 get their own regions; any other value, for example 10 or a negative
        // number, falls to REGION_SINGAPOER.
        switch (region) {
            case 0:
                turingRegion = TuringConfig.TuringRegion.REGION_CN;
                break;
            case 20:
                turingRegion = TuringConfig.TuringRegion.REGION_USA_EAST;
                break;
            default:
                turingRegion = TuringConfig.TuringRegion.REGION_SINGAPOER;
                break;
        }
        return turingRegion;
    }

    @Override
    public boolean isTuringEnabled(Context context) {
        // Reports verification as enabled for every context, without checking whether
        // initialisation has happened.
        return true;
    }


}
