// Stand-in for the game SDK's dynamic-API result: the url asked, the caller's typed result and the reply JSON.
package com.bytedance.ttgame.module.dynamic.api;

import com.google.gson.JsonObject;

public class DynamicResult {
    private final String url;
    private final Object typedResult;
    private final JsonObject jsonObject;

    public DynamicResult(String url, Object typedResult, JsonObject jsonObject) {
        this.url = url;
        this.typedResult = typedResult;
        this.jsonObject = jsonObject;
    }

    public String getUrl() {
        return url;
    }

    /** The result as the type the caller expects. */
    @SuppressWarnings("unchecked")
    public <T> T getTypedResult() {
        return (T) typedResult;
    }

    public JsonObject getJsonObject() {
        return jsonObject;
    }
}
