// Stand-in for the account module's logger: hands on to android.util.Log.
package com.bytedance.ttgame.module.account.api;

import android.util.Log;

public final class LoginLogger {
    private LoginLogger() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
