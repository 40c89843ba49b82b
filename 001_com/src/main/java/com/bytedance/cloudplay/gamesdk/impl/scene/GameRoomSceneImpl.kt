package com.bytedance.cloudplay.gamesdk.impl.scene

import com.bytedance.cloudplay.gamesdk.api.scene.GameRoomScene
import com.bytedance.cloudplay.gamesdk.impl.utils.LogUtils
import org.json.JSONObject

/** Placeholder so SceneUtils compiles; issue 6 (C11) writes the scene. */
class GameRoomSceneImpl : GameRoomScene {
    override fun getInvitedInfo(): JSONObject? = null
    override fun invite(url: String?, inviteText: String?) = LogUtils.w(GameRoomScene.SCENE_NAME, "invite: not written yet")
    override fun reportGameState() = LogUtils.w(GameRoomScene.SCENE_NAME, "reportGameState: not written yet")
    override fun getSceneName(): String = GameRoomScene.SCENE_NAME
    override fun setSceneListener(listener: GameRoomScene.SceneListener?) {}
}
