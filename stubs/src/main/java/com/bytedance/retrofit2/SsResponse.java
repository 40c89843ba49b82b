// Stand-in for the maker's Retrofit fork: a response with its raw part and its parsed body.
package com.bytedance.retrofit2;

import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.client.Response;

import java.util.List;

public class SsResponse<T> {
    private final Response raw;
    private final T body;
    private final String errorBody;

    SsResponse(Response raw, T body, String errorBody) {
        this.raw = raw;
        this.body = body;
        this.errorBody = errorBody;
    }

    public Response raw() {
        return raw;
    }

    public T body() {
        return body;
    }

    /** The body text of a response that is not 2xx. */
    public String errorBody() {
        return errorBody;
    }

    public int code() {
        return raw.getStatus();
    }

    public boolean isSuccessful() {
        return raw.getStatus() >= 200 && raw.getStatus() < 300;
    }

    public List<Header> headers() {
        return raw.getHeaders();
    }
}
