// Stand-in for the captcha SDK's check-code callback: the server's JSON answer, null when it could not be reached.
package com.bytedance.bdturing.sms;

import org.json.JSONObject;

public interface a_2 {
    void a(JSONObject json);
}
