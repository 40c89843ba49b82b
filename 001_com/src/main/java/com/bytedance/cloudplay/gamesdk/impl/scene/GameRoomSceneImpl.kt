/*
 * Answers GameRoomScene calls by asking the host through HostFunctionScene, and reads the
 * invitation from the config extra. The invite and game-state functions share one listener, and
 * onHostResult tells them apart by function name: a game-state answer carries a number, while an
 * invite answer carries only a Result.
 */
package com.bytedance.cloudplay.gamesdk.impl.scene

import com.bytedance.cloudplay.gamesdk.api.ByteCloudGameSdk
import com.bytedance.cloudplay.gamesdk.api.base.Result
import com.bytedance.cloudplay.gamesdk.api.scene.GameRoomScene
import com.bytedance.cloudplay.gamesdk.api.scene.Scene
import com.bytedance.cloudplay.gamesdk.impl.utils.LogUtils
import com.bytedance.cloudplay.gamesdk.impl.ws.Ack
import org.json.JSONException
import org.json.JSONObject

/**
 * Invites others into the same room through the host app (game_room, with url and invite_text)
 * and asks the room's game state (report_game_state, answered with game_status). The invitation
 * this game was opened with comes in the cloud config as the JSON text invited_info.
 */
class GameRoomSceneImpl : HostFunctionScene<GameRoomScene.SceneListener>(Scene.Function.GAME_ROOM, FUNC_GAME_STATE),
    GameRoomScene {

    override fun getInvitedInfo(): JSONObject? {
        // Any missing link gives null: no config, no extra, or no invited_info key. optString with
        // a null fallback returns null rather than empty text when the key is absent.
        val info = ByteCloudGameSdk.inst().sdkConfig?.extra?.optString(KEY_INVITED_INFO, null) ?: return null
        return try {
            JSONObject(info)
        } catch (e: JSONException) {
            // Text that is not a JSON object is logged and treated as absent.
            LogUtils.w(sceneName, "invited_info is not json: $info")
            null
        }
    }

    /**
     * A null url or invite text is sent as a null value in the extras.
     */
    override fun invite(url: String?, inviteText: String?) =
        request(Scene.Function.GAME_ROOM, mapOf("url" to url, "invite_text" to inviteText))

    override fun reportGameState() = request(FUNC_GAME_STATE)

    override fun onHostResult(func: String, result: Result, ack: Ack?) {
        if (func == FUNC_GAME_STATE) {
            // game_status is read as a double and truncated. It is -1 when it is missing or when
            // the ack is null, as in the NOT_INIT_SDK case.
            mListener?.onGameStateResult(result, ack?.getExtraDouble("game_status", -1.0)?.toInt() ?: -1)
        } else {
            // Only GAME_ROOM and FUNC_GAME_STATE pass HostFunctionScene's filter, so anything that
            // reaches here is an invite answer.
            mListener?.onInviteResult(result)
        }
    }

    override fun getSceneName(): String = GameRoomScene.SCENE_NAME

    companion object {
        private const val FUNC_GAME_STATE = "report_game_state"
        private const val KEY_INVITED_INFO = "invited_info"
    }
}
