// Stand-in for the captcha SDK's send-code callback: a(code, json) on failure, b(code, json) on success.
package com.bytedance.bdturing;

import org.json.JSONObject;

public interface b {
    void a(int code, JSONObject json);

    void b(int code, JSONObject json);
}
