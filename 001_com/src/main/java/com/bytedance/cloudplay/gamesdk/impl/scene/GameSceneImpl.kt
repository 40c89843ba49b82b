package com.bytedance.cloudplay.gamesdk.impl.scene

import com.bytedance.cloudplay.gamesdk.api.base.Result
import com.bytedance.cloudplay.gamesdk.api.scene.GameScene
import com.bytedance.cloudplay.gamesdk.api.scene.Scene
import com.bytedance.cloudplay.gamesdk.impl.utils.LogUtils
import com.bytedance.cloudplay.gamesdk.impl.utils.ReflectUtil
import com.bytedance.cloudplay.gamesdk.impl.ws.Ack

/**
 * Exit and feature support, asked of the host through cloud_info_transmit; the host's ack answers.
 */
class GameSceneImpl : ChannelScene<GameScene.SceneListener>(INFO_TRANSMIT), GameScene {

    internal val TAG: String = GameScene.SCENE_NAME
    internal val CMD_CLOUD_INFO_TRANSMIT = INFO_TRANSMIT
    internal val KEY_FUNC_NAME = "func_name"
    internal val FUNC_NAME = Scene.Function.EXIT
    private val FUNC_CHECK_SUPPORT_LIST = "check_support_list"
    private val KEY_SUPPORT_LIST = "support_list"

    var mExitCallBack: Scene.CallBack<Result>? = null
    private var mSupportCallBack: Scene.CallBack<Set<String>>? = null

    override fun exitCloud(callBack: Scene.CallBack<Result>?) {
        ReflectUtil.callExtensionFunctionInEnv(this, "exitCloud", callBack)
    }

    fun callbackCloudExit(code: Int, message: String?) {
        LogUtils.i(TAG, "exitCloud result: $code $message")
        val callBack = mExitCallBack
        mExitCallBack = null
        callBack?.onResult(resultOf(code, message, null, null))
    }

    override fun checkSupportList(callBack: Scene.CallBack<Set<String>>?) {
        val cmd = newCmd(CMD_CLOUD_INFO_TRANSMIT)
        if (cmd == null) {
            callBack?.onResult(emptySet())
            return
        }
        mSupportCallBack = callBack
        send(cmd.putComm(KEY_FUNC_NAME, FUNC_CHECK_SUPPORT_LIST))
    }

    override fun onMessageReceiveAck(ack: Ack) {
        val code = ack.getExtraDouble("code", -1.0).toInt()
        when (ack.req.getCommString(KEY_FUNC_NAME)) {
            FUNC_NAME -> callbackCloudExit(code, ack.getExtraString("message"))
            FUNC_CHECK_SUPPORT_LIST -> {
                val list = ack.getExtra<List<String>>(KEY_SUPPORT_LIST)
                mSupportCallBack?.onResult(if (code == 0 && list != null) list.toSet() else emptySet())
                mSupportCallBack = null
            }
        }
    }

    override fun getSceneName(): String = GameScene.SCENE_NAME

    override fun setSceneListener(listener: GameScene.SceneListener?) {
    }

    companion object {
        private const val INFO_TRANSMIT = "cloud_info_transmit"
    }
}
