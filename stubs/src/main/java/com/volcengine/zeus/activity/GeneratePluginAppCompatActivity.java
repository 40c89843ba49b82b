// Stand-in for the plug-in framework's base of AppCompat plug-in activities: a plain Activity whose support fragment manager is the platform one.
package com.volcengine.zeus.activity;

import android.app.Activity;
import android.app.FragmentManager;

public class GeneratePluginAppCompatActivity extends Activity {
    public FragmentManager getSupportFragmentManager() {
        return getFragmentManager();
    }
}
