package com.bytedance.cloudplay.gamesdk.impl.scene

import com.bytedance.cloudplay.gamesdk.api.scene.ShareScene
import com.bytedance.cloudplay.gamesdk.impl.utils.LogUtils

/** Placeholder so SceneUtils compiles; issue 6 (C11) writes the scene. */
class ShareSceneImpl : ShareScene {
    override fun share() = LogUtils.w(ShareScene.SCENE_NAME, "share: not written yet")
    override fun getSceneName(): String = ShareScene.SCENE_NAME
    override fun setSceneListener(listener: ShareScene.SceneListener?) {}
}
