// Stand-in for the maker's Retrofit fork: builds calls from annotated interfaces and runs them for real on okhttp, bodies parsed by Gson.
package com.bytedance.retrofit2;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.client.Request;
import com.bytedance.retrofit2.client.Response;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.HeaderList;
import com.bytedance.retrofit2.http.Headers;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.Query;
import com.bytedance.retrofit2.http.QueryMap;
import com.bytedance.retrofit2.http.Url;
import com.bytedance.retrofit2.intercept.Interceptor;
import com.google.gson.Gson;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

public class Retrofit {
    /** Turns a call into another return type (e.g. the host's LiveData). */
    public interface CallAdapter {
        /** The body type when this adapter serves the method's return type, else null. */
        Type responseType(Type returnType);

        Object adapt(Call<?> call);
    }

    /** The host's common params, added to the query of a call whose @AddCommonParam is true. */
    public static final Map<String, String> COMMON_PARAMS = new ConcurrentHashMap<>();

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool();
    private static final Gson GSON = new Gson();

    private final HttpUrl baseUrl;
    private final List<Interceptor> interceptors;
    private final List<CallAdapter> adapters;

    public Retrofit(String baseUrl, List<Interceptor> interceptors, List<CallAdapter> adapters) {
        this.baseUrl = HttpUrl.get(baseUrl);
        this.interceptors = new ArrayList<>(interceptors);
        this.adapters = new ArrayList<>(adapters);
    }

    @SuppressWarnings("unchecked")
    public <T> T create(Class<T> api) {
        return (T) Proxy.newProxyInstance(api.getClassLoader(), new Class<?>[]{api}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(this, args);
            }
            Type returnType = method.getGenericReturnType();
            for (CallAdapter adapter : adapters) {
                Type bodyType = adapter.responseType(returnType);
                if (bodyType != null) {
                    return adapter.adapt(new RealCall<>(buildRequest(method, args), bodyType));
                }
            }
            return new RealCall<>(buildRequest(method, args), ((ParameterizedType) returnType).getActualTypeArguments()[0]);
        });
    }

    @SuppressWarnings("unchecked")
    private Request buildRequest(Method method, Object[] args) {
        String httpMethod;
        String path;
        if (method.isAnnotationPresent(POST.class)) {
            httpMethod = "POST";
            path = method.getAnnotation(POST.class).value();
        } else {
            httpMethod = "GET";
            path = method.getAnnotation(GET.class).value();
        }
        HttpUrl resolved = baseUrl.resolve(path);
        if (resolved == null) {
            throw new IllegalArgumentException("bad path " + path + " on " + baseUrl);
        }
        HttpUrl.Builder url = resolved.newBuilder();
        List<Header> headers = new ArrayList<>();
        Headers fixed = method.getAnnotation(Headers.class);
        if (fixed != null) {
            for (String line : fixed.value()) {
                int colon = line.indexOf(':');
                headers.add(new Header(line.substring(0, colon).trim(), line.substring(colon + 1).trim()));
            }
        }
        FormBody.Builder form = method.isAnnotationPresent(FormUrlEncoded.class) ? new FormBody.Builder() : null;
        Annotation[][] params = method.getParameterAnnotations();
        boolean addCommon = false;
        for (int i = 0; i < params.length; i++) {
            for (Annotation a : params[i]) {
                Object arg = args[i];
                if (a instanceof Url && arg != null) {
                    url = baseUrl.resolve(String.valueOf(arg)).newBuilder();
                } else if (a instanceof AddCommonParam && Boolean.TRUE.equals(arg)) {
                    addCommon = true;
                } else if (a instanceof HeaderList && arg != null) {
                    headers.addAll((List<Header>) arg);
                } else if (a instanceof Query && arg != null) {
                    url.addQueryParameter(((Query) a).value(), String.valueOf(arg));
                } else if (a instanceof QueryMap && arg != null) {
                    for (Map.Entry<?, ?> e : ((Map<?, ?>) arg).entrySet()) {
                        if (e.getKey() != null && e.getValue() != null) {
                            url.addQueryParameter(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
                        }
                    }
                } else if (a instanceof FieldMap && arg != null && form != null) {
                    for (Map.Entry<?, ?> e : ((Map<?, ?>) arg).entrySet()) {
                        if (e.getKey() != null && e.getValue() != null) {
                            form.add(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
                        }
                    }
                }
            }
        }
        if (addCommon) {
            COMMON_PARAMS.forEach(url::addQueryParameter);
        }
        RequestBody body = form != null ? form.build() : null;
        if (body == null && "POST".equals(httpMethod)) {
            body = RequestBody.create(null, new byte[0]);
        }
        return new Request(httpMethod, url.build().toString(), headers, body);
    }

    private SsResponse<?> send(Request request) throws Exception {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder()
                .url(request.getUrl())
                .method(request.getMethod(), request.getBody());
        for (Header header : request.getHeaders()) {
            if (header != null) {
                builder.addHeader(header.getName(), header.getValue());
            }
        }
        try (okhttp3.Response response = CLIENT.newCall(builder.build()).execute()) {
            List<Header> headers = new ArrayList<>();
            for (int i = 0; i < response.headers().size(); i++) {
                headers.add(new Header(response.headers().name(i), response.headers().value(i)));
            }
            String text = response.body() != null ? response.body().string() : "";
            return new SsResponse<>(new Response(request.getUrl(), response.code(), headers, text), null, null);
        }
    }

    private final class RealChain implements Interceptor.Chain {
        private final int index;
        private final Request request;

        RealChain(int index, Request request) {
            this.index = index;
            this.request = request;
        }

        @Override
        public Request request() {
            return request;
        }

        @Override
        public SsResponse<?> proceed(Request next) throws Exception {
            if (index >= interceptors.size()) {
                return send(next);
            }
            return interceptors.get(index).intercept(new RealChain(index + 1, next));
        }
    }

    private final class RealCall<T> implements Call<T> {
        private final Request request;
        private final Type bodyType;

        RealCall(Request request, Type bodyType) {
            this.request = request;
            this.bodyType = bodyType;
        }

        @Override
        @SuppressWarnings("unchecked")
        public SsResponse<T> execute() throws Exception {
            Response raw = new RealChain(0, request).proceed(request).raw();
            boolean ok = raw.getStatus() >= 200 && raw.getStatus() < 300;
            if (!ok) {
                return new SsResponse<>(raw, null, raw.getBody());
            }
            String text = raw.getBody();
            T body;
            if (bodyType == String.class) {
                body = (T) text;
            } else {
                body = text == null || text.isEmpty() ? null : (T) GSON.fromJson(text, bodyType);
            }
            return new SsResponse<>(raw, body, null);
        }

        @Override
        public void enqueue(Callback<T> callback) {
            Handler main = new Handler(Looper.getMainLooper());
            BACKGROUND.execute(() -> {
                try {
                    SsResponse<T> response = execute();
                    main.post(() -> callback.onResponse(this, response));
                } catch (Throwable t) {
                    main.post(() -> callback.onFailure(this, t));
                }
            });
        }
    }
}
