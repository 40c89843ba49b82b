// Stand-in for the hot-update hunter's logger: android.util.Log.
package com.bytedance.thanos.hunter.util;

import android.util.Log;

public class HunterLog {
    public static void log(String msg) {
        Log.i("Hunter", msg);
    }
}
