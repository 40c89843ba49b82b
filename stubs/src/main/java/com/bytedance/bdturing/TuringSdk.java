// Stand-in for the captcha SDK, plain: no challenge is drawn; init needs an app id, a verify on a live activity passes and one on a finishing activity fails.
package com.bytedance.bdturing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class TuringSdk {
    /** The code of a verify whose dialog could not stay open. */
    public static final int CODE_CLOSED = 3;
    private static final TuringSdk instance = new TuringSdk();
    private TuringConfig config;

    public static TuringSdk getInstance() {
        return instance;
    }

    /** This SDK, or null when the config has no app id. */
    public TuringSdk init(TuringConfig config) {
        if (config == null || TextUtils.isEmpty(config.getAppId())) {
            return null;
        }
        this.config = config;
        return this;
    }

    public TuringConfig getConfig() {
        return config;
    }

    public void showVerifyDialog(Activity activity, int type, TuringVerifyCallback callback) {
        JSONObject result = new JSONObject();
        try {
            result.put("scene", config.getScene()).put("type", type);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            boolean closed = activity.isFinishing() || activity.isDestroyed();
            if (config.getLogListener() != null) {
                config.getLogListener().onLog("turing_verify_result", result);
            }
            if (closed) {
                callback.onFail(CODE_CLOSED, result);
            } else {
                callback.onSuccess(0, result);
            }
        });
    }
}
