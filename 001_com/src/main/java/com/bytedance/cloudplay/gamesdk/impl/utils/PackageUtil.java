/*
 * Reports whether an app with the given package name is installed by asking the PackageManager for
 * its icon; any lookup exception, such as an unknown name, gives false.
 */
package com.bytedance.cloudplay.gamesdk.impl.utils;

import android.content.Context;

import com.volcengine.zeus.transform.ZeusTransformUtils;

public class PackageUtil {

    public static boolean isExist(Context context,String packageName){
          context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class,
                  "jaldalix.plugin.cloudgame");
        try {
            if (context.getPackageManager().getApplicationIcon(packageName) != null) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
