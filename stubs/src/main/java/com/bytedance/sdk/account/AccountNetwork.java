// Stand-in for the passport SDK's network contract, which the app implements.
package com.bytedance.sdk.account;

import android.content.Context;

import com.ss.android.HttpHeader;
import com.ss.android.NetworkResponse;

import java.util.List;
import java.util.Map;

public interface AccountNetwork {
    NetworkResponse executeGet(int method, String url, List<HttpHeader> headers) throws Exception;

    NetworkResponse executeRequest(int method, String url, Map<String, String> params, String authHeaders, String bduss, List<HttpHeader> headers);

    NetworkResponse executePost(int method, String url, Map<String, String> params, List<HttpHeader> headers) throws Exception;

    int checkResponseException(Context context, Throwable ex);
}
