/*
 * Reports one message send, either as success or as a failure code with text.
 */
package com.bytedance.ttgame.tob.optional.cloudgame.api.callback;

/** Outcome of sending one custom message to the cloud client. */
public interface MessageCallback {
    void onSuccess();

    void onFail(int code, String message);
}
