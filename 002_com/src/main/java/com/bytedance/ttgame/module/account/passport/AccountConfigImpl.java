/*
 * Adapts the app's module services to the account SDK's configuration contract by supplying the
 * passport host, logging, verification and security hooks, and a network layer. SDK requests go
 * through getNetwork. Its GET and POST methods merge this instance's extra headers with the
 * caller's, send them through a new Retrofit client built for the target URL, and convert the
 * result back into the SDK's response type. The extra header list is filled once in the
 * constructor and only read afterwards.
 */
package com.bytedance.ttgame.module.account.passport;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.sdk.account.AccountNetwork;
import com.bytedance.sdk.account.utils.AccountMonitor;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.main.internal.net.IRetrofitService;
import com.bytedance.ttgame.sdk.module.utils.CertDateInvalidUtlis;
import com.ss.android.IAccountConfig;
import com.ss.android.HttpHeader;
import com.ss.android.NetworkResponse;
import com.ss.android.account.dbtring.TuringService;
import com.ss.android.account.dbtring.TuringServiceAdapter;
import com.ss.android.account.sec.SecurityService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AccountConfigImpl implements IAccountConfig {
    private Context appContext;
    /**
     * Extra headers placed ahead of the caller's on every GET and POST; it holds at most one entry
     * and is written only in the constructor.
     */
    private List<Header> headers;

    public AccountConfigImpl(Context appContext) {
        this.appContext = appContext;
        headers = new ArrayList<>();
        // Both settings come from the same private preferences file; the flag defaults to false
        // and the header value to null when absent.
        boolean boe_open = appContext.getSharedPreferences("shared_prefs_doraemon", Context.MODE_PRIVATE)
                .getBoolean("boe_flag_open", false);
        String x_tt_env = appContext.getSharedPreferences("shared_prefs_doraemon", Context.MODE_PRIVATE)
                .getString("boe_header", null);
        // The header is added only when the flag is on and the value is non-empty, so a true flag
        // with an empty string adds nothing.
        if (boe_open && !TextUtils.isEmpty(x_tt_env)) {
            headers.add(new Header("X-TT-ENV", x_tt_env));
        }
    }

    @Override
    public String host() {
        // The host is looked up on every call, so it follows whatever the Retrofit service
        // currently reports.
        return ModuleManager.INSTANCE.getService(IRetrofitService.class).getHostToPassport();
    }

    @Override
    public AccountMonitor getMonitor() {
        return new AccountMonitor() {
            @Override
            public void onEvent(String tag, JSONObject jsonObject) {
                // Events are forwarded unchanged to the main service's log sender.
                ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(tag, jsonObject);
            }

            @Override
            public void onMetric(long value, String key) {

            }
        }
                ;
    }

    /**
     * 获取人机验证Turing
     */
    @Override
    public TuringService getTuringService() {
        // A registered service is returned as is; any other result, including none, falls through
        // to the local adapter below.
        IBdTuringService turingService = ModuleManager.INSTANCE.getService(IBdTuringService.class);
        if (turingService instanceof TuringService) {
            return turingService;
        }
        // 未注册人机验证服务时使用空实现
        return new TuringServiceAdapter() {
            @Override
            public void verify(int scene, String data, TuringService.TuringCallback callback) {
            }

            @Override
            public boolean isTuringEnabled(Context context) {
                return true;
            }
        };
    }


    @Override
    public boolean isSupportMultiLogin() {
        return true;
    }

    @Override
    public boolean isSaveLoginInfo() {
        return false;
    }

    /**
     * 获取SecurityService
     */
    @Override
    public SecurityService getSecurityService() {
        // A new instance is made on each call, and it reports security as enabled for any context.
        return new SecurityService() {
            @Override
            public boolean isSecurityEnabled(Context context) {
                return true;
            }
        };
    }

    @Override
    public Context getApplicationContext() {
        return appContext;
    }

    @Override
    public AccountNetwork getNetwork() {
        return new AccountNetwork() {
            @Override
            public NetworkResponse executeGet(int method, String url, List<HttpHeader> headers) throws Exception {
                // A fresh Retrofit client is created from the full URL for each request, and the
                // call runs synchronously on the calling thread; exceptions from execute propagate
                // to the SDK.
                Call<String> call = ModuleManager.INSTANCE.getService(IRetrofitService.class).createNewRetrofit(url).create(AuthorizeApi.class).ttAccountWithPassportGet(true, url, null, convertTT2RetrofitHeader(headers),null);
                return convertResponse(call.execute());
            }

            @Override
            public NetworkResponse executeRequest(int method, String url, Map<String, String> params, String authHeaders, String bduss, List<HttpHeader> headers) {
                return null;
            }

            @Override
            public NetworkResponse executePost(int method, String url, Map<String, String> params, List<HttpHeader> headers) throws Exception {
                // The params map is sent as the POST fields along with the merged headers, and the
                // call blocks until a response or an exception arrives.
                Call<String> call = ModuleManager.INSTANCE.getService(IRetrofitService.class).createNewRetrofit(url).create(AuthorizeApi.class).ttAccountWithPassportPost(true, url, convertTT2RetrofitHeader(headers), params);
                return convertResponse(call.execute());
            }

            /**
             * 证书日期校验
             *
             * @return 如果检测到证书日期无效则返回 -100030 否则返回 0
             */
            @Override
            public int checkResponseException(Context context, Throwable ex) {
                // A null throwable yields 0; otherwise only a message that the certificate-date
                // helper recognises yields -100030, and every other failure yields 0.
                if (ex != null && CertDateInvalidUtlis.isCertDateInvalid(ex.getMessage())) {
                    return -100030;
                } else {
                    return 0;
                }
            }
        };
    }

    /**
     * The caller's list must be non-null, since its size is read directly; the result is a new
     * list, so a request never changes the shared field.
     */
    private List<Header> convertTT2RetrofitHeader(List<HttpHeader> headers) {
        // The BOE header, when set, goes first.
        List<Header> newHeaders = new ArrayList<>(this.headers);
        for (int i = 0; i < headers.size(); i++) {
            // HttpHeader -> Header
            newHeaders.add(new Header(headers.get(i).getName(), headers.get(i).getValue()));
        }
        return newHeaders;
    }

    /**
     * A null response maps to null.
     */
    private NetworkResponse convertResponse(SsResponse response) {
        if (response != null) {
            String url = "";
            int statusCode = -1;
            // Without a raw response the URL stays empty and the status stays -1, so callers can
            // tell that no status was received.
            if (response.raw() != null) {
                url = response.raw().getUrl();
                statusCode = response.raw().getStatus();
            }
            List<HttpHeader> list = new ArrayList<>();
            List<Header> responseHeaders = response.headers();
            // Null header entries are skipped, and an absent or empty header list yields an empty
            // list rather than null.
            if (responseHeaders != null && responseHeaders.size() > 0) {
                for (Header header : responseHeaders) {
                    if (header != null) {
                        list.add(new HttpHeader(header.getName(), header.getValue()));
                    }
                }
            }
            // The body is cast to String, matching the String type of the calls built above.
            return new NetworkResponse(url, statusCode, list, (String) response.body());
        }
        return null;
    }

    @Override
    public boolean isOfflineLoginEnabled() {
        return false;
    }

    @Override
    public boolean isSecureCaptchaEnabled() {
        return true;
    }
}
