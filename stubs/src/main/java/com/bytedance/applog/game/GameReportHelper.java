// Stand-in for the analytics SDK's game event helper: events go to the analytics SDK's in-memory list.
package com.bytedance.applog.game;

import com.bytedance.applog.AppLog;

public final class GameReportHelper {
    private GameReportHelper() {
    }

    public static void onEventRegister(String method, boolean success) {
        AppLog.EVENTS.add("register {\"method\":\"" + method + "\",\"success\":" + success + "}");
    }

    public static void onEventLogin(String method, boolean success) {
        AppLog.EVENTS.add("login {\"method\":\"" + method + "\",\"success\":" + success + "}");
    }

    public static void onEventCheckOut(String type, String name, String id, int num, boolean isVirtualCurrency,
                                       String virtualCurrency, String currency, boolean success, int amount) {
        // Keeps only id, success and amount; the SDK's helper also reports the other arguments.
        AppLog.EVENTS.add("checkout {\"content_id\":\"" + id + "\",\"success\":" + success + ",\"amount\":" + amount + "}");
    }
}
