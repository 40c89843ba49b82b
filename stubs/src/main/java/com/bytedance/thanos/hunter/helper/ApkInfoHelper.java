// Stand-in for the hot-update hunter's APK info reader: version code and package identity from the package manager.
package com.bytedance.thanos.hunter.helper;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.bytedance.thanos.hunter.bean.ApkInfo;

public class ApkInfoHelper {
    public static ApkInfo getApkInfo(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            ApkInfo info = new ApkInfo();
            info.versionCode = packageInfo.versionCode;
            info.apkIdentity = packageInfo.packageName + "-" + packageInfo.versionName;
            return info;
        } catch (Exception e) {
            return null;
        }
    }
}
