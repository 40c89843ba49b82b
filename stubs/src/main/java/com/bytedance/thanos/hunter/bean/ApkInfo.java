// Stand-in for the hot-update hunter's description of the installed APK.
package com.bytedance.thanos.hunter.bean;

public class ApkInfo {
    public int versionCode;
    public String apkIdentity;
}
