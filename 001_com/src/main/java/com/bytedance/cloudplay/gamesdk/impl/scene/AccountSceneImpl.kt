/*
 * Turns account-related websocket channel commands into result callbacks for the app's listeners,
 * and hands most other events to an environment extension through ReflectUtil. The constructor
 * registers the instance with WsChannelManager, so channel traffic can arrive before any listener
 * is set. An auth-result command first writes user, app and device ids into the config, then
 * reports a token result. An info-transmit command reports a ticket result. Acks go to the
 * extension first, and any response they carry is then handled like a command.
 */
package com.bytedance.cloudplay.gamesdk.impl.scene

import com.bytedance.cloudplay.gamesdk.api.ByteCloudGameSdk
import com.bytedance.cloudplay.gamesdk.api.base.Result
import com.bytedance.cloudplay.gamesdk.api.scene.AccountScene
import com.bytedance.cloudplay.gamesdk.api.scene.Scene
import com.bytedance.cloudplay.gamesdk.impl.config.ConfigHelper
import com.bytedance.cloudplay.gamesdk.impl.douyinapi.DouYinAuthResultCallBack
import com.bytedance.cloudplay.gamesdk.impl.utils.LogUtils
import com.bytedance.cloudplay.gamesdk.impl.utils.MapUtil
import com.bytedance.cloudplay.gamesdk.impl.utils.ReflectUtil
import com.bytedance.cloudplay.gamesdk.impl.ws.Ack
import com.bytedance.cloudplay.gamesdk.impl.ws.WsChannelCmd
import com.bytedance.cloudplay.gamesdk.impl.ws.WsChannelListener
import com.bytedance.cloudplay.gamesdk.impl.ws.WsChannelManager
import com.bytedance.cloudplay.gamesdk.impl.ws.WsChannelRouter
import com.bytedance.common.wschannel.event.ConnectionState

import jaldalix.optional.cloudgame.SceneReporter

import java.util.HashMap

class AccountSceneImpl : AccountScene, DouYinAuthResultCallBack, WsChannelListener {

    /**
     * Set only through setSceneListener, always wrapped in AccountListenerWrapper; receives token
     * results.
     */
    var mSceneListener: AccountScene.SceneListener? = null
    /**
     * Receives ticket results from cloud_info_transmit commands; stays null until setSceneListener
     * gets a TicketListener.
     */
    var mTicketListener: AccountScene.TicketListener? = null

    internal val TAG: String = AccountScene.SCENE_NAME
    internal val CMD_CHECK_TOKEN = "check_token"
    internal val CMD_CLOUD_AUTH = "cloud_auth"
    private val CMD_CLOUD_AUTH_RESULT = "cloud_auth_result"
    private val CMD_CLOUD_INFO_TRANSMIT = "cloud_info_transmit"
    private val KEY_TICKET = "ticket"

    /**
     * Results that arrive before a listener is set are logged but reach no listener.
     */
    init {
        WsChannelManager.inst().registerWsChannelListener(this)
        // Runs the environment-specific extension, if one is present
        ReflectUtil.callExtensionFunctionInEnv(this, "init")
    }

    override
    /**
     * Subscribes only to the channel's Open event.
     */
    fun listenEvents(): List<String> =
        listOf(WsChannelRouter.Open.name)

    override
    /**
     * Only these four instructions are delivered here, but handleChannelCmd acts only on
     * cloud_auth_result and cloud_info_transmit; the other two are just logged.
     */
    fun wantReceiveInst(inst: String): Boolean =
        inst in listOf(CMD_CHECK_TOKEN, CMD_CLOUD_INFO_TRANSMIT, CMD_CLOUD_AUTH,
            CMD_CLOUD_AUTH_RESULT)

    override
    fun onMessageReceiveCmd(cmd: WsChannelCmd) {
        handleChannelCmd(cmd)
    }

    override
    fun onMessageReceiveAck(ack: Ack) {
        handleChannelAck(ack)
        // A result carried in an ack's response takes the same path as a pushed command.
        ack.resp?.let { handleChannelCmd(it) }
    }


    override
    fun requestAuthToken() {
        ReflectUtil.callExtensionFunctionInEnv(this, "requestAuthToken")
    }

    override fun onWsChannelStateChange(
        state: ConnectionState,
        code: Int,
        old: ConnectionState
    ) {

        LogUtils.d(TAG, "call onWsChannelStateChange:$state, $old")
        ReflectUtil.callExtensionFunctionInEnv(this, "onWsChannelStateChange", state, code, old)
    }

    override fun replyAckBySelf(cmd: WsChannelCmd?): Boolean {

        // Returns false for every command, including null.
        return false
    }


    private fun handleChannelAck(ack: Ack) {
        ReflectUtil.callExtensionFunctionInEnv(this, "handleChannelAck", ack)
    }


    /**
     * A null token becomes "" and null extra becomes an empty map before the listener sees them;
     * the extension is called even when no listener is set.
     */
    fun callBackCheckTokenResult(
        result: Result, token: String?, extra: Map<String, Any?>?
    ) {
        LogUtils.i(TAG, "call onCheckTokenResult: $result, has token: ${!token.isNullOrEmpty()}")
        mSceneListener?.let {
            SceneReporter.reportCallback(
                sceneName, "onCheckTokenResult",
                MapUtil.of("result", result, "has_token", !token.isNullOrEmpty())
            )
            it.onCheckTokenResult(result, token ?: "", extra ?: HashMap<String, Any?>())
        }
        ReflectUtil.callExtensionFunctionInEnv(this, "callBackCheckTokenResult", result, token, extra)
    }

    private fun handleChannelCmd(cmd: WsChannelCmd) {
        LogUtils.i(TAG, "handleChannelCmd:" + cmd.inst)
        if (CMD_CLOUD_AUTH_RESULT == cmd.inst) {
            // 在这里将userId等相关信息存入Config
            val config = ConfigHelper.getConfig()
            if (config != null) {
                config.userId = cmd.getCommString("user_id")
                // Numeric ids come in as doubles; a missing key gives 0.0, which becomes 0L, and
                // 12345.0 becomes 12345.
                config.appId = cmd.getCommDouble("app_id", 0.0).toLong()
                config.deviceId = cmd.getCommDouble("device_id", 0.0).toLong()
            }

            // A missing code reads as -1, which is non-zero, so it takes the failure branch.
            val code = cmd.getExtraDouble("code", -1.0).toInt()
            // The token passed back comes from the SDK config, not from the command.
            val token = ByteCloudGameSdk.inst().sdkConfig.token
            if (code == 0) {
                callBackCheckTokenResult(
                    Result.SUCCESS, token, cmd.extraObj
                )
            } else {
                var resultCode = code
                // Generic FAIL and CANCEL codes are remapped to their AUTH_ variants; any other
                // non-zero code passes through unchanged with the command's message.
                if (code == Result.FAIL.code) {
                    resultCode = Result.AUTH_FAIL.code
                } else if (code == Result.CANCEL.code) {
                    resultCode = Result.AUTH_CANCEL.code
                }
                val msg = cmd.getExtraString("message")
                callBackCheckTokenResult(
                    Result.create(resultCode, msg), token, cmd.extraMap
                )
            }
        } else if (CMD_CLOUD_INFO_TRANSMIT == cmd.inst) {
            val msgObj = cmd.getExtraSubObj(KEY_TICKET)
            // An empty ticket sub-object ends handling with no callback at all.
            if (msgObj.isNotEmpty()) {
                val ticketObj = cmd.getExtraSubObj(KEY_TICKET)
                val msg = MapUtil.string(ticketObj, "message")
                val code = MapUtil.doubleToInt(ticketObj, "code")
                var ticket = ""
                var resultCode = code
                // The ticket is read only when code is 0, so every failure reports an empty ticket
                // and has_ticket=false.
                if (code == 0) {
                    ticket = MapUtil.string(ticketObj, KEY_TICKET)
                } else if (code == Result.FAIL.code) {
                    resultCode = Result.AUTH_FAIL.code
                } else if (code == Result.CANCEL.code) {
                    resultCode = Result.AUTH_CANCEL.code
                }
                // The SUCCESS/create choice tests resultCode after remapping; a raw code of 0
                // gives SUCCESS.
                val result = if (resultCode == 0)
                    Result.SUCCESS else
                    Result.create(resultCode, msg)
                callBackCheckTicketResult(result, ticket)
            }
        }
    }

    private fun callBackCheckTicketResult(result: Result, ticket: String) {
        LogUtils.i(TAG, "call onCheckTicketResult:$result, has ticket=${ticket.isNotEmpty()}")
        mTicketListener?.let {
            SceneReporter.reportCallback(
                sceneName, "onCheckTicketResult",
                MapUtil.of("result", result, "has_ticket", ticket.isNotEmpty())
            )
            it.onCheckTicketResult(result, ticket)
        } ?: LogUtils.w(TAG, "call onCheckTokenResult: SceneListener is null!")
    }

    override fun onDouYinUserAuthResult(result: Result, authCode: String?) {
    // All auth-flow callbacks are left to the extension; this class adds nothing of its own.
    ReflectUtil.callExtensionFunctionInEnv(this, "onDouYinUserAuthResult",
    result, authCode)
    }

    override fun onDouYinPhoneAuthResult(result: Result, authCode: String?) {
        ReflectUtil.callExtensionFunctionInEnv(this, "onDouYinPhoneAuthResult",
            result, authCode)
    }

    override fun onRequestAuthError(result: Result) {
        ReflectUtil.callExtensionFunctionInEnv(this, "onRequestAuthError", result)
    }

    override
    fun getSceneName(): String = AccountScene.SCENE_NAME

    override
    fun setSceneListener(listener: Scene.Listener?) {

        // TicketListener is tested first, so a listener that implements both interfaces fills only
        // mTicketListener. Null and other listener types match no branch, so the current listeners
        // can't be cleared here.
        when (listener) {
            is AccountScene.TicketListener -> mTicketListener = listener
            is AccountScene.SceneListener -> mSceneListener =
                AccountListenerWrapper(listener)

        }
    }
}
