/*
 * Proxy activity subclass that adds only a constant plugin package name from getPluginPkgName.
 */
package com.bytedance.cloudplay.gamesdk.plugin;

import com.volcengine.zeus.activity.GenerateProxyActivity;

public class Activity_main_standard extends GenerateProxyActivity {
    public String getPluginPkgName() {
        return "com.bytedance.cloudplay.gamesdk.plugin";
    }
}
