// Stand-in for the game-SDK core's log service (the name the service map gives it): hands on to android.util.Log.
package com.bytedance.ttgame.core.log;

import android.util.Log;

import com.bytedance.ttgame.main.internal.log.IGLogService;

public class Proxy__GLogService implements IGLogService {
    @Override
    public void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    @Override
    public void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    @Override
    public void e(String tag, String msg, Throwable throwable) {
        Log.e(tag, msg, throwable);
    }
}
