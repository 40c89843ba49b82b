// Stand-in for the captcha SDK's verify result callback.
package com.bytedance.bdturing;

import org.json.JSONObject;

public interface TuringVerifyCallback {
    void onSuccess(int code, JSONObject result);

    void onFail(int code, JSONObject result);
}
