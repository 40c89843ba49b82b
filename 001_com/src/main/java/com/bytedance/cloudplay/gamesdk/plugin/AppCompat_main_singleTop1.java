/*
 * AppCompat proxy activity subclass that adds only a constant plugin package name from
 * getPluginPkgName.
 */
package com.bytedance.cloudplay.gamesdk.plugin;

import com.volcengine.zeus.activity.GenerateProxyAppCompatActivity;

public class AppCompat_main_singleTop1 extends GenerateProxyAppCompatActivity {
    public String getPluginPkgName() {
        return "com.bytedance.cloudplay.gamesdk.plugin";
    }
}
