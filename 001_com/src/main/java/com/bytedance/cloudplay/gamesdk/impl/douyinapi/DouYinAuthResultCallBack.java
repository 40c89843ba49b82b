/*
 * Receives authorization outcomes: a request error, or a user or phone authorization result with
 * its code.
 */
package com.bytedance.cloudplay.gamesdk.impl.douyinapi;

import com.bytedance.cloudplay.gamesdk.api.base.Result;

public interface DouYinAuthResultCallBack {

    public void onRequestAuthError(Result error);
    public void onDouYinUserAuthResult(Result result, String code);
    public void onDouYinPhoneAuthResult(Result result,String code);
}
