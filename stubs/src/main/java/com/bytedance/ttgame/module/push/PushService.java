// Stand-in for the game SDK's push module: its logger, to android.util.Log.
package com.bytedance.ttgame.module.push;

import android.util.Log;

public class PushService {
    public static class Logger {
        public void d(String tag, String msg) {
            Log.d(tag, msg);
        }
    }

    private static final Logger logger = new Logger();

    public static Logger getLogger() {
        return logger;
    }
}
