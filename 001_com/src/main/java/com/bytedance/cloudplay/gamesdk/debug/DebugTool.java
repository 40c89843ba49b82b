/*
 * Sends every log call to both android.util.Log and a shared DebugLogger, and drives a floating
 * DebugWidget that needs the overlay permission. The singleton keeps a context, an optional
 * listener, the widget and a flag. copy2clipboard and showDebugWidgetInternal do nothing while the
 * stored context is null, and init fills it only while it is still unset. When asked to show
 * without the permission, it starts PermissionCheckActivity. That activity's result comes back
 * through onSystemWindowPermissionChecked and re-enters showDebugWidgetInternal. Callers holding
 * an Activity can instead use checkSystemWindowPermission with a CheckCallback, which adds the
 * PermissionReceiver fragment to collect the settings-screen result.
 */
package com.bytedance.cloudplay.gamesdk.debug;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.optional.cloudgame.DebugLogger;
import jaldalix.optional.cloudgame.DebugWidget;
import jaldalix.plugin.cloudgame.R;

/**
 * SDK日志、分析工具类
 */
public class DebugTool {
    private static final String TAG = "DebugTool";
    /**
     * Request code shared by PermissionReceiver and PermissionCheckActivity, so each recognises
     * the overlay settings result it started; it is package-private so the activity can read it.
     */
    static final int SYSTEM_WINDOW_REQUEST_CODE = 56423;

    /**
     * Values for setDebugFlag. Only FLAG_DEBUG_DISABLE changes behaviour: showDebugWidgetInternal
     * then hides the widget even when asked to show it. IGNORE and ENABLE both let it show.
     */
    public static final int FLAG_DEBUG_IGNORE = 0;
    public static final int FLAG_DEBUG_ENABLE = 1;
    public static final int FLAG_DEBUG_DISABLE = 2;

    private DebugListener debugListener;

    private Context mApp;

    private DebugWidget debugWidget = null;

    /**
     * Receives every message logged through the static helpers below, with a numeric level: v=1,
     * d=2, i=3, w=4, e=5.
     */
    public static final DebugLogger logger = new DebugLogger();

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
        logger.log(1, tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
        logger.log(3, tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
        logger.log(2, tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
        logger.log(4, tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
        logger.log(5, tag, msg);
    }

    /**
     * This variant passes the throwable both to Log.e and to logger.logException at level 5, so
     * both sinks receive it.
     */
    public static void e(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
        logger.logException(5, tag, msg, e);
    }

    private static volatile DebugTool sInstance;
    /**
     * Lazily created singleton using double-checked locking; the volatile field ensures that a
     * thread seeing a non-null sInstance also sees its constructed state.
     */
    public static DebugTool inst() {
        if (sInstance == null) {
            synchronized (DebugTool.class) {
                if (sInstance == null) {
                    sInstance = new DebugTool();
                }
            }
        }
        return sInstance;
    }

    private DebugTool() {
        // 避免被外部创建
        this.mApp = ZeusTransformUtils.wrapperContext(null, "jaldalix.plugin.cloudgame");
    }


    /**
     * Asynchronous check for callers holding an Activity; the answer always arrives through
     * callback.onChecked. It arrives at once below M or when the permission is already held.
     * Otherwise it arrives after the user returns from the overlay settings screen via
     * PermissionReceiver. A null callback, after wrapping, makes the method return with no effect.
     */
    public static void checkSystemWindowPermission(Activity activity, CheckCallback callback) {
        Activity realActivity = (Activity)ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.cloudgame");
        CheckCallback realCallback = (CheckCallback)ZeusTransformUtils.wrapperContextForParams(callback, CheckCallback.class, "jaldalix.plugin.cloudgame");

        if (realCallback == null) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (!Settings.canDrawOverlays(realActivity)) {
                try {
                    FragmentManager fragmentManager = realActivity.getFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.add(
                            PermissionReceiver.newInstance(SYSTEM_WINDOW_REQUEST_CODE, realCallback)
                            , PermissionReceiver.TAG);
                    fragmentTransaction.commit();
                } catch (Exception e) {
                    // If the fragment cannot be added, the failure is logged and the callback
                    // hears false, so the caller still gets an answer.
                    DebugTool.e(TAG, "Can't find " + Settings.ACTION_MANAGE_OVERLAY_PERMISSION + " in settings", e);
                    realCallback.onChecked(false);
                }

            } else {
                realCallback.onChecked(true);
            }
        } else {
            realCallback.onChecked(true);
        }
    }

    /**
     * 设置调试工具开关状态监听
     */
    public void setDebugListener(DebugListener listener) {
        this.debugListener = (DebugListener)ZeusTransformUtils.wrapperContextForParams(listener, DebugListener.class, "jaldalix.plugin.cloudgame");
    }

    /**
     * 判断是否具有系统弹窗权限
     * @return true具有，false不具有
     */
    public static boolean checkSystemWindowPermission(Context context) {
        Context realContext = (Context)ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.cloudgame");

        // Settings.canDrawOverlays exists only from M onward, so older versions are treated as
        // granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(realContext);
        } else {
            return true;
        }
    }

    /**
     * 初始化调试工具
     */
    public void init(Context context) {
        Context realContext = (Context)ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.cloudgame");

        // Only the first non-null context is kept: once mApp is set, later calls are ignored, and
        // a null argument leaves it unset.
        if (realContext == null || mApp != null) {
            return;
        }

        // Stores the application context rather than the passed one, so the singleton's reference
        // is not tied to a particular Activity.
        this.mApp = ZeusTransformUtils.wrapperContext((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(realContext.getApplicationContext(), "jaldalix.plugin.cloudgame"), Context.class, "jaldalix.plugin.cloudgame"), "jaldalix.plugin.cloudgame");
    }

    /**
    * 复制内容到剪贴板
    * @param content 文本内容
    * @param toast 复制是否弹出提示
    */
    public void copy2clipboard(String content, boolean toast) {
        // Nothing happens until a context is stored; if the clipboard service is missing, nothing
        // is copied and no toast appears.
        if (mApp == null) {
            return;
        }

        ClipboardManager cm = (ClipboardManager)ZeusTransformUtils.preCheckCast(mApp.getSystemService(Context.CLIPBOARD_SERVICE), ClipboardManager.class, "jaldalix.plugin.cloudgame");
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText("Debug Tool", content));
            if (toast) {
                Toast.makeText(mApp, mApp.getString(ZeusTransformUtils.mapRes(R.string.debug_copy_to_clip_borad, "string", "debug_copy_to_clip_borad")), Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * False until a successful show first creates the widget; after that it reflects the widget's
     * showing state.
     */
    public boolean isShown() {
        return debugWidget != null && debugWidget.isShowing();
    }

    /**
     * 显示调试工具
     */
    public void showDebugWidget(boolean isShow) {
        showDebugWidgetInternal(isShow);
    }

    private int debugFlag = FLAG_DEBUG_IGNORE;
    /**
     * Worked cases: with flag 2 and isShow true, it logs "flag=2, switch=true" and hides any
     * widget. With flag 0 or 1, isShow true and the permission held, it shows the widget and calls
     * the listener. Without the permission, it launches PermissionCheckActivity with isShow true
     * and returns; the result later calls back into this method.
     */
    void showDebugWidgetInternal(boolean isShow) {
        if (mApp == null) {
            return;
        }
        if (debugFlag != FLAG_DEBUG_DISABLE && isShow) {
            if(checkSystemWindowPermission(mApp)) {
                // The widget is created once and reused on later shows.
                if (debugWidget == null) {
                    debugWidget = new DebugWidget(mApp);
                }
                i(TAG, "showDebugWidget:flag=" + debugFlag + ", switch=true");
                debugWidget.show(mApp);
                if (debugListener != null) {
                    debugListener.onDebugToolShow();
                }
            } else {
                PermissionCheckActivity.launch(mApp, true);
            }
        } else {
            i(TAG, "showDebugWidget:flag=" + debugFlag + ", switch=" + isShow);
            if (debugWidget != null) {
                debugWidget.hide();
            }
        }
    }


    /**
     * When decided is true, this re-runs the show logic, which queries the permission again before
     * showing. When decided is false, the outcome is only logged and the widget is left as it was.
     */
    void onSystemWindowPermissionChecked(boolean decided, boolean isShow) {
        if (decided) {
            showDebugWidgetInternal(isShow);
        } else {
            DebugTool.e(TAG, "onSystemWindowPermissionChecked: false");
        }
    }

    /**
     * Takes effect on the next showDebugWidget call; a widget already showing is not hidden by
     * this alone.
     */
    public void setDebugFlag(int debugFlag) {
        this.debugFlag = debugFlag;
    }

    /**
     * 系统弹窗权限检查回调
     */
    public interface CheckCallback {
        /**
         * True means the overlay permission was held at check time; false also covers failing to
         * start the check.
         */
        void onChecked(boolean decided);
    }


    /**
     * A headless fragment that exists only to receive the settings screen result for
     * checkSystemWindowPermission. It is retained, so a recreated activity keeps its request code
     * and callback.
     */
    public static class PermissionReceiver extends Fragment {
        static final String TAG = "PermissionReceiver";
        private int requestCode;
        private CheckCallback callback;
        private boolean started;

        /**
         * A fragment built without this factory has requestCode 0 and a null callback, which
         * onAttach and onActivityResult both rely on.
         */
        public static PermissionReceiver newInstance(int requestCode, CheckCallback callback) {
            CheckCallback realCallback = (CheckCallback)ZeusTransformUtils.wrapperContextForParams(callback, CheckCallback.class, "jaldalix.plugin.cloudgame");
            PermissionReceiver permissionReceiver = new PermissionReceiver();
            permissionReceiver.setRequestCode(requestCode);
            permissionReceiver.setCallback(realCallback);
            permissionReceiver.setRetainInstance(true);
            return permissionReceiver;
        }

        public void setRequestCode(int requestCode) {
            this.requestCode = requestCode;
        }

        public void setCallback(CheckCallback callback) {
            this.callback = (CheckCallback)ZeusTransformUtils.wrapperContextForParams(callback, CheckCallback.class, "jaldalix.plugin.cloudgame");
        }

        @Override
        public void onAttach(Context context) {
            Context realContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.cloudgame");
            super.onAttach(realContext);
            // The fragment is only added on M and above, so the version check does not skip a
            // launch in practice. A retained fragment attached again to a recreated activity does
            // not open the settings screen a second time.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !started) {
                started = true;
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + realContext.getPackageName()));
                ZeusTransformUtils.startActivityForResult(this, intent, requestCode, "jaldalix.plugin.cloudgame");
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            Log.d(TAG, "PermissionReceiver: onActivityResult");

            // The result is reported from a fresh canDrawOverlays query on the host activity;
            // resultCode and data are not consulted.
            if (this.requestCode == requestCode) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    callback.onChecked(Settings.canDrawOverlays(ZeusTransformUtils.getActivity(this, "jaldalix.plugin.cloudgame")));
                } else {
                    callback.onChecked(true);
                }
            }
            // Whatever the request code, the fragment removes itself and drops the callback, so
            // each instance handles one check.
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.remove(this);
            fragmentTransaction.commit();
            callback = null;
        }
    }
}
