/*
 * Callback of the first login step: a token with an extra map on success, or a code and message on
 * failure.
 */
package com.bytedance.ttgame.tob.optional.cloudgame.api.callback;

import java.util.Map;

/** Platform token answer of the first login step. */
public interface CloudGameGetGPTokenCallback {
    void onSuccess(String token, Map<String, Object> extra);

    void onFailed(int code, String message);
}
