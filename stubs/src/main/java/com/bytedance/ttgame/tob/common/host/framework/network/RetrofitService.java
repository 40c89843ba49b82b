// Stand-in for the host's HTTP service: Retrofit with the added interceptors and a LiveData<ApiResponse<T>> adapter; fixed hosts are pointed where the host settings say.
package com.bytedance.ttgame.tob.common.host.framework.network;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Retrofit;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.intercept.Interceptor;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import jaldalix.android.arch.lifecycle.LiveData;
import kotlin.jvm.functions.Function0;
import okhttp3.HttpUrl;

public class RetrofitService implements IRetrofitService {
    private final List<Function0<? extends Interceptor>> providers = new CopyOnWriteArrayList<>();
    /** Host setting: a host name the code names, to the base URL that serves it here. */
    private final Map<String, String> hostOverrides = new ConcurrentHashMap<>();

    public void overrideHost(String host, String baseUrl) {
        hostOverrides.put(host, baseUrl);
    }

    @Override
    public void addInterceptor(Function0<? extends Interceptor> provider) {
        providers.add(provider);
    }

    @Override
    public Retrofit getRetrofit(String baseUrl) {
        HttpUrl url = HttpUrl.get(baseUrl);
        String override = hostOverrides.get(url.host());
        if (override != null) {
            HttpUrl to = HttpUrl.get(override);
            url = url.newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build();
        }
        List<Interceptor> interceptors = new ArrayList<>();
        for (Function0<? extends Interceptor> provider : providers) {
            interceptors.add(provider.invoke());
        }
        return new Retrofit(url.toString(), interceptors, Collections.singletonList(new LiveDataAdapter()));
    }

    /** Serves LiveData<ApiResponse<T>>: the call starts when the first observer comes. */
    private static final class LiveDataAdapter implements Retrofit.CallAdapter {
        @Override
        public Type responseType(Type returnType) {
            if (!(returnType instanceof ParameterizedType)
                    || ((ParameterizedType) returnType).getRawType() != LiveData.class) {
                return null;
            }
            Type apiResponse = ((ParameterizedType) returnType).getActualTypeArguments()[0];
            return ((ParameterizedType) apiResponse).getActualTypeArguments()[0];
        }

        @Override
        public Object adapt(Call<?> call) {
            return new CallLiveData<>(call);
        }
    }

    private static final class CallLiveData<T> extends LiveData<ApiResponse<T>> {
        private final Call<T> call;
        private boolean started;

        CallLiveData(Call<T> call) {
            this.call = call;
        }

        @Override
        protected void onActive() {
            if (started) {
                return;
            }
            started = true;
            AppExecutors.getInstance().networkIO().execute(() -> {
                ApiResponse<T> result;
                try {
                    SsResponse<T> response = call.execute();
                    result = new ApiResponse<>(response.body(), response.isSuccessful(), response.code(),
                            response.isSuccessful() ? null : response.errorBody());
                } catch (Throwable t) {
                    result = new ApiResponse<>(null, false, -1, String.valueOf(t.getMessage()));
                }
                postValue(result);
            });
        }
    }
}
