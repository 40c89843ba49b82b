/*
 * Connects the pay flow to the game's listener. sendPayOrder passes the order on by name through
 * ReflectUtil. The order's outcome comes back through callOnSendPayOrderResult. The client's final
 * pay result arrives later as a cloud_pay_result command. Each callback is logged or reported
 * through SceneReporter before the listener, which may be null, is called.
 */
package com.bytedance.cloudplay.gamesdk.impl.scene

import com.bytedance.cloudplay.gamesdk.api.base.Result
import com.bytedance.cloudplay.gamesdk.api.model.PayOrder
import com.bytedance.cloudplay.gamesdk.api.scene.PayScene
import com.bytedance.cloudplay.gamesdk.impl.utils.LogUtils
import com.bytedance.cloudplay.gamesdk.impl.utils.MapUtil
import com.bytedance.cloudplay.gamesdk.impl.utils.ReflectUtil
import com.bytedance.cloudplay.gamesdk.impl.ws.WsChannelCmd
import jaldalix.optional.cloudgame.SceneReporter

/**
 * Pay: the order is confirmed on the pay screen and created on the open platform; the client then
 * reports how its payment ended (cloud_pay_result).
 */
class PaySceneImpl : ChannelScene<PayScene.SceneListener>(CMD_CLOUD_PAY_RESULT), PayScene {

    internal val TAG: String = PayScene.SCENE_NAME
    private var mSceneListener: PayScene.SceneListener? = null

    override fun sendPayOrder(order: PayOrder?) {
        // Nothing comes back from this call; in this class the listener's onSendPayOrderResult is
        // raised only by callOnSendPayOrderResult, which handlerPayAddiction also uses.
        ReflectUtil.callExtensionFunctionInEnv(this, "sendPayOrder", order)
    }

    fun callOnSendPayOrderResult(result: Result, order: PayOrder) {
        LogUtils.i(TAG, "onSendPayOrderResult: $result, order: ${order.orderId}")
        SceneReporter.reportCallback(sceneName, "onSendPayOrderResult", MapUtil.of("result", result, "order", order.orderId))
        mSceneListener?.onSendPayOrderResult(result, order.orderId)
    }

    /** A player under the minors' pay limit: the order is refused with the platform's code. */
    fun handlerPayAddiction(code: Int, msg: String?, order: PayOrder) {
        callOnSendPayOrderResult(Result.create(code, msg), order)
    }

    /**
     * The instruction is not checked here, since cloud_pay_result is the only one handed to
     * ChannelScene.
     */
    override fun onMessageReceiveCmd(cmd: WsChannelCmd) {
        // Numbers in the extras are read as doubles and truncated, and a missing code gives -1.
        // Unlike the other scenes, which pass null, pay hands resultOf its own fail and cancel
        // results.
        val result = resultOf(cmd.getExtraDouble("code", -1.0).toInt(), cmd.getExtraString("message"),
            Result.PAY_FAIL, Result.PAY_CANCEL)
        val orderId = cmd.getExtraString("order_id")
        SceneReporter.reportCallback(sceneName, "onClientPayResult", MapUtil.of("result", result, "order", orderId))
        mSceneListener?.onClientPayResult(result, orderId)
    }

    override fun getSceneName(): String = PayScene.SCENE_NAME

    override fun setSceneListener(listener: PayScene.SceneListener?) {
        mSceneListener = listener
    }

    companion object {
        private const val CMD_CLOUD_PAY_RESULT = "cloud_pay_result"
    }
}
