// Stand-in for the game-SDK core's HTTP service: account server urls and Retrofit clients for them.
package com.bytedance.ttgame.main.internal.net;

import com.bytedance.retrofit2.Retrofit;
import com.bytedance.ttgame.framework.module.spi.IModuleApi;

public interface IRetrofitService extends IModuleApi {
    Retrofit createAccountGsdkRetrofit();

    Retrofit createNewRetrofit(String url);

    String getAccountBsdkUrl();

    String getHostToPassport();
}
