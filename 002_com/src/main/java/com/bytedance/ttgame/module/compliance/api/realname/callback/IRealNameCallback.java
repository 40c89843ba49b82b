/*
 * Each verification answers once, and only with a GSDKError; there is no other payload.
 */
package com.bytedance.ttgame.module.compliance.api.realname.callback;

import com.bytedance.ttgame.base.GSDKError;

/** The outcome of a real-name verification. */
public interface IRealNameCallback {
    void onResult(GSDKError error);
}
