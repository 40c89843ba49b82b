package com.bytedance.cloudplay.gamesdk.impl.scene

import com.bytedance.cloudplay.gamesdk.api.scene.MultiplayerScene
import com.bytedance.cloudplay.gamesdk.impl.utils.LogUtils

/** Placeholder so SceneUtils compiles; issue 6 (C11) writes the scene. */
class MultiplayerSceneImpl : MultiplayerScene {
    private fun todo(method: String) = LogUtils.w(MultiplayerScene.SCENE_NAME, "$method: not written yet")
    override fun init(maxSeatCount: Int, flags: Int): Boolean = false
    override fun updateTexture(textureId: Int, roomIndex: Int) = todo("updateTexture")
    override fun sendFocusEvent(roomIndex: Int, request: MultiplayerScene.InputEventRequest?) = todo("sendFocusEvent")
    override fun sendPodQuit() = todo("sendPodQuit")
    override fun queryRoomInfo(roomIndex: Int) = todo("queryRoomInfo")
    override fun sendCustomMessage(roomIndex: Int, customMsg: String?): String? = null
    override fun setAudioEnabled(roomIndex: Int, enabled: Boolean) = todo("setAudioEnabled")
    override fun release() = todo("release")
    @Deprecated("use sendPodQuit")
    override fun destroyRoom() = todo("destroyRoom")
    override fun getSceneName(): String = MultiplayerScene.SCENE_NAME
    override fun setSceneListener(listener: MultiplayerScene.SceneListener?) {}
}
