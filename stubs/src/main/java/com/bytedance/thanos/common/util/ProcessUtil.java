// Stand-in for the hot-update SDK's process helper: the name of the running process.
package com.bytedance.thanos.common.util;

import android.app.Application;
import android.content.Context;

public class ProcessUtil {
    public static String getProcessName(Context context) {
        return Application.getProcessName();
    }
}
