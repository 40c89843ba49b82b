// Stand-in for the game-SDK core's HTTP service (the name the service map gives it): urls from the host settings (account_gsdk_url, account_bsdk_url, passport_host), plain Retrofit clients on them.
package com.bytedance.ttgame.core.net;

import com.bytedance.retrofit2.Retrofit;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.net.IRetrofitService;

import java.util.Collections;

public class Proxy__RetrofitService implements IRetrofitService {
    @Override
    public Retrofit createAccountGsdkRetrofit() {
        String url = ModuleManager.INSTANCE.setting("account_gsdk_url");
        return url == null ? null : createNewRetrofit(url);
    }

    @Override
    public Retrofit createNewRetrofit(String url) {
        return new Retrofit(url, Collections.emptyList(), Collections.emptyList());
    }

    @Override
    public String getAccountBsdkUrl() {
        return ModuleManager.INSTANCE.setting("account_bsdk_url");
    }

    @Override
    public String getHostToPassport() {
        return ModuleManager.INSTANCE.setting("passport_host");
    }
}
