// Stand-in for the game SDK's hot-update service: each upgrade call is kept in memory with its arguments; a query answers an empty pre-download info.
package com.bytedance.ttgame.module.thanos.api;

import android.app.Activity;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;
import com.bytedance.ttgame.module.thanos.api.v2.callback.IThanosTaskLifecycleCallbacksWrapperV3;
import com.bytedance.ttgame.module.thanos.api.v2.callback.ThanosTaskLifecycleCallbacksWrapper;
import com.bytedance.ttgame.module.thanos.api.v2.callback.ThanosTaskLifecycleCallbacksWrapperV2;
import com.bytedance.ttgame.module.thanos.api.v2.info.CustomPreDownloadUpgradeInfoWrapper;
import com.bytedance.ttgame.module.thanos.api.v2.info.UpgradeInfoWrapper;
import com.bytedance.ttgame.module.upgrade.api.ICustomDialogUI;
import com.bytedance.ttgame.module.upgrade.api.IUpgradeCallBack;
import com.bytedance.ttgame.module.upgrade.api.IUpgradeCallbackWithCustomUI;
import com.bytedance.ttgame.module.upgrade.api.IUpgradeRuleRequestCallback;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public interface IThanosService extends IModuleApi {
    /** "method [args]" of every call, oldest first. */
    List<String> CALLS = new CopyOnWriteArrayList<>();

    static void record(String method, Object... args) {
        CALLS.add(method + " " + Arrays.toString(args));
    }

    default void startForceUpgrade(Activity activity) {
        record("startForceUpgrade", activity);
    }

    default void startForceUpgradeV2(Activity activity) {
        record("startForceUpgradeV2", activity);
    }

    default void cancelUpgrade() {
        record("cancelUpgrade");
    }

    default void setUpgradeCallBack(IUpgradeCallBack callback) {
        record("setUpgradeCallBack", callback);
    }

    default void tryForceUpgrade(Activity activity) {
        record("tryForceUpgrade", activity);
    }

    default void tryForceUpgradeV2(Activity activity) {
        record("tryForceUpgradeV2", activity);
    }

    default void startUpgradeForOwnRuleV2(Activity activity, UpgradeInfoWrapper infoWrapper, ThanosTaskLifecycleCallbacksWrapperV2 callback) {
        record("startUpgradeForOwnRuleV2", activity, infoWrapper, callback);
    }

    default void startUpgradeForOwnRuleV2(UpgradeInfoWrapper infoWrapper, ThanosTaskLifecycleCallbacksWrapperV2 callback) {
        record("startUpgradeForOwnRuleV2", infoWrapper, callback);
    }

    default void startUpgradeForOwnRuleV2(Activity activity, UpgradeInfoWrapper infoWrapper, ThanosTaskLifecycleCallbacksWrapperV2 callback, boolean sendMsg) {
        record("startUpgradeForOwnRuleV2", activity, infoWrapper, callback, sendMsg);
    }

    default void startUpgradeForOwnRuleV3(Activity activity, UpgradeInfoWrapper infoWrapper, IThanosTaskLifecycleCallbacksWrapperV3 callback) {
        record("startUpgradeForOwnRuleV3", activity, infoWrapper, callback);
    }

    default void startUpgradeForOwnRuleV3(UpgradeInfoWrapper infoWrapper, IThanosTaskLifecycleCallbacksWrapperV3 callback) {
        record("startUpgradeForOwnRuleV3", infoWrapper, callback);
    }

    default void startUpgradeForOwnRuleV3(Activity activity, UpgradeInfoWrapper upgradeInfoWrapper, IThanosTaskLifecycleCallbacksWrapperV3 callback, boolean sendMsg) {
        record("startUpgradeForOwnRuleV3", activity, upgradeInfoWrapper, callback, sendMsg);
    }

    default CustomPreDownloadUpgradeInfoWrapper queryForCustomPreDownload() {
        record("queryForCustomPreDownload");
        return new CustomPreDownloadUpgradeInfoWrapper();
    }

    default CustomPreDownloadUpgradeInfoWrapper queryForCustomPreDownloadV2() {
        record("queryForCustomPreDownloadV2");
        return new CustomPreDownloadUpgradeInfoWrapper();
    }

    default void installPreDownload(Activity activity, UpgradeInfoWrapper infoWrapper, boolean isSucceed) {
        record("installPreDownload", activity, infoWrapper, isSucceed);
    }

    default void notifyCustomPreDownloadFinished(UpgradeInfoWrapper infoWrapper) {
        record("notifyCustomPreDownloadFinished", infoWrapper);
    }

    default void setCustomDialog(ICustomDialogUI customDialog) {
        record("setCustomDialog", customDialog);
    }

    default void restartApp() {
        record("restartApp");
    }

    default void overwriteInstallApk(String path) {
        record("overwriteInstallApk", path);
    }

    default void resetThanosCacheDir() {
        record("resetThanosCacheDir");
    }

    default void startUpgradeForOwnRule(UpgradeInfoWrapper infoWrapper, ThanosTaskLifecycleCallbacksWrapper callback) {
        record("startUpgradeForOwnRule", infoWrapper, callback);
    }

    default void startUpgradeForOwnRule(Activity activity, UpgradeInfoWrapper infoWrapper, ThanosTaskLifecycleCallbacksWrapper callback) {
        record("startUpgradeForOwnRule", activity, infoWrapper, callback);
    }

    default void startUpgradeForOwnRule(Activity activity, UpgradeInfoWrapper infoWrapper, ThanosTaskLifecycleCallbacksWrapper callback, boolean sendMsg) {
        record("startUpgradeForOwnRule", activity, infoWrapper, callback, sendMsg);
    }

    default void stopUpgradeProcessDuringPreload() {
        record("stopUpgradeProcessDuringPreload");
    }

    default void queryUpgradeInfoForOwnRule(IUpgradeRuleRequestCallback callback) {
        record("queryUpgradeInfoForOwnRule", callback);
    }

    default void setUpgradeCallbackWithCustomUI(IUpgradeCallbackWithCustomUI customUIcallback) {
        record("setUpgradeCallbackWithCustomUI", customUIcallback);
    }

    default void tryForceUpgradeV2WithCustomUI(Activity activity, boolean singleTaskControl) {
        record("tryForceUpgradeV2WithCustomUI", activity, singleTaskControl);
    }

    default void tryForceUpgradeV2WithCustomUI(Activity activity) {
        record("tryForceUpgradeV2WithCustomUI", activity);
    }
}
