/*
 * Every IUpgradeService method here runs the same three steps: report entry to the wrapped
 * UpgradeService's moduleApiMonitor, make the same call on that instance, then report exit. The
 * private enter and exit helpers fill in the fixed module key, interface name and implementation
 * name. Each method therefore supplies only its own name, return type name and parameter type
 * names as text. Overloads share a method name and differ only in that type list, which is what
 * lets the monitor's records tell them apart. The two query methods hold the result until after
 * the exit hook, then return it unchanged.
 */
package com.bytedance.ttgame.module.upgrade;
import android.app.Activity;

import com.bytedance.ttgame.module.thanos.api.v2.callback.IThanosTaskLifecycleCallbacksWrapperV3;
import com.bytedance.ttgame.module.thanos.api.v2.callback.ThanosTaskLifecycleCallbacksWrapper;
import com.bytedance.ttgame.module.thanos.api.v2.callback.ThanosTaskLifecycleCallbacksWrapperV2;
import com.bytedance.ttgame.module.thanos.api.v2.info.CustomPreDownloadUpgradeInfoWrapper;
import com.bytedance.ttgame.module.thanos.api.v2.info.UpgradeInfoWrapper;
import com.bytedance.ttgame.module.upgrade.api.ICustomDialogUI;
import com.bytedance.ttgame.module.upgrade.api.IUpgradeCallBack;
import com.bytedance.ttgame.module.upgrade.api.IUpgradeCallbackWithCustomUI;
import com.bytedance.ttgame.module.upgrade.api.IUpgradeRuleRequestCallback;
import com.bytedance.ttgame.module.upgrade.api.IUpgradeService;
/**
 * Wraps one UpgradeService, as the service map names it. Each call is bracketed by the wrapped
 * object's moduleApiMonitor proxy hooks and passed on with the same arguments.
 */
public class Proxy__UpgradeService implements IUpgradeService {
    /**
     * Module key passed as the first argument of every hook call, shaped like the rating wrapper's
     * key.
     */
    private static final String MODULE = "upgrade:impl:DEFAULT";
    /**
     * Fully qualified name of the wrapped interface, passed as text rather than taken from a class
     * object.
     */
    private static final String API = "com.bytedance.ttgame.module.upgrade.api.IUpgradeService";
    /**
     * Names the class that proxy is built from, as text.
     */
    private static final String IMPL = "com.bytedance.ttgame.module.upgrade.UpgradeService";
    /**
     * The one UpgradeService behind every call; its moduleApiMonitor is also the monitor both
     * helpers report to.
     */
    private final UpgradeService proxy;

    /**
     * Builds its own UpgradeService, so each wrapper instance has a separate monitor.
     */
    public Proxy__UpgradeService() {
        proxy = new UpgradeService();
    }

    /**
     * Returns the inner instance; calls made on it reach UpgradeService directly, without either
     * hook.
     */
    public IUpgradeService getProxy() {
        return proxy;
    }

    /**
     * The varargs collect parameter type names into the array the monitor takes. With none, as in
     * cancelUpgrade, an empty array is passed. The monitor takes paramTypes before returnType, the
     * reverse of this helper's argument order.
     */
    private void enter(String method, String returnType, String... paramTypes) {
        proxy.moduleApiMonitor.onProxyApiEnter(MODULE, API, IMPL, method, paramTypes, returnType);
    }

    /**
     * Mirrors enter for the exit hook; each caller passes the identical name, return type and type
     * list, so both hook calls describe the same method.
     */
    private void exit(String method, String returnType, String... paramTypes) {
        proxy.moduleApiMonitor.onProxyApiExit(MODULE, API, IMPL, method, paramTypes, returnType);
    }

    /**
     * Hook, call, hook. If startForceUpgrade throws, the exception propagates before exit runs, so
     * the monitor sees an enter with no matching exit.
     */
    @Override
    public void startForceUpgrade(Activity activity) {
        enter("startForceUpgrade", "void", "android.app.Activity");
        proxy.startForceUpgrade(activity);
        exit("startForceUpgrade", "void", "android.app.Activity");
    }

    /**
     * V2 is a separate interface method, not an overload, so it is reported under its own name.
     */
    @Override
    public void startForceUpgradeV2(Activity activity) {
        enter("startForceUpgradeV2", "void", "android.app.Activity");
        proxy.startForceUpgradeV2(activity);
        exit("startForceUpgradeV2", "void", "android.app.Activity");
    }

    /**
     * The call is passed straight on. When UpgradeService finds no hot-update service and does
     * nothing, enter and exit are still both recorded here.
     */
    @Override
    public void cancelUpgrade() {
        enter("cancelUpgrade", "void");
        proxy.cancelUpgrade();
        exit("cancelUpgrade", "void");
    }

    /**
     * The callback object is passed through untouched; only its declared type name goes to the
     * monitor, never the object itself.
     */
    @Override
    public void setUpgradeCallBack(IUpgradeCallBack callback) {
        enter("setUpgradeCallBack", "void", "com.bytedance.ttgame.module.upgrade.api.IUpgradeCallBack");
        proxy.setUpgradeCallBack(callback);
        exit("setUpgradeCallBack", "void", "com.bytedance.ttgame.module.upgrade.api.IUpgradeCallBack");
    }

    /**
     * Same shape as startForceUpgrade; only the method name in the two hook calls differs.
     */
    @Override
    public void tryForceUpgrade(Activity activity) {
        enter("tryForceUpgrade", "void", "android.app.Activity");
        proxy.tryForceUpgrade(activity);
        exit("tryForceUpgrade", "void", "android.app.Activity");
    }

    @Override
    public void tryForceUpgradeV2(Activity activity) {
        enter("tryForceUpgradeV2", "void", "android.app.Activity");
        proxy.tryForceUpgradeV2(activity);
        exit("tryForceUpgradeV2", "void", "android.app.Activity");
    }

    /**
     * First of three startUpgradeForOwnRuleV2 overloads. The monitor tells them apart only by the
     * type list, here Activity, UpgradeInfoWrapper and the V2 callback wrapper.
     */
    @Override
    public void startUpgradeForOwnRuleV2(Activity activity, UpgradeInfoWrapper infoWrapper, ThanosTaskLifecycleCallbacksWrapperV2 callback) {
        enter("startUpgradeForOwnRuleV2", "void", "android.app.Activity", "com.bytedance.ttgame.module.thanos.api.v2.info.UpgradeInfoWrapper", "com.bytedance.ttgame.module.thanos.api.v2.callback.ThanosTaskLifecycleCallbacksWrapperV2");
        proxy.startUpgradeForOwnRuleV2(activity, infoWrapper, callback);
        exit("startUpgradeForOwnRuleV2", "void", "android.app.Activity", "com.bytedance.ttgame.module.thanos.api.v2.info.UpgradeInfoWrapper", "com.bytedance.ttgame.module.thanos.api.v2.callback.ThanosTaskLifecycleCallbacksWrapperV2");
    }

    /**
     * Overload without an Activity, so its type list has two entries instead of three.
     */
    @Override
    public void startUpgradeForOwnRuleV2(UpgradeInfoWrapper infoWrapper, ThanosTaskLifecycleCallbacksWrapperV2 callback) {
        enter("startUpgradeForOwnRuleV2", "void", "com.bytedance.ttgame.module.thanos.api.v2.info.UpgradeInfoWrapper", "com.bytedance.ttgame.module.thanos.api.v2.callback.ThanosTaskLifecycleCallbacksWrapperV2");
        proxy.startUpgradeForOwnRuleV2(infoWrapper, callback);
        exit("startUpgradeForOwnRuleV2", "void", "com.bytedance.ttgame.module.thanos.api.v2.info.UpgradeInfoWrapper", "com.bytedance.ttgame.module.thanos.api.v2.callback.ThanosTaskLifecycleCallbacksWrapperV2");
    }

    /**
     * The trailing sendMsg appears in the type list as the primitive name "boolean"; its value is
     * forwarded but never reported.
     */
    @Override
    public void startUpgradeForOwnRuleV2(Activity activity, UpgradeInfoWrapper infoWrapper, ThanosTaskLifecycleCallbacksWrapperV2 callback, boolean sendMsg) {
        enter("startUpgradeForOwnRuleV2", "void", "android.app.Activity", "com.bytedance.ttgame.module.thanos.api.v2.info.UpgradeInfoWrapper", "com.bytedance.ttgame.module.thanos.api.v2.callback.ThanosTaskLifecycleCallbacksWrapperV2", "boolean");
        proxy.startUpgradeForOwnRuleV2(activity, infoWrapper, callback, sendMsg);
        exit("startUpgradeForOwnRuleV2", "void", "android.app.Activity", "com.bytedance.ttgame.module.thanos.api.v2.info.UpgradeInfoWrapper", "com.bytedance.ttgame.module.thanos.api.v2.callback.ThanosTaskLifecycleCallbacksWrapperV2", "boolean");
    }

    /**
     * The V3 overloads take the IThanosTaskLifecycleCallbacksWrapperV3 interface instead of the V2
     * class, and the type list names that interface.
     */
    @Override
    public void startUpgradeForOwnRuleV3(Activity activity, UpgradeInfoWrapper infoWrapper, IThanosTaskLifecycleCallbacksWrapperV3 callback) {
        enter("startUpgradeForOwnRuleV3", "void", "android.app.Activity", "com.bytedance.ttgame.module.thanos.api.v2.info.UpgradeInfoWrapper", "com.bytedance.ttgame.module.thanos.api.v2.callback.IThanosTaskLifecycleCallbacksWrapperV3");
        proxy.startUpgradeForOwnRuleV3(activity, infoWrapper, callback);
        exit("startUpgradeForOwnRuleV3", "void", "android.app.Activity", "com.bytedance.ttgame.module.thanos.api.v2.info.UpgradeInfoWrapper", "com.bytedance.ttgame.module.thanos.api.v2.callback.IThanosTaskLifecycleCallbacksWrapperV3");
    }

    /**
     * Two-argument V3 form; as with V2, dropping the Activity shortens the type list to
     * UpgradeInfoWrapper and the callback type.
     */
    @Override
    public void startUpgradeForOwnRuleV3(UpgradeInfoWrapper infoWrapper, IThanosTaskLifecycleCallbacksWrapperV3 callback) {
        enter("startUpgradeForOwnRuleV3", "void", "com.bytedance.ttgame.module.thanos.api.v2.info.UpgradeInfoWrapper", "com.bytedance.ttgame.module.thanos.api.v2.callback.IThanosTaskLifecycleCallbacksWrapperV3");
        proxy.startUpgradeForOwnRuleV3(infoWrapper, callback);
        exit("startUpgradeForOwnRuleV3", "void", "com.bytedance.ttgame.module.thanos.api.v2.info.UpgradeInfoWrapper", "com.bytedance.ttgame.module.thanos.api.v2.callback.IThanosTaskLifecycleCallbacksWrapperV3");
    }

    /**
     * The parameter here is called upgradeInfoWrapper, but only its type reaches the monitor. The
     * hooks therefore match the other V3 forms apart from the trailing boolean.
     */
    @Override
    public void startUpgradeForOwnRuleV3(Activity activity, UpgradeInfoWrapper upgradeInfoWrapper, IThanosTaskLifecycleCallbacksWrapperV3 callback, boolean sendMsg) {
        enter("startUpgradeForOwnRuleV3", "void", "android.app.Activity", "com.bytedance.ttgame.module.thanos.api.v2.info.UpgradeInfoWrapper", "com.bytedance.ttgame.module.thanos.api.v2.callback.IThanosTaskLifecycleCallbacksWrapperV3", "boolean");
        proxy.startUpgradeForOwnRuleV3(activity, upgradeInfoWrapper, callback, sendMsg);
        exit("startUpgradeForOwnRuleV3", "void", "android.app.Activity", "com.bytedance.ttgame.module.thanos.api.v2.info.UpgradeInfoWrapper", "com.bytedance.ttgame.module.thanos.api.v2.callback.IThanosTaskLifecycleCallbacksWrapperV3", "boolean");
    }

    /**
     * The return type name is the result class rather than "void", and the parameter type array is
     * empty.
     */
    @Override
    public CustomPreDownloadUpgradeInfoWrapper queryForCustomPreDownload() {
        enter("queryForCustomPreDownload", "com.bytedance.ttgame.module.thanos.api.v2.info.CustomPreDownloadUpgradeInfoWrapper");
        // The result is kept in a local so the exit hook runs after the call and before the value
        // is returned; a null from UpgradeService comes back as null.
        CustomPreDownloadUpgradeInfoWrapper result = proxy.queryForCustomPreDownload();
        exit("queryForCustomPreDownload", "com.bytedance.ttgame.module.thanos.api.v2.info.CustomPreDownloadUpgradeInfoWrapper");
        return result;
    }

    /**
     * Same order as queryForCustomPreDownload, reported under the V2 name.
     */
    @Override
    public CustomPreDownloadUpgradeInfoWrapper queryForCustomPreDownloadV2() {
        enter("queryForCustomPreDownloadV2", "com.bytedance.ttgame.module.thanos.api.v2.info.CustomPreDownloadUpgradeInfoWrapper");
        CustomPreDownloadUpgradeInfoWrapper result = proxy.queryForCustomPreDownloadV2();
        exit("queryForCustomPreDownloadV2", "com.bytedance.ttgame.module.thanos.api.v2.info.CustomPreDownloadUpgradeInfoWrapper");
        return result;
    }

    /**
     * isSucceed is forwarded as given; the monitor sees only "boolean" for it.
     */
    @Override
    public void installPreDownload(Activity activity, UpgradeInfoWrapper infoWrapper, boolean isSucceed) {
        enter("installPreDownload", "void", "android.app.Activity", "com.bytedance.ttgame.module.thanos.api.v2.info.UpgradeInfoWrapper", "boolean");
        proxy.installPreDownload(activity, infoWrapper, isSucceed);
        exit("installPreDownload", "void", "android.app.Activity", "com.bytedance.ttgame.module.thanos.api.v2.info.UpgradeInfoWrapper", "boolean");
    }

    /**
     * One UpgradeInfoWrapper argument, recorded by its type name only.
     */
    @Override
    public void notifyCustomPreDownloadFinished(UpgradeInfoWrapper infoWrapper) {
        enter("notifyCustomPreDownloadFinished", "void", "com.bytedance.ttgame.module.thanos.api.v2.info.UpgradeInfoWrapper");
        proxy.notifyCustomPreDownloadFinished(infoWrapper);
        exit("notifyCustomPreDownloadFinished", "void", "com.bytedance.ttgame.module.thanos.api.v2.info.UpgradeInfoWrapper");
    }

    /**
     * The dialog object goes on unchanged; the hooks record only its interface name,
     * ICustomDialogUI.
     */
    @Override
    public void setCustomDialog(ICustomDialogUI customDialog) {
        enter("setCustomDialog", "void", "com.bytedance.ttgame.module.upgrade.api.ICustomDialogUI");
        proxy.setCustomDialog(customDialog);
        exit("setCustomDialog", "void", "com.bytedance.ttgame.module.upgrade.api.ICustomDialogUI");
    }

    /**
     * The exit hook is reported only once restartApp returns control to this method.
     */
    @Override
    public void restartApp() {
        enter("restartApp", "void");
        proxy.restartApp();
        exit("restartApp", "void");
    }

    /**
     * The path text itself is not reported; only java.lang.String is recorded as its type.
     */
    @Override
    public void overwriteInstallApk(String path) {
        enter("overwriteInstallApk", "void", "java.lang.String");
        proxy.overwriteInstallApk(path);
        exit("overwriteInstallApk", "void", "java.lang.String");
    }

    /**
     * No parameters and no result, so both hooks get an empty type array and "void".
     */
    @Override
    public void resetThanosCacheDir() {
        enter("resetThanosCacheDir", "void");
        proxy.resetThanosCacheDir();
        exit("resetThanosCacheDir", "void");
    }

    /**
     * startUpgradeForOwnRule has three overloads using the unversioned
     * ThanosTaskLifecycleCallbacksWrapper; this two-argument form has no Activity.
     */
    @Override
    public void startUpgradeForOwnRule(UpgradeInfoWrapper infoWrapper, ThanosTaskLifecycleCallbacksWrapper callback) {
        enter("startUpgradeForOwnRule", "void", "com.bytedance.ttgame.module.thanos.api.v2.info.UpgradeInfoWrapper", "com.bytedance.ttgame.module.thanos.api.v2.callback.ThanosTaskLifecycleCallbacksWrapper");
        proxy.startUpgradeForOwnRule(infoWrapper, callback);
        exit("startUpgradeForOwnRule", "void", "com.bytedance.ttgame.module.thanos.api.v2.info.UpgradeInfoWrapper", "com.bytedance.ttgame.module.thanos.api.v2.callback.ThanosTaskLifecycleCallbacksWrapper");
    }

    /**
     * Three-argument form, with Activity first in the type list.
     */
    @Override
    public void startUpgradeForOwnRule(Activity activity, UpgradeInfoWrapper infoWrapper, ThanosTaskLifecycleCallbacksWrapper callback) {
        enter("startUpgradeForOwnRule", "void", "android.app.Activity", "com.bytedance.ttgame.module.thanos.api.v2.info.UpgradeInfoWrapper", "com.bytedance.ttgame.module.thanos.api.v2.callback.ThanosTaskLifecycleCallbacksWrapper");
        proxy.startUpgradeForOwnRule(activity, infoWrapper, callback);
        exit("startUpgradeForOwnRule", "void", "android.app.Activity", "com.bytedance.ttgame.module.thanos.api.v2.info.UpgradeInfoWrapper", "com.bytedance.ttgame.module.thanos.api.v2.callback.ThanosTaskLifecycleCallbacksWrapper");
    }

    /**
     * Four-argument form with sendMsg; its type list ends in "boolean", as in the V2 and V3
     * versions.
     */
    @Override
    public void startUpgradeForOwnRule(Activity activity, UpgradeInfoWrapper infoWrapper, ThanosTaskLifecycleCallbacksWrapper callback, boolean sendMsg) {
        enter("startUpgradeForOwnRule", "void", "android.app.Activity", "com.bytedance.ttgame.module.thanos.api.v2.info.UpgradeInfoWrapper", "com.bytedance.ttgame.module.thanos.api.v2.callback.ThanosTaskLifecycleCallbacksWrapper", "boolean");
        proxy.startUpgradeForOwnRule(activity, infoWrapper, callback, sendMsg);
        exit("startUpgradeForOwnRule", "void", "android.app.Activity", "com.bytedance.ttgame.module.thanos.api.v2.info.UpgradeInfoWrapper", "com.bytedance.ttgame.module.thanos.api.v2.callback.ThanosTaskLifecycleCallbacksWrapper", "boolean");
    }

    /**
     * Forwarded with no arguments; the hooks bracket it like any other void call.
     */
    @Override
    public void stopUpgradeProcessDuringPreload() {
        enter("stopUpgradeProcessDuringPreload", "void");
        proxy.stopUpgradeProcessDuringPreload();
        exit("stopUpgradeProcessDuringPreload", "void");
    }

    /**
     * The callback is forwarded unchanged, and its interface name is the only parameter type
     * recorded.
     */
    @Override
    public void queryUpgradeInfoForOwnRule(IUpgradeRuleRequestCallback callback) {
        enter("queryUpgradeInfoForOwnRule", "void", "com.bytedance.ttgame.module.upgrade.api.IUpgradeRuleRequestCallback");
        proxy.queryUpgradeInfoForOwnRule(callback);
        exit("queryUpgradeInfoForOwnRule", "void", "com.bytedance.ttgame.module.upgrade.api.IUpgradeRuleRequestCallback");
    }

    /**
     * customUIcallback goes on unchanged; its type is recorded as IUpgradeCallbackWithCustomUI.
     */
    @Override
    public void setUpgradeCallbackWithCustomUI(IUpgradeCallbackWithCustomUI customUIcallback) {
        enter("setUpgradeCallbackWithCustomUI", "void", "com.bytedance.ttgame.module.upgrade.api.IUpgradeCallbackWithCustomUI");
        proxy.setUpgradeCallbackWithCustomUI(customUIcallback);
        exit("setUpgradeCallbackWithCustomUI", "void", "com.bytedance.ttgame.module.upgrade.api.IUpgradeCallbackWithCustomUI");
    }

    /**
     * Two overloads share this name. This one's type list is Activity then boolean; the other's is
     * Activity alone.
     */
    @Override
    public void tryForceUpgradeV2WithCustomUI(Activity activity, boolean singleTaskControl) {
        enter("tryForceUpgradeV2WithCustomUI", "void", "android.app.Activity", "boolean");
        proxy.tryForceUpgradeV2WithCustomUI(activity, singleTaskControl);
        exit("tryForceUpgradeV2WithCustomUI", "void", "android.app.Activity", "boolean");
    }

    /**
     * One-argument form. No singleTaskControl value is supplied here; the matching one-argument
     * method of UpgradeService is called.
     */
    @Override
    public void tryForceUpgradeV2WithCustomUI(Activity activity) {
        enter("tryForceUpgradeV2WithCustomUI", "void", "android.app.Activity");
        proxy.tryForceUpgradeV2WithCustomUI(activity);
        exit("tryForceUpgradeV2WithCustomUI", "void", "android.app.Activity");
    }
}
