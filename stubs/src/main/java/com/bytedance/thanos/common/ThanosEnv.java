// Stand-in for the hot-update SDK's environment: the application context the host sets at start.
package com.bytedance.thanos.common;

import android.content.Context;

public class ThanosEnv {
    public static Context context;
}
