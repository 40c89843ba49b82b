/*
 * Every method looks up IThanosService through ModuleManager at the moment it is called and, when
 * one is found, passes its arguments on unchanged. The lookup is repeated on every call rather
 * than cached, so a service registered later is used from the next call on. Nothing passed in is
 * kept, so a callback or dialog set while no service exists is simply dropped. The
 * moduleApiMonitor field is not read inside this class; Proxy__UpgradeService reads it for its
 * hooks.
 */
package com.bytedance.ttgame.module.upgrade;
import android.app.Activity;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.module.apimonitor.ModuleApiMonitor;
import com.bytedance.ttgame.module.thanos.api.IThanosService;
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
 * The upgrade module: every call is handed on to the game SDK's hot-update service. Without that
 * service a call does nothing and a query answers null.
 */
public class UpgradeService implements IUpgradeService {
    /**
     * Public and final so the wrapping proxy can reach its hooks; each UpgradeService instance has
     * its own monitor.
     */
    public final ModuleApiMonitor moduleApiMonitor = new ModuleApiMonitor();

    /**
     * Fetches the service afresh each time and yields null when none is registered, which every
     * caller checks before use.
     */
    private static IThanosService thanos() {
        return ModuleManager.INSTANCE.getService(IThanosService.class);
    }

    @Override
    public void startForceUpgrade(Activity activity) {
        // The lookup is held in a local so the null check and the call use one result, not two
        // lookups.
        IThanosService thanos = thanos();
        if (thanos != null) {
            thanos.startForceUpgrade(activity);
        }
    }

    @Override
    public void startForceUpgradeV2(Activity activity) {
        IThanosService thanos = thanos();
        if (thanos != null) {
            thanos.startForceUpgradeV2(activity);
        }
    }

    @Override
    public void cancelUpgrade() {
        // With no service there is nothing to cancel, and the call just returns.
        IThanosService thanos = thanos();
        if (thanos != null) {
            thanos.cancelUpgrade();
        }
    }

    @Override
    public void setUpgradeCallBack(IUpgradeCallBack callback) {
        // The callback is handed on only if the service exists; otherwise it is neither stored nor
        // called.
        IThanosService thanos = thanos();
        if (thanos != null) {
            thanos.setUpgradeCallBack(callback);
        }
    }

    @Override
    public void tryForceUpgrade(Activity activity) {
        // Same pattern: a missing service turns the call into a no-op with no error raised.
        IThanosService thanos = thanos();
        if (thanos != null) {
            thanos.tryForceUpgrade(activity);
        }
    }

    @Override
    public void tryForceUpgradeV2(Activity activity) {
        IThanosService thanos = thanos();
        if (thanos != null) {
            thanos.tryForceUpgradeV2(activity);
        }
    }

    @Override
    public void startUpgradeForOwnRuleV2(Activity activity, UpgradeInfoWrapper infoWrapper, ThanosTaskLifecycleCallbacksWrapperV2 callback) {
        // Arguments, null ones included, go through unchecked; only the service itself is
        // null-checked.
        IThanosService thanos = thanos();
        if (thanos != null) {
            thanos.startUpgradeForOwnRuleV2(activity, infoWrapper, callback);
        }
    }

    @Override
    public void startUpgradeForOwnRuleV2(UpgradeInfoWrapper infoWrapper, ThanosTaskLifecycleCallbacksWrapperV2 callback) {
        // This Activity-less overload maps to the matching two-argument method on the service.
        IThanosService thanos = thanos();
        if (thanos != null) {
            thanos.startUpgradeForOwnRuleV2(infoWrapper, callback);
        }
    }

    @Override
    public void startUpgradeForOwnRuleV2(Activity activity, UpgradeInfoWrapper infoWrapper, ThanosTaskLifecycleCallbacksWrapperV2 callback, boolean sendMsg) {
        // sendMsg is forwarded as given; no default is applied here.
        IThanosService thanos = thanos();
        if (thanos != null) {
            thanos.startUpgradeForOwnRuleV2(activity, infoWrapper, callback, sendMsg);
        }
    }

    @Override
    public void startUpgradeForOwnRuleV3(Activity activity, UpgradeInfoWrapper infoWrapper, IThanosTaskLifecycleCallbacksWrapperV3 callback) {
        // V3 overloads follow the same one-to-one mapping onto the service's V3 methods.
        IThanosService thanos = thanos();
        if (thanos != null) {
            thanos.startUpgradeForOwnRuleV3(activity, infoWrapper, callback);
        }
    }

    @Override
    public void startUpgradeForOwnRuleV3(UpgradeInfoWrapper infoWrapper, IThanosTaskLifecycleCallbacksWrapperV3 callback) {
        IThanosService thanos = thanos();
        if (thanos != null) {
            thanos.startUpgradeForOwnRuleV3(infoWrapper, callback);
        }
    }

    @Override
    public void startUpgradeForOwnRuleV3(Activity activity, UpgradeInfoWrapper upgradeInfoWrapper, IThanosTaskLifecycleCallbacksWrapperV3 callback, boolean sendMsg) {
        IThanosService thanos = thanos();
        if (thanos != null) {
            thanos.startUpgradeForOwnRuleV3(activity, upgradeInfoWrapper, callback, sendMsg);
        }
    }

    @Override
    public CustomPreDownloadUpgradeInfoWrapper queryForCustomPreDownload() {
        IThanosService thanos = thanos();
        // A null here has two possible sources, a missing service or a null answer from the
        // service, and callers cannot tell them apart.
        return thanos == null ? null : thanos.queryForCustomPreDownload();
    }

    @Override
    public CustomPreDownloadUpgradeInfoWrapper queryForCustomPreDownloadV2() {
        IThanosService thanos = thanos();
        // Same rule as the first query: null when the service is missing.
        return thanos == null ? null : thanos.queryForCustomPreDownloadV2();
    }

    @Override
    public void installPreDownload(Activity activity, UpgradeInfoWrapper infoWrapper, boolean isSucceed) {
        // isSucceed is passed through with no local decision made on it.
        IThanosService thanos = thanos();
        if (thanos != null) {
            thanos.installPreDownload(activity, infoWrapper, isSucceed);
        }
    }

    @Override
    public void notifyCustomPreDownloadFinished(UpgradeInfoWrapper infoWrapper) {
        IThanosService thanos = thanos();
        if (thanos != null) {
            thanos.notifyCustomPreDownloadFinished(infoWrapper);
        }
    }

    @Override
    public void setCustomDialog(ICustomDialogUI customDialog) {
        // Like setUpgradeCallBack, the dialog is not kept when no service is present, so setting
        // it before the service registers has no lasting effect.
        IThanosService thanos = thanos();
        if (thanos != null) {
            thanos.setCustomDialog(customDialog);
        }
    }

    @Override
    public void restartApp() {
        // Nothing restarts when the service is absent.
        IThanosService thanos = thanos();
        if (thanos != null) {
            thanos.restartApp();
        }
    }

    @Override
    public void overwriteInstallApk(String path) {
        // path is not examined here; whatever string arrives reaches the service as is.
        IThanosService thanos = thanos();
        if (thanos != null) {
            thanos.overwriteInstallApk(path);
        }
    }

    @Override
    public void resetThanosCacheDir() {
        IThanosService thanos = thanos();
        if (thanos != null) {
            thanos.resetThanosCacheDir();
        }
    }

    @Override
    public void startUpgradeForOwnRule(UpgradeInfoWrapper infoWrapper, ThanosTaskLifecycleCallbacksWrapper callback) {
        IThanosService thanos = thanos();
        if (thanos != null) {
            thanos.startUpgradeForOwnRule(infoWrapper, callback);
        }
    }

    @Override
    public void startUpgradeForOwnRule(Activity activity, UpgradeInfoWrapper infoWrapper, ThanosTaskLifecycleCallbacksWrapper callback) {
        IThanosService thanos = thanos();
        if (thanos != null) {
            thanos.startUpgradeForOwnRule(activity, infoWrapper, callback);
        }
    }

    @Override
    public void startUpgradeForOwnRule(Activity activity, UpgradeInfoWrapper infoWrapper, ThanosTaskLifecycleCallbacksWrapper callback, boolean sendMsg) {
        IThanosService thanos = thanos();
        if (thanos != null) {
            thanos.startUpgradeForOwnRule(activity, infoWrapper, callback, sendMsg);
        }
    }

    @Override
    public void stopUpgradeProcessDuringPreload() {
        // Without a service there is no preload process to stop, and the call returns at once.
        IThanosService thanos = thanos();
        if (thanos != null) {
            thanos.stopUpgradeProcessDuringPreload();
        }
    }

    @Override
    public void queryUpgradeInfoForOwnRule(IUpgradeRuleRequestCallback callback) {
        // When the service is missing, callback is neither called nor kept.
        IThanosService thanos = thanos();
        if (thanos != null) {
            thanos.queryUpgradeInfoForOwnRule(callback);
        }
    }

    @Override
    public void setUpgradeCallbackWithCustomUI(IUpgradeCallbackWithCustomUI customUIcallback) {
        IThanosService thanos = thanos();
        if (thanos != null) {
            thanos.setUpgradeCallbackWithCustomUI(customUIcallback);
        }
    }

    @Override
    public void tryForceUpgradeV2WithCustomUI(Activity activity, boolean singleTaskControl) {
        // singleTaskControl is forwarded. The one-argument overload below calls the service's own
        // one-argument method, not this one with a filled-in value.
        IThanosService thanos = thanos();
        if (thanos != null) {
            thanos.tryForceUpgradeV2WithCustomUI(activity, singleTaskControl);
        }
    }

    @Override
    public void tryForceUpgradeV2WithCustomUI(Activity activity) {
        IThanosService thanos = thanos();
        if (thanos != null) {
            thanos.tryForceUpgradeV2WithCustomUI(activity);
        }
    }
}
