// Stand-in for the game SDK's preferences helper: a text value of its preferences file ("" when unset).
package com.bytedance.ttgame.framework.module.util;

import android.content.Context;

public class SpUtil {
    public static String getSharedPreferences(String key, Context context) {
        return context.getSharedPreferences("gsdk_sp", Context.MODE_PRIVATE).getString(key, "");
    }
}
