/*
 * Opens the system overlay-permission settings screen for this app, reports the outcome to the
 * DebugTool singleton, then finishes. DebugTool starts it through launch, passing the requested
 * show state as an extra. On M and above, onActivityResult passes canDrawOverlays and that state
 * to onSystemWindowPermissionChecked. Below M, it reports true at once and finishes without
 * opening settings.
 */
package com.bytedance.cloudplay.gamesdk.debug;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.provider.Settings;

import com.volcengine.zeus.activity.GeneratePluginActivity;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class PermissionCheckActivity extends GeneratePluginActivity {
    private static final String KEY_PERMISSION = "permissons";
    /**
     * Extra carrying the show flag from launch. It is read with a default of false, so a missing
     * extra makes the follow-up call hide the widget rather than show it.
     */
    private static final String KEY_SHOW_DEBUG_WIDGET = "show_debug_widget";

    public PermissionCheckActivity() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every entry point, including reuse through onNewIntent, starts a fresh request; a
        // recreated activity still waits for the one it started.
        if (savedInstanceState == null) {
            this.checkSystemWindowPermissionIfNeed();
        }
    }

    /**
     * This variant starts a request whether or not state was saved.
     */
    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
        this.checkSystemWindowPermissionIfNeed();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls read the new launch's show flag rather than the
        // first launch's.
        setIntent(intent);
        this.checkSystemWindowPermissionIfNeed();
    }

    private void checkSystemWindowPermissionIfNeed() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + this.getPackageName()));
            ZeusTransformUtils.startActivityForResult(this, intent, DebugTool.SYSTEM_WINDOW_REQUEST_CODE, "jaldalix.plugin.cloudgame");
        } else {
            boolean isShowWidget = this.getIntent().getBooleanExtra(KEY_SHOW_DEBUG_WIDGET, false);
            DebugTool.inst().onSystemWindowPermissionChecked(true, isShowWidget);
            this.finish();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the overlay request reports to DebugTool; every result, matching or not, still
        // finishes the activity below.
        if (requestCode == DebugTool.SYSTEM_WINDOW_REQUEST_CODE) {
            boolean isShowWidget = this.getIntent().getBooleanExtra(KEY_SHOW_DEBUG_WIDGET, false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                DebugTool.inst().onSystemWindowPermissionChecked(Settings.canDrawOverlays(this), isShowWidget);
            } else {
                DebugTool.inst().onSystemWindowPermissionChecked(true, isShowWidget);
            }
        }

        final PermissionCheckActivity activity = (PermissionCheckActivity)ZeusTransformUtils.wrapperContextForParams(this,  PermissionCheckActivity.class, "jaldalix.plugin.cloudgame");
        // Finishing is posted to the decor view, so it runs after onActivityResult returns rather
        // than inside it.
        this.getWindow().getDecorView().post(new Runnable() {
            public void run() {
                activity.finish();
            }
        });
    }

    public static void launch(Context context, boolean isShow) {
        Context realContext = (Context)ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.cloudgame");
        Intent intent = new Intent(realContext, PermissionCheckActivity.class);
        intent.putExtra(KEY_SHOW_DEBUG_WIDGET, isShow);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK;
        // DebugTool passes its stored context here.
        if (ZeusTransformUtils.instanceOf(realContext, Application.class)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        ZeusTransformUtils.startActivity(realContext, intent, "jaldalix.plugin.cloudgame");
    }

    /**
     * Returns the plugin package name, the same string passed to the ZeusTransformUtils calls in
     * this class.
     */
    public String getPluginPkgName() {
        return "jaldalix.plugin.cloudgame";
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
