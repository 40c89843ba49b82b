/*
 * Holds a named start/end time record with a captured stack trace and turns that trace into text;
 * formatting first defers to a patch proxy, then builds lines locally.
 */
package com.bytedance.apm.battery.stats.info;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public abstract class BatteryStatsInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    public long startTime;
    public long endTime;
    public String name;
    public StackTraceElement[] stackTrace;

    String formatStackTrace() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "64ba11285f79845202aa919579562355");
        // A non-null proxy result replaces the local formatting entirely.
        if (proxy != null) {
            return (String) proxy.result;
        }
        StringBuilder sb = new StringBuilder();
        // The first nine frames are skipped.
        for (int i = 9; i < this.stackTrace.length; i++) {
            sb.append("\tat ").append(this.stackTrace[i].toString()).append("\n");
        }
        return sb.toString();
    }
}
