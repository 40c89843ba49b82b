/*
 * Generic result callback: onSuccess gets the value, and onFail gets a code and message.
 */
package com.bytedance.ttgame.tob.optional.cloudgame.api.callback;

public interface CloudGameCallback<T> {
    void onSuccess(T result);

    void onFail(int code, String message);
}
