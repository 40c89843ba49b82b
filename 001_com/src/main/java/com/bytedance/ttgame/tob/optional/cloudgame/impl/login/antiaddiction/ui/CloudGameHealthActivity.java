/*
 * Plugin-side screen that hosts a CloudGameHealthFragment and gives it the launching intent's
 * extras as its arguments. onCreate sets the layout through resource mapping. It then requests
 * sensor portrait or sensor landscape from the core data service config, a step skipped on Android
 * O. Finally it forces fullscreen and puts the fragment into the host container. getResources pins
 * font scale to 1.0 so system text size does not change this screen.
 */
package com.bytedance.ttgame.tob.optional.cloudgame.impl.login.antiaddiction.ui;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.volcengine.zeus.activity.GeneratePluginAppCompatActivity;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.optional.cloudgame.CloudGameHealthFragment;
import jaldalix.plugin.cloudgame.R;

public class CloudGameHealthActivity  extends GeneratePluginAppCompatActivity {

    /**
     * Public extra keys and values for the health screen. This class reads none of them itself and
     * forwards all extras to the fragment as they are.
     */
    public static final String HEALTH_TYPE_KEY = "health_type";
    public static final String EXIT_TIME_NODE_KEY = "exit_time_node";
    public static final int HEALTH_TYPE_NOTICE = 3;
    public static final int HEALTH_TYPE_REMINDER = 4;
    public static final int EXIT_TIME_NODE_LIMIT = 199;

    CloudGameHealthFragment fragment;

    /**
     * Edits the returned configuration in place, and only when fontScale differs from 1.0. For
     * example, a system scale of 1.3 becomes 1.0 and updateConfiguration runs, while 1.0 skips the
     * update. Any exception leaves the resources as super returned them.
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        try {
            Configuration configuration = resources.getConfiguration();
            if (configuration.fontScale != 1.0f) {
                configuration.fontScale = 1.0f;
                resources.updateConfiguration(configuration, resources.getDisplayMetrics());
            }
        } catch (Exception e) {

        }
        return resources;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout id goes through mapRes together with its resource type and entry name,
        // instead of being passed to setContentView directly.
        setContentView(ZeusTransformUtils.mapRes(R.layout.activity_cloud_game_health, "layout","activity_cloud_game_health"));

        try {
            // Orientation is requested on every API level except 26 (O). Any failure here is
            // printed and onCreate goes on without setting an orientation; this includes a null
            // service or a null config.
            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
                ICoreDataService coreDataService = (ICoreDataService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(ICoreDataService.class),
                        ICoreDataService.class,"jaldalix.plugin.cloudgame");
                // Only the exact string sensorPortrait selects portrait. Any other value,
                // including null, falls back to sensor landscape.
                if("sensorPortrait".equals(coreDataService.getConfig().screenOrientation)){
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                }else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        Bundle bundle = new Bundle();
        // getExtras returns null when the intent carries no extras, so the fragment can receive
        // null arguments. The empty Bundle is kept only when getIntent itself is null.
        if(getIntent() != null){
            bundle = getIntent().getExtras();
        }

        fragment = new CloudGameHealthFragment();
        fragment.setArguments(bundle);
        // The fragment is put in with replace, and this transaction adds no back-stack entry, so
        // onBackPressed does not undo it.
        if (getSupportFragmentManager() != null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(ZeusTransformUtils.mapRes(R.id.my_nav_host_fragment,"id","my_nav_host_fragment"), fragment)
                    .commit();
        }
    }

    @Override
    public void onBackPressed() {
        // Does not call super: only pops the fragment back stack
        if (getSupportFragmentManager() != null) {
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                getSupportFragmentManager().popBackStack();
            }
        }
    }

    /**
     * Returns the same plugin package string that onCreate passes to preCheckCast.
     */
    public String getPluginPkgName() {
        return "jaldalix.plugin.cloudgame";
    }


}
