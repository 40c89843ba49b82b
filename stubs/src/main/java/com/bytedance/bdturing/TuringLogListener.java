// Stand-in for the captcha SDK's log sink.
package com.bytedance.bdturing;

import org.json.JSONObject;

public interface TuringLogListener {
    void onLog(String event, JSONObject params);
}
