// Stand-in for the captcha SDK's SMS client, plain: posts send-code and check-code forms to the given urls off the main thread and answers on the main thread with the server's JSON.
package com.bytedance.bdturing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class a_2 {
    private static final a_2 INSTANCE = new a_2();
    private final OkHttpClient client = new OkHttpClient();
    private final ExecutorService background = Executors.newSingleThreadExecutor();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static a_2 a() {
        return INSTANCE;
    }

    /** Send code: b.b on server code 0, else b.a (code -1 and null JSON when unreachable). */
    public void a(String url, Activity activity, String mobile, int channelId, int scene, int eventType, int type,
                  Map<String, Object> extra, b callback) {
        FormBody form = new FormBody.Builder().add("mobile", mobile).add("scene", String.valueOf(scene))
                .add("channel_id", String.valueOf(channelId)).add("event_type", String.valueOf(eventType))
                .add("type", String.valueOf(type)).add("extra", new JSONObject(extra).toString()).build();
        background.execute(() -> {
            JSONObject json = post(url, form);
            int code = json == null ? -1 : json.optInt("code", -1);
            main.post(() -> {
                if (code == 0) callback.b(code, json);
                else callback.a(code, json);
            });
        });
    }

    /** Check code: the server's JSON, null when unreachable. */
    public void a(String url, String mobile, int scene, String code, com.bytedance.bdturing.sms.a_2 callback) {
        FormBody form = new FormBody.Builder().add("mobile", mobile).add("scene", String.valueOf(scene))
                .add("code", code).build();
        background.execute(() -> {
            JSONObject json = post(url, form);
            main.post(() -> callback.a(json));
        });
    }

    private JSONObject post(String url, FormBody form) {
        try (Response response = client.newCall(new Request.Builder().url(url).post(form).build()).execute()) {
            return new JSONObject(response.body().string());
        } catch (Exception e) {
            return null;
        }
    }
}
