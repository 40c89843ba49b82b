package com.bytedance.cloudplay.gamesdk.impl.scene

import com.bytedance.cloudplay.gamesdk.api.scene.GroupScene
import com.bytedance.cloudplay.gamesdk.impl.utils.LogUtils

/** Placeholder so SceneUtils compiles; issue 6 (C11) writes the scene. */
class GroupSceneImpl : GroupScene {
    override fun joinGroup() = LogUtils.w(GroupScene.SCENE_NAME, "joinGroup: not written yet")
    override fun getSceneName(): String = GroupScene.SCENE_NAME
    override fun setSceneListener(listener: GroupScene.SceneListener?) {}
}
