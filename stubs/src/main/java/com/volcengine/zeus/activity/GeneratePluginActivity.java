// Stand-in for the plug-in framework's base of plug-in activities: a plain Activity.
package com.volcengine.zeus.activity;

import android.app.Activity;

public class GeneratePluginActivity extends Activity {
}
