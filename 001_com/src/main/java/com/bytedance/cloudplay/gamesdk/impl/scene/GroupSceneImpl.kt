/*
 * Sends the join request through HostFunctionScene and passes each answer to the listener.
 * JOIN_GROUP is the only function in its funcs, so every answer here is a join result, including
 * NOT_INIT_SDK when there is no config.
 */
package com.bytedance.cloudplay.gamesdk.impl.scene

import com.bytedance.cloudplay.gamesdk.api.base.Result
import com.bytedance.cloudplay.gamesdk.api.scene.GroupScene
import com.bytedance.cloudplay.gamesdk.api.scene.Scene
import com.bytedance.cloudplay.gamesdk.impl.ws.Ack

/** Asks the host app to let the user join the game's group; the host's answer is the join result. */
class GroupSceneImpl : HostFunctionScene<GroupScene.SceneListener>(Scene.Function.JOIN_GROUP), GroupScene {
    override fun joinGroup() = request(Scene.Function.JOIN_GROUP)

    override fun onHostResult(func: String, result: Result, ack: Ack?) {
        mListener?.onJoinResult(result)
    }

    override fun getSceneName(): String = GroupScene.SCENE_NAME
}
