// Stand-in for the host's network result wrapper that its LiveData call adapter delivers.
package com.bytedance.ttgame.tob.common.host.framework.network;

public class ApiResponse<T> {
    private final T body;
    private final boolean successful;
    private final int httpStatusCode;
    private final String errorMessage;

    public ApiResponse(T body, boolean successful, int httpStatusCode, String errorMessage) {
        this.body = body;
        this.successful = successful;
        this.httpStatusCode = httpStatusCode;
        this.errorMessage = errorMessage;
    }

    public T getBody() {
        return body;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public int getHttpStatusCode() {
        return httpStatusCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public String toString() {
        return "ApiResponse{http=" + httpStatusCode + ", body=" + body + ", error=" + errorMessage + "}";
    }
}
