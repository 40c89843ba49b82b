package com.bytedance.cloudplay.gamesdk.api.scene;

import com.bytedance.cloudplay.gamesdk.api.base.Result;

import java.util.Map;

/**
 * Ad results arrive in two steps: first onRequestAdResult, then onWatchAdResult.
 */
public interface AdScene extends Scene<AdScene.AdListener> {

  String SCENE_NAME = begin$SCENE_NAME();

  static String begin$SCENE_NAME() {
    return "AdScene";
  }

  /**
   * 请求广告
   */
  void requestAd();

  /**
   * 请求广告
   *
   * @param data 业务方传递的透传信息
   */
  void requestAd(Map<String, Object> data);

  /**
   * The data map given to requestAd comes back in both callbacks.
   */
  interface AdListener extends Scene.Listener {

    /**
     * @param result 见 {@link Result}
     * @param data   业务方传递的透传信息
     */
    void onRequestAdResult(Result result, Map<String, Object> data);

    /**
     * @param result 见 {@link Result}
     * @param data   业务方传递的透传信息
     */
    void onWatchAdResult(Result result, Map<String, Object> data);
  }
}
