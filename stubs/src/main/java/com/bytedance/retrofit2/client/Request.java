// Stand-in for the maker's Retrofit fork: the request an interceptor sees (method, url, headers, body).
package com.bytedance.retrofit2.client;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.RequestBody;

public class Request {
    private final String method;
    private final String url;
    private final List<Header> headers;
    private final RequestBody body;

    public Request(String method, String url, List<Header> headers, RequestBody body) {
        this.method = method;
        this.url = url;
        this.headers = Collections.unmodifiableList(new ArrayList<>(headers));
        this.body = body;
    }

    public String getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public List<Header> getHeaders() {
        return headers;
    }

    public RequestBody getBody() {
        return body;
    }

    public Builder newBuilder() {
        return new Builder(this);
    }

    public static final class Builder {
        private final String method;
        private final RequestBody body;
        private String url;
        private List<Header> headers;

        Builder(Request request) {
            method = request.method;
            url = request.url;
            headers = request.headers;
            body = request.body;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder headers(List<Header> headers) {
            this.headers = headers;
            return this;
        }

        public Request build() {
            return new Request(method, url, headers, body);
        }
    }
}
