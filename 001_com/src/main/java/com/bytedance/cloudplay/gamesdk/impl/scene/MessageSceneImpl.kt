/*
 * Sends text through the message SDK singleton and returns the id it assigns. onSendResult and
 * onReceive are called by ByteCloudGameSdkImpl's MsgSdkCallback to pass send results and incoming
 * messages to the listener; with no listener set, both are dropped.
 */
package com.bytedance.cloudplay.gamesdk.impl.scene

import com.bytedance.cloudplay.gamesdk.api.scene.MessageScene
import com.bytedance.cloudplay.gamesdk.impl.utils.LogUtils
import jaldalix.optional.cloudgame.MsgSdkManager

/**
 * Custom messages over the cloud message SDK: a send returns its message id, and the SDK's send
 * results and incoming messages (handed on by the SDK init) reach the listener with their ids.
 */
class MessageSceneImpl : MessageScene {

    private val TAG: String = MessageScene.SCENE_NAME
    private var mSceneListener: MessageScene.SceneListener? = null

    override fun sendCloudGameMessage(cloudGameMsg: String?): String? {
        // Null when sendMessage gives null, and then the caller has no id to match against a later
        // send result.
        val mid = MsgSdkManager.getInstance().sendMessage(cloudGameMsg)?.mid
        LogUtils.i(TAG, "sendCloudGameMessage: $mid")
        return mid
    }

    fun onSendResult(code: Int, mid: String?) {
        mSceneListener?.onSendResult(code, mid)
    }

    fun onReceive(message: String?, mid: String?) {
        mSceneListener?.onReceive(message, mid)
    }

    override fun getSceneName(): String = MessageScene.SCENE_NAME

    override fun setSceneListener(listener: MessageScene.SceneListener?) {
        mSceneListener = listener
    }
}
