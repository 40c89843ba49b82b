/*
 * Two callbacks: one for closing the prompt, one for clicking authorization.
 */
package com.bytedance.cloudplay.gamesdk.impl.douyinapi;

public interface DouYinAuthListener {

    public void onClose();
    public void  onClickAuth();
}
