// Stand-in for the passport SDK's HTTP response as the app's network hands it back.
package com.ss.android;

import java.util.List;

public class NetworkResponse {
    public final String url;
    public final int status;
    public final List<HttpHeader> headers;
    public final String body;

    public NetworkResponse(String url, int status, List<HttpHeader> headers, String body) {
        this.url = url;
        this.status = status;
        this.headers = headers;
        this.body = body;
    }
}
