// Stand-in for the OSDK logger: hands on to android.util.Log.
package com.bytedance.ttgame.module.osdk.api.utils;

import android.util.Log;

public final class OSDKLogger {
    private OSDKLogger() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
