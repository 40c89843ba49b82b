// Stand-in for the host's HTTP service: plug-ins add interceptors to it and get Retrofit instances from it.
package com.bytedance.ttgame.tob.common.host.framework.network;

import com.bytedance.retrofit2.Retrofit;
import com.bytedance.retrofit2.intercept.Interceptor;
import com.bytedance.ttgame.tob.framework.service.annotation.IService;

import kotlin.jvm.functions.Function0;

public interface IRetrofitService extends IService {
    /** The provider is asked for a fresh interceptor for each Retrofit the service builds. */
    void addInterceptor(Function0<? extends Interceptor> provider);

    Retrofit getRetrofit(String baseUrl);
}
