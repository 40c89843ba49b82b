// Stand-in for the plug-in framework's AppCompat proxy activity that the host declares for a plug-in.
package com.volcengine.zeus.activity;

import android.app.Activity;

public abstract class GenerateProxyAppCompatActivity extends Activity {
    public abstract String getPluginPkgName();
}
