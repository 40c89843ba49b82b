// Stand-in for the push SDK's entry: init reads the app's configuration provider and keeps what it answered.
package com.bytedance.push;

import com.bytedance.push.configuration.a_2;
import com.bytedance.push.configuration.b;

import java.util.List;

public class PushSdk {
    public static volatile b configuration;
    public static volatile boolean autoRequestPermission;
    public static volatile boolean debug;
    public static volatile boolean pushAllowed;
    public static volatile String processName;
    public static volatile List<com.ss.android.message.b> redBadges;
    public static volatile com.bytedance.push.interfaze.g notificationBuilder;

    public static void init(a_2 provider) {
        configuration = provider.g();
        autoRequestPermission = provider.U();
        debug = provider.S();
        pushAllowed = provider.i();
        processName = provider.h();
        redBadges = provider.m();
        notificationBuilder = provider.r();
    }
}
