/*
 * Sends HTTP requests through one shared OkHttp client and turns each reply into an HttpResponse
 * passed to a CallBack. getAsync adds the map entries as query parameters, and postJsonAsync
 * writes the map as a JSON body. Both then add device_id when it is set, copy the shared header
 * map onto the request and enqueue it. The callback gets the status, message, all headers and, for
 * 2xx replies only, the body parsed by Gson into the type the CallBack reports. setSandBox and
 * setPpe change the shared header map, so they affect every async request built afterwards, while
 * post sends a blocking request with neither headers nor device_id.
 */
package com.bytedance.cloudplay.gamesdk.impl.utils;

import android.text.TextUtils;

import com.bytedance.cloudplay.gamesdk.api.base.Result;
import com.bytedance.cloudplay.gamesdk.api.util.GsonUtil;
import com.google.gson.annotations.SerializedName;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class NetworkClient {
    private final static String TAG = "NetworkClient";
    /**
     * volatile so the double-checked init in inst hands other threads a fully built instance.
     */
    private static volatile NetworkClient sInstance;
    /**
     * One client serves every request, so its connection pool and dispatcher threads are shared.
     */
    private OkHttpClient mClient = new OkHttpClient.Builder().build();
    /**
     * When non-empty, addDebugParams adds it to every getAsync and postJsonAsync URL.
     */
    private String deviceId;
    /**
     * Copied onto every async request. It changes only through setSandBox and setPpe, and a key
     * stays until it is removed.
     */
    private Map<String, String> requestHeaders = new HashMap<>();

    private NetworkClient() {

    }

    /**
     * The first null check skips the lock once the instance exists; the second, inside the lock,
     * stops two threads that both saw null from each building one.
     */
    public static NetworkClient inst() {
        if (sInstance == null) {
            synchronized (NetworkClient.class) {
                if (sInstance == null) {
                    sInstance = new NetworkClient();
                }
            }
        }
        return sInstance;
    }

    /**
     * Adds each non-null value with String.valueOf; for example {page=2, q=null} on a URL ending
     * in /list gives /list?page=2.
     */
    private String addGetParams(String url, Map<String, Object> params) {
        params = (Map<String, Object>) ZeusTransformUtils.wrapperContextForParams(params, Map.class,
                "jaldalix.plugin.cloudgame");
        // HttpUrl.parse returns null for an unparsable URL, and the resulting exception is caught,
        // so the URL comes back unchanged and without params.
        try {
            HttpUrl.Builder builder = HttpUrl.parse(url).newBuilder();
            if (params != null && params.size() > 0) {
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    entry = (Map.Entry<String, Object>) ZeusTransformUtils.preCheckCast(entry, Map.Entry.class,
                            "jaldalix.plugin.cloudgame");
                    if (entry.getValue() != null) {
                        builder.addQueryParameter((String) ZeusTransformUtils.preCheckCast(entry.getKey(),
                                String.class, "jaldalix.plugin.cloudgame"),
                                String.valueOf(entry.getValue()));
                    }
                }
            }
            return builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Runs after addGetParams, so device_id ends up after the caller's params. A null or empty
     * deviceId, or a parse failure, returns the input unchanged.
     */
    private String addDebugParams(String url) {
        if (!TextUtils.isEmpty(deviceId)) {
            try {
                HttpUrl.Builder builder = HttpUrl.parse(url).newBuilder();

                builder.addQueryParameter("device_id", deviceId);

                return builder.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return url;
    }

    /**
     * header() replaces any earlier value with the same name, so each stored key appears once on
     * the request.
     */
    private void addRequestHeader(Request.Builder builder) {
        for (Map.Entry<String, String> entry : requestHeaders.entrySet()) {
            entry = (Map.Entry<String, String>) ZeusTransformUtils.preCheckCast(entry, Map.Entry.class,
                    "jaldalix.plugin.cloudgame");
            builder.header((String) ZeusTransformUtils.preCheckCast(entry.getKey(), String.class,
                    "jaldalix.plugin.cloudgame"),
                    (String) ZeusTransformUtils.preCheckCast(entry.getValue(), String.class,
                            "jaldalix.plugin.cloudgame"));
        }
    }

    /**
     * Putting the same name again replaces its value.
     */
    private void addRequestHeader(String key, String value) {
        requestHeaders.put(key, value);
    }

    private void removeRequestHeader(String key) {
        requestHeaders.remove(key);
    }

    /**
     * 异步GET请求
     *
     * @param url      url
     * @param params   参数
     * @param callBack 回调
     */
    public <T> void getAsync(String url, Map<String, Object> params, final CallBack<T> callBack) {
        params = (Map<String, Object>) ZeusTransformUtils.wrapperContextForParams(params, Map.class,
                "jaldalix.plugin.cloudgame");
        final CallBack<T> wrapperCallBack = (CallBack<T>) ZeusTransformUtils.wrapperContextForParams(callBack,
                CallBack.class, "jaldalix.plugin.cloudgame");
        // Order matters here: the caller's params are added first and device_id is appended last.
        url = addGetParams(url, params);
        url = addDebugParams(url);

        Request.Builder rb = new Request.Builder().url(url).get();
        addRequestHeader(rb);
        // enqueue runs the call on OkHttp dispatcher threads, so onResult is never called on the
        // caller's thread.
        mClient.newCall(rb.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Failures such as timeouts or connection errors give code EXCEPTION with the
                // IOException, and no headers, message or body.
                call = (Call) ZeusTransformUtils.wrapperContextForParams(call, Call.class, "jaldalix.plugin.cloudgame");
                // With a null callback the request is still sent, but its result is dropped.
                if (wrapperCallBack != null) {
                    wrapperCallBack.onResult(HttpResponse.createWithException(e));
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                call = (Call) ZeusTransformUtils.wrapperContextForParams(call, Call.class, "jaldalix.plugin.cloudgame");
                if (wrapperCallBack != null) {
                    ResponseBody responseBody = response.body();
                    HttpResponse httpResponse =
                            HttpResponse.create(response.code(), response.message());
                    // src is kept because isSuccess relies on Response.isSuccessful.
                    httpResponse.src = response;
                    // response.header returns one value per name, so repeated headers collapse to
                    // a single entry.
                    Set<String> headerKeys = response.headers().names();
                    for (String key : headerKeys) {
                        key = (String) ZeusTransformUtils.preCheckCast(key, String.class, "jaldalix.plugin.cloudgame");
                        httpResponse.addHeader(key, response.header(key));
                    }

                    // The body is only read for 2xx replies. Otherwise it is closed unread so the
                    // connection can be released; string() reads it fully and closes it.
                    if (responseBody != null && httpResponse.isSuccess()) {
                        String responseStr = responseBody.string();
                        LogUtils.d("ByteCloudGameSdk", responseStr);
                        try {
                            // The target type comes from the callback, e.g. a Type for Body<Foo>.
                            // If parsing fails, the error is logged, body stays null, and onResult
                            // still runs.
                            Object messageBody =
                                    GsonUtil.fromJson(responseStr, wrapperCallBack.getType());
                            messageBody = ZeusTransformUtils.preCheckCast(messageBody, Body.class,
                                    "jaldalix.plugin.cloudgame");
                            httpResponse.body = (Body<T>) messageBody;
                        } catch (Exception e) {
                            LogUtils.e("ByteCloudGameSdk", "", e);
                        }
                    } else if (responseBody != null) {
                        responseBody.close();
                    }
                    // Called exactly once per reply, whether or not the body parsed.
                    wrapperCallBack.onResult(httpResponse);
                }
            }
        });
    }

    /**
     * 异步POST请求
     *
     * @param url      url
     * @param params   参数
     * @param callBack 回调
     */
    public <T> void postJsonAsync(String url, Map<String, ?> params, final CallBack<T> callBack) {
        params = (Map<String, ?>) ZeusTransformUtils.wrapperContextForParams(params, Map.class,
                "jaldalix.plugin.cloudgame");
           final NetworkClient.CallBack<T> wrapperCallBack = (NetworkClient.CallBack<T>) ZeusTransformUtils.wrapperContextForParams(callBack, NetworkClient.CallBack.class, "jaldalix.plugin.cloudgame");
        // A null map stops the request before it is built, and the callback is never called in
        // this case.
        if (params == null) {
            LogUtils.e(TAG, "params is null, post json fail");
            return;
        }

        // JSONObject(Map) turns each entry into a JSON field.
        JSONObject jsonObject = new JSONObject(params);
        // Only device_id goes into the URL; the params travel in the body.
        url = addDebugParams(url);
        Request.Builder rb = new Request.Builder().url(url).post(
                RequestBody.create(MediaType.parse("application/json;charset=utf-8"),
                        jsonObject.toString()));
        addRequestHeader(rb);
        mClient.newCall(rb.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call = (Call) ZeusTransformUtils.wrapperContextForParams(call, Call.class, "jaldalix.plugin.cloudgame");
                if (wrapperCallBack != null) {
                    wrapperCallBack.onResult(HttpResponse.createWithException(e));
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Reply handling matches getAsync: headers are always copied, and the body is
                // parsed only on 2xx.
                call = (Call) ZeusTransformUtils.wrapperContextForParams(call, Call.class, "jaldalix.plugin.cloudgame");
                if (wrapperCallBack != null) {
                    ResponseBody responseBody = response.body();
                    HttpResponse httpResponse =
                            HttpResponse.create(response.code(), response.message());
                    httpResponse.src = response;
                    Set<String> headerKeys = response.headers().names();
                    for (String key : headerKeys) {
                        key = (String) ZeusTransformUtils.preCheckCast(key, String.class, "jaldalix.plugin.cloudgame");
                        httpResponse.addHeader(key, response.header(key));
                    }

                    if (responseBody != null && httpResponse.isSuccess()) {
                        String responseStr = responseBody.string();
                        LogUtils.d("ByteCloudGameSdk", responseStr);
                        try {
                            Object messageBody =
                                    GsonUtil.fromJson(responseStr, wrapperCallBack.getType());
                            messageBody = ZeusTransformUtils.preCheckCast(messageBody, Body.class,
                                    "jaldalix.plugin.cloudgame");
                            httpResponse.body = (Body<T>) messageBody;
                        } catch (Exception e) {
                            LogUtils.e("ByteCloudGameSdk", "", e);
                        }
                    } else if (responseBody != null) {
                        responseBody.close();
                    }
                    wrapperCallBack.onResult(httpResponse);
                }
            }
        });
    }

    /**
     * 同步POST请求
     *
     * @param url     url
     * @param content 内容
     * @return http返回值
     */
    public String post(String url, String content) {
        // Blocks the calling thread until the reply arrives. It returns the body text for any
        // status code, or null for null content, an IOException or a missing body.
        if (content == null) {
            LogUtils.e(TAG, "content is null, post fail");
            return null;
        }

        String result = null;
        Request.Builder builder = new Request.Builder().url(url).post(
                RequestBody.create(MediaType.parse("application/json;charset=utf-8"), content));
        try {
            Response response = mClient.newCall(builder.build()).execute();
            ResponseBody body = response.body();
            if (body != null) {
                result = body.string();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * A null or empty value stops device_id from being added.
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * true adds Use-Sandbox: 1 to every later async request; false removes it.
     */
    public void setSandBox(boolean enable) {
        if (enable) {
            addRequestHeader("Use-Sandbox", "1");
        } else {
            removeRequestHeader("Use-Sandbox");
        }
    }

    /**
     * Both headers are added together and removed together. ppeEnv is sent exactly as given.
     */
    public void setPpe(boolean enable, String ppeEnv) {
        if (enable) {
            addRequestHeader("x-tt-env", ppeEnv);
            addRequestHeader("x-use-ppe", "1");
        } else {
            removeRequestHeader("x-tt-env");
            removeRequestHeader("x-use-ppe");
        }
    }

    /**
     * Gson target for the reply envelope of code, message and data. T is set by the Type that the
     * CallBack returns.
     */
    public static class Body<T> {
        @SerializedName("code")
        int code;
        @SerializedName("message")
        String message;
        @SerializedName("data")
        T data;

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public T getData() {
            return data;
        }
    }

    /**
     * code holds either the HTTP status or EXCEPTION, and exception is set only in the EXCEPTION
     * case.
     */
    public static class HttpResponse<T> {
        public static final int EXCEPTION = Result.EXCEPTION.code;
        Body<T> body;
        Response src;
        int code;
        Map<String, String> headers;
        String message;
        Exception exception;

        public boolean isSuccess() {
            // False for transport failures, for any instance without src (such as those made
            // directly through create), and for non-2xx statuses.
            return code != EXCEPTION && src != null && src.isSuccessful();
        }

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public Body<T> getBody() {
            return body;
        }

        public Exception getException() {
            return exception;
        }

        public Map<String, String> getHeaders() {
            // headers is created lazily, so these accessors never see null.
            checkHeaders();
            return headers;
        }

        public String getHeader(String key) {
            checkHeaders();
            return (String) ZeusTransformUtils.preCheckCast(headers.get(key), String.class, "jaldalix.plugin.cloudgame");
        }

        public void addHeader(String key, String value) {
            checkHeaders();
            headers.put(key, value);
        }

        private void checkHeaders() {
            if (headers == null) {
                headers = new HashMap<>();
            }
        }

        public static <T> HttpResponse<T> createWithException(Exception e) {
            HttpResponse<T> httpResponse = new HttpResponse<>();
            // No src is set, so isSuccess is always false for these.
            httpResponse.code = EXCEPTION;
            httpResponse.exception = e;
            return httpResponse;
        }

        public static <T> HttpResponse<T> create(int code, String msg) {
            HttpResponse<T> httpResponse = new HttpResponse<>();
            httpResponse.code = code;
            httpResponse.message = msg;
            return httpResponse;
        }

        /**
         * No src is set here either, so isSuccess is false even when a body is present.
         */
        public static <T> HttpResponse<T> create(int code, String msg, Body<T> body) {
            HttpResponse<T> httpResponse = new HttpResponse<>();
            httpResponse.code = code;
            httpResponse.message = msg;
            httpResponse.body = body;
            return httpResponse;
        }
    }

    /**
     * getType must describe a Body type, because the parsed object is cast to Body before it
     * reaches onResult.
     */
    public interface CallBack<D> {
        void onResult(HttpResponse<D> response);

        Type getType();
    }
}
