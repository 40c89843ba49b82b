package com.bytedance.cloudplay.gamesdk.api.base;

/**
 * init result callback
 */
public interface InitCallBack {
    /**
     * Receives a single Result. isSuccess() is true only when its code is 0.
     */
    void onResult(Result result);
}
