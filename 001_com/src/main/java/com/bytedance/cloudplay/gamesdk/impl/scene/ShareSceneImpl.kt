/*
 * Share scene built on HostFunctionScene: share sends the SHARE host-function request, and the
 * host's answer goes to the listener's onShareResult.
 */
package com.bytedance.cloudplay.gamesdk.impl.scene

import com.bytedance.cloudplay.gamesdk.api.base.Result
import com.bytedance.cloudplay.gamesdk.api.scene.Scene
import com.bytedance.cloudplay.gamesdk.api.scene.ShareScene
import com.bytedance.cloudplay.gamesdk.impl.ws.Ack

/** Asks the host app to share the game; the host's answer is the share result. */
class ShareSceneImpl : HostFunctionScene<ShareScene.SceneListener>(Scene.Function.SHARE), ShareScene {
    override fun share() = request(Scene.Function.SHARE)

    override fun onHostResult(func: String, result: Result, ack: Ack?) {
        // func and ack are not read, because this scene asks only for SHARE.
        mListener?.onShareResult(result)
    }

    override fun getSceneName(): String = ShareScene.SCENE_NAME
}
