/*
 * Routes exitCloud to the environment's exit function and checkSupportList to the host, and hands
 * each answer to a one-shot callback. Exit results arrive through callbackCloudExit. They come
 * either from the host's ack for the exit function or directly from LocalExtension, which sets
 * mExitCallBack first. Support results arrive only through the host's ack.
 */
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
class GameSceneImpl : HostFunctionScene<GameScene.SceneListener>(Scene.Function.EXIT, FUNC_CHECK_SUPPORT_LIST), GameScene {

    internal val TAG: String = GameScene.SCENE_NAME
    internal val CMD_CLOUD_INFO_TRANSMIT = HostFunctionScene.CMD_CLOUD_INFO_TRANSMIT
    internal val KEY_FUNC_NAME = HostFunctionScene.KEY_FUNC_NAME
    internal val FUNC_EXIT = Scene.Function.EXIT

    /**
     * Public because LocalExtension sets it before it calls callbackCloudExit; it is cleared after
     * each answer.
     */
    var mExitCallBack: Scene.CallBack<Result>? = null
    private var mSupportCallBack: Scene.CallBack<Set<String>>? = null

    override fun exitCloud(callBack: Scene.CallBack<Result>?) {
        ReflectUtil.callExtensionFunctionInEnv(this, "exitCloud", callBack)
    }

    fun callbackCloudExit(code: Int, message: String?) {
        LogUtils.i(TAG, "exitCloud result: $code $message")
        // Cleared before the call, so a second answer for the same exit finds no callback and each
        // callback runs at most once.
        val callBack = mExitCallBack
        mExitCallBack = null
        // Code 0 becomes SUCCESS; other codes keep their message, as with the NOT_IN_CLOUD answer
        // from the phone side.
        callBack?.onResult(resultOf(code, message, null, null))
    }

    override fun checkSupportList(callBack: Scene.CallBack<Set<String>>?) {
        // Only the latest callback is kept. A second check made before the first answer replaces
        // it, and the first caller never hears back.
        mSupportCallBack = callBack
        request(FUNC_CHECK_SUPPORT_LIST)
    }

    override fun onHostResult(func: String, result: Result, ack: Ack?) {
        if (func == FUNC_EXIT) {
            callbackCloudExit(result.code, result.message)
            return
        }
        // The list is null when the ack is null, as with NOT_INIT_SDK, or when the ack has no
        // support_list.
        val list = ack?.getExtra<List<String>>(KEY_SUPPORT_LIST)
        // Any failure or missing list gives an empty set, never null, and duplicate names collapse
        // into one entry.
        mSupportCallBack?.onResult(if (result.isSuccess && list != null) list.toSet() else emptySet())
        mSupportCallBack = null
    }

    override fun getSceneName(): String = GameScene.SCENE_NAME

    companion object {
        private const val FUNC_CHECK_SUPPORT_LIST = "check_support_list"
        private const val KEY_SUPPORT_LIST = "support_list"
    }
}
