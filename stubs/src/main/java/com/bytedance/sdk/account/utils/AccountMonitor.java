// Stand-in for the passport SDK's monitor contract, which the app implements.
package com.bytedance.sdk.account.utils;

import org.json.JSONObject;

public interface AccountMonitor {
    void onEvent(String tag, JSONObject json);

    void onMetric(long value, String key);
}
