/*
 * Declares the upgrade module's contract as an IModuleApi, with no behavior of its own. Callers
 * pass an Activity to the force-upgrade and own-rule entry points, register callbacks and a custom
 * dialog through setters, and exchange UpgradeInfoWrapper values with the pre-download methods.
 * Own-rule starts come in three families keyed by callback type, and each family has three
 * overloads: with an Activity, without one, and with a trailing sendMsg flag.
 */
package com.bytedance.ttgame.module.upgrade.api;

import android.app.Activity;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;
import com.bytedance.ttgame.module.thanos.api.v2.callback.IThanosTaskLifecycleCallbacksWrapperV3;
import com.bytedance.ttgame.module.thanos.api.v2.callback.ThanosTaskLifecycleCallbacksWrapper;
import com.bytedance.ttgame.module.thanos.api.v2.callback.ThanosTaskLifecycleCallbacksWrapperV2;
import com.bytedance.ttgame.module.thanos.api.v2.info.CustomPreDownloadUpgradeInfoWrapper;
import com.bytedance.ttgame.module.thanos.api.v2.info.UpgradeInfoWrapper;

public interface IUpgradeService extends IModuleApi {

    /**
     * Takes only the Activity; the V2 variant below has the same signature, so callers choose
     * between them by name alone.
     */
    void startForceUpgrade(Activity activity);

    void startForceUpgradeV2(Activity activity);

    void cancelUpgrade();

    void setUpgradeCallBack(IUpgradeCallBack callback);

    void tryForceUpgrade(Activity activity);

    void tryForceUpgradeV2(Activity activity);

    /**
     * The V2 family takes ThanosTaskLifecycleCallbacksWrapperV2; its overloads differ only in
     * whether an Activity and sendMsg are supplied.
     */
    void startUpgradeForOwnRuleV2(Activity activity, UpgradeInfoWrapper infoWrapper, ThanosTaskLifecycleCallbacksWrapperV2 callback);

    void startUpgradeForOwnRuleV2(UpgradeInfoWrapper infoWrapper, ThanosTaskLifecycleCallbacksWrapperV2 callback);

    void startUpgradeForOwnRuleV2(Activity activity, UpgradeInfoWrapper infoWrapper, ThanosTaskLifecycleCallbacksWrapperV2 callback, boolean sendMsg);

    /**
     * Mirrors the V2 overloads but takes IThanosTaskLifecycleCallbacksWrapperV3 as the callback
     * type.
     */
    void startUpgradeForOwnRuleV3(Activity activity, UpgradeInfoWrapper infoWrapper, IThanosTaskLifecycleCallbacksWrapperV3 callback);

    void startUpgradeForOwnRuleV3(UpgradeInfoWrapper infoWrapper, IThanosTaskLifecycleCallbacksWrapperV3 callback);

    void startUpgradeForOwnRuleV3(Activity activity, UpgradeInfoWrapper upgradeInfoWrapper, IThanosTaskLifecycleCallbacksWrapperV3 callback, boolean sendMsg);

    CustomPreDownloadUpgradeInfoWrapper queryForCustomPreDownload();

    CustomPreDownloadUpgradeInfoWrapper queryForCustomPreDownloadV2();

    /**
     * The caller reports the pre-download outcome through isSucceed instead of receiving one back.
     */
    void  installPreDownload(Activity activity,UpgradeInfoWrapper infoWrapper, boolean isSucceed);

    void notifyCustomPreDownloadFinished(UpgradeInfoWrapper infoWrapper);

    void setCustomDialog(ICustomDialogUI customDialog);

    void restartApp();

    void overwriteInstallApk(String path);

    void resetThanosCacheDir();

    /**
     * This family takes the base ThanosTaskLifecycleCallbacksWrapper, with the same three argument
     * shapes as V2 and V3.
     */
    void startUpgradeForOwnRule(UpgradeInfoWrapper infoWrapper, ThanosTaskLifecycleCallbacksWrapper callback);

    void startUpgradeForOwnRule(Activity activity, UpgradeInfoWrapper infoWrapper, ThanosTaskLifecycleCallbacksWrapper callback);

    void startUpgradeForOwnRule(Activity activity, UpgradeInfoWrapper infoWrapper, ThanosTaskLifecycleCallbacksWrapper callback, boolean sendMsg);

    void stopUpgradeProcessDuringPreload();

    /**
     * Being void, it can only deliver its result through the IUpgradeRuleRequestCallback argument.
     */
    void queryUpgradeInfoForOwnRule(IUpgradeRuleRequestCallback callback);

    void setUpgradeCallbackWithCustomUI(IUpgradeCallbackWithCustomUI customUIcallback);

    /**
     * The one-argument overload below omits the singleTaskControl flag.
     */
    void tryForceUpgradeV2WithCustomUI(Activity activity, boolean singleTaskControl);

    void tryForceUpgradeV2WithCustomUI(Activity activity);
}
