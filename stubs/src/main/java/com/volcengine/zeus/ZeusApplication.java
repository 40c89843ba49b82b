// Stand-in for the plug-in framework's plug-in application base: a plain Application.
package com.volcengine.zeus;

import android.app.Application;
import android.content.Context;

public class ZeusApplication extends Application {
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }
}
