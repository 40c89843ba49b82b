/*
 * Decides whether the device should be treated as a tablet, using two independent tests: the
 * configuration's screen-size class and the physical diagonal of the default display.
 */
package com.bytedance.cloudplay.gamesdk.impl.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.volcengine.zeus.transform.ZeusTransformUtils;

public class PadUtil {
    public static boolean isPad(Context context) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class,
                "jaldalix.plugin.cloudgame");
        // 判断依据1：屏幕尺寸类别
        int screenSize =
                ZeusTransformUtils.getResources(context, "jaldalix.plugin.cloudgame").getConfiguration().screenLayout
                                & Configuration.SCREENLAYOUT_SIZE_MASK;
        // Both SIZE_LARGE and SIZE_XLARGE pass, because the size constants increase in order.
        boolean isLargeScreen = screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE;

        // 判断依据2：屏幕对角线物理尺寸（英寸）
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) ZeusTransformUtils.preCheckCast(
                context.getSystemService(Context.WINDOW_SERVICE), WindowManager.class, "jaldalix.plugin.cloudgame");
        Display display = wm.getDefaultDisplay();
        display.getMetrics(metrics);
        // Inches per axis are pixels divided by dpi. For example, 1200 px at 240 xdpi is 5 in and
        // 1920 px at 240 ydpi is 8 in, so the diagonal is sqrt(25 + 64) ≈ 9.43 in.
        double diagonalInches =
                Math.sqrt(Math.pow(metrics.widthPixels / metrics.xdpi, 2) + Math.pow(
                        metrics.heightPixels / metrics.ydpi, 2));

         // Passing either test is enough.
         return isLargeScreen || diagonalInches >= 7.0;

    }
}
