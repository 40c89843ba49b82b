/*
 * Callback interface through which one login attempt hands back its code, its message and its
 * login data.
 */
package com.bytedance.ttgame.tob.optional.cloudgame.api.callback;

import com.bytedance.ttgame.tob.optional.cloudgame.api.bean.CloudGameLoginData;

/** Login result: code 0 is success, data is null on failure. */
public interface CloudGameLoginCallback {
    void onResult(int code, String message, CloudGameLoginData data);
}
