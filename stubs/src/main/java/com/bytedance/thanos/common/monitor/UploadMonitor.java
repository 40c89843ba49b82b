// Stand-in for the hot-update SDK's upload monitor: each report is kept in memory.
package com.bytedance.thanos.common.monitor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UploadMonitor {
    public static final List<String> events = new CopyOnWriteArrayList<>();

    public static void reportUploadStart(int versionCode, String apkIdentity, String channel) {
        events.add("start " + versionCode + " " + apkIdentity + " " + channel);
    }

    public static void reportEntryInfosReady(int versionCode, String apkIdentity, String channel) {
        events.add("ready " + versionCode + " " + apkIdentity + " " + channel);
    }

    public static void reportUploadRequest(int versionCode, String apkIdentity, String channel, String extra) {
        events.add("request " + versionCode + " " + apkIdentity + " " + channel);
    }

    public static void reportUploadResult(int versionCode, String apkIdentity, String channel, boolean success, int code, String msg) {
        events.add("result " + success + " " + code + " " + msg);
    }
}
