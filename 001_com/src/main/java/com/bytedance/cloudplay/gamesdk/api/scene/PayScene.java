/*
 * Pay scene: sendPayOrder submits a PayOrder, and the listener gets two results, one for sending
 * the order and one for the client-side payment flow, each with the order as a string.
 */
package com.bytedance.cloudplay.gamesdk.api.scene;

import com.bytedance.cloudplay.gamesdk.api.base.Result;
import com.bytedance.cloudplay.gamesdk.api.model.PayOrder;

public interface PayScene extends Scene<PayScene.SceneListener> {

  String SCENE_NAME = begin$SCENE_NAME();

  static String begin$SCENE_NAME() {
    return "PayScene";
  }

  interface SceneListener extends Scene.Listener {

    // 发送订单结果
    void onSendPayOrderResult(Result result, String order);

    /**
     * 客户端支付流程返回
     *
     * @param result {@see com.bytedance.cloudplay.gamesdk.api.base.Result}
     * @param order  传回的支付 order
     */
    void onClientPayResult(Result result, String order);
  }

  /**
   * 发起支付
   */
  void sendPayOrder(PayOrder order);
}
