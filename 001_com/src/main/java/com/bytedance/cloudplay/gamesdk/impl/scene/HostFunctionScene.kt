/*
 * Base for scenes that call host functions. request builds a cloud_info_transmit command, puts the
 * extras in its extra and the function name in its common params, and sends it. The ack comes back
 * through onMessageReceiveAck, which reads the function name from the original request. If this
 * scene owns that function, it turns code and message into a Result for onHostResult. Because all
 * these scenes share one inst, each sees every host ack and relies on its funcs to pick out its
 * own.
 */
package com.bytedance.cloudplay.gamesdk.impl.scene

import com.bytedance.cloudplay.gamesdk.api.base.Result
import com.bytedance.cloudplay.gamesdk.api.scene.Scene
import com.bytedance.cloudplay.gamesdk.impl.utils.LogUtils
import com.bytedance.cloudplay.gamesdk.impl.ws.Ack

/**
 * A scene that asks the host app for one of its functions through cloud_info_transmit: the request
 * names the function in func_name, and the host's ack (code, message and the function's data)
 * answers it.
 */
abstract class HostFunctionScene<L : Scene.Listener>(private vararg val funcs: String) :
    ChannelScene<L>(CMD_CLOUD_INFO_TRANSMIT) {

    /**
     * Internal so subclasses can read it directly when they answer; with no listener set, answers
     * are dropped.
     */
    internal var mListener: L? = null

    override fun setSceneListener(listener: L?) {
        mListener = listener
    }

    /** Asks the host for func; without an SDK config it is answered NOT_INIT_SDK at once. */
    internal fun request(func: String, extras: Map<String, Any?>? = null) {
        val cmd = newCmd(CMD_CLOUD_INFO_TRANSMIT)
        if (cmd == null) {
            LogUtils.e(sceneName, "$func: not init sdk")
            // Answered at once on the caller's thread, with a null ack because nothing was sent.
            onHostResult(func, Result.NOT_INIT_SDK, null)
            return
        }
        // The extras go in the extra part, and func_name goes in the common params next to those
        // built from the config.
        extras?.let { cmd.putExtra(it) }
        send(cmd.putComm(KEY_FUNC_NAME, func))
    }

    override fun onMessageReceiveAck(ack: Ack) {
        val func = ack.req.getCommString(KEY_FUNC_NAME)
        // For example, an ack for check_support_list also reaches GroupSceneImpl but is dropped
        // there, since only JOIN_GROUP is in its funcs. Acks whose request has no func_name are
        // dropped by every scene.
        if (func != null && func in funcs) {
            // A missing code reads as -1.
            val result = resultOf(ack.getExtraDouble("code", -1.0).toInt(), ack.getExtraString("message"), null, null)
            LogUtils.i(sceneName, "$func: $result")
            onHostResult(func, result, ack)
        }
    }

    /** The host's answer to func: its ack, or null when nothing was sent. */
    internal abstract fun onHostResult(func: String, result: Result, ack: Ack?)

    companion object {
        const val CMD_CLOUD_INFO_TRANSMIT = "cloud_info_transmit"
        const val KEY_FUNC_NAME = "func_name"
    }
}
