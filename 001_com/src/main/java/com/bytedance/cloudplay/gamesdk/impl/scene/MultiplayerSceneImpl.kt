/*
 * Turns MultiplayerScene calls into Open-channel commands, and turns commands and acks from the
 * channel back into listener calls. Outgoing calls go through newRequest, which returns null when
 * there is no SDK config. Only queryRoomInfo and sendCustomMessage report that case to the
 * listener; the other calls drop it without a word. Each custom message stays in pendingMessages
 * from before its send until its ack or a main-handler timeout removes it, so exactly one result
 * is reported. release clears that state along with the listener.
 */
package com.bytedance.cloudplay.gamesdk.impl.scene

import com.bytedance.cloudplay.gamesdk.api.base.Result
import com.bytedance.cloudplay.gamesdk.api.scene.MultiplayerScene
import com.bytedance.cloudplay.gamesdk.impl.utils.LogUtils
import com.bytedance.cloudplay.gamesdk.impl.ws.Ack
import com.bytedance.cloudplay.gamesdk.impl.ws.WsChannelCmd
import java.util.concurrent.ConcurrentHashMap

/**
 * Multi-seat rooms over the open-platform channel. Requests go out as multiplayer_* commands; the
 * acks of multiplayer_query_room_info (code, message, info) and multiplayer_custom_message (code,
 * message) answer them, and a custom message not acked within CUSTOM_MESSAGE_TIMEOUT_MS times out.
 * The room's events come as commands: game start (users), player join / exit (room_index, uid,
 * code, message), player input (room_index, input), player operate (room_index, action) and the
 * players' custom messages (room_index, custom_msg, uid).
 */
class MultiplayerSceneImpl : ChannelScene<MultiplayerScene.SceneListener>(
    INIT, UPDATE_TEXTURE, FOCUS_EVENT, POD_QUIT, QUERY_ROOM_INFO, CUSTOM_MESSAGE, AUDIO_ENABLE,
    GAME_START, RECEIVE_CUSTOM_MESSAGE, PLAYER_INPUT, PLAYER_OPERATE, PLAYER_JOIN, PLAYER_EXIT
), MultiplayerScene {

    /**
     * onMessageReceiveCmd reads this once into a local, so a release on another thread during
     * dispatch cannot null it between the check and the call.
     */
    private var mListener: MultiplayerScene.SceneListener? = null

    /** Custom messages waiting for their ack, by the seq of their command, with their timeout. */
    private val pendingMessages = ConcurrentHashMap<String, Runnable>()

    override fun setSceneListener(listener: MultiplayerScene.SceneListener?) {
        mListener = listener
    }

    /** Sends inst with the extras; null (nothing sent) before the SDK has a config. */
    private fun request(inst: String, vararg extras: Pair<String, Any?>): WsChannelCmd? =
        newRequest(inst, *extras)?.also { send(it) }

    private fun newRequest(inst: String, vararg extras: Pair<String, Any?>): WsChannelCmd? {
        // Kept apart from request so that sendCustomMessage can register its timeout before the
        // command is sent.
        val cmd = newCmd(inst)
        if (cmd == null) {
            LogUtils.e(sceneName, "$inst: not init sdk")
            return null
        }
        // Null values are kept, and no extras gives an empty map.
        cmd.putExtra(mapOf(*extras))
        return cmd
    }

    override fun init(maxSeatCount: Int, flags: Int): Boolean =
        maxSeatCount > 0 && request(INIT, "max_seat_count" to maxSeatCount, "flags" to flags) != null

    override fun updateTexture(textureId: Int, roomIndex: Int) {
        // The room index goes under room_index, as in every per-room command, so that handlers can
        // read it back from the request.
        request(UPDATE_TEXTURE, KEY_ROOM_INDEX to roomIndex, "texture_id" to textureId)
    }

    override fun sendFocusEvent(roomIndex: Int, request: MultiplayerScene.InputEventRequest?) {
        // A null request sends null for both command and current_text.
        request(FOCUS_EVENT, KEY_ROOM_INDEX to roomIndex, "command" to request?.command, "current_text" to request?.currentText)
    }

    override fun sendPodQuit() {
        request(POD_QUIT)
    }

    override fun queryRoomInfo(roomIndex: Int) {
        // Only the unsent case is answered here; a query that was sent is answered by its ack in
        // onMessageReceiveAck.
        if (request(QUERY_ROOM_INFO, KEY_ROOM_INDEX to roomIndex) == null) {
            mListener?.onQueryRoomInfoResult(roomIndex, Result.NOT_INIT_SDK, null)
        }
    }

    /** The id of the message (the seq of its command), or null when it could not be sent. */
    override fun sendCustomMessage(roomIndex: Int, customMsg: String?): String? {
        val cmd = newRequest(CUSTOM_MESSAGE, KEY_ROOM_INDEX to roomIndex, KEY_CUSTOM_MSG to customMsg)
        if (cmd == null) {
            mListener?.onSendCustomMessageResult(Result.NOT_INIT_SDK, customMsg)
            return null
        }
        val timeout = Runnable {
            // Whichever of the ack and the timeout removes the entry first reports the result. The
            // other finds nothing, so the listener hears only once.
            if (pendingMessages.remove(cmd.seq) != null) {
                mListener?.onSendCustomMessageResult(Result.MULTIPLAYER_SEND_CUSTOM_MESSAGE_TIME_OUT, customMsg)
            }
        }
        // Waiting before it is sent, so an ack arriving at once finds it.
        pendingMessages[cmd.seq] = timeout
        // Runs on the main handler after CUSTOM_MESSAGE_TIMEOUT_MS; both release and the SDK's
        // destroy cancel it.
        SceneUtils.sMainHandler.postDelayed(timeout, CUSTOM_MESSAGE_TIMEOUT_MS)
        send(cmd)
        // The returned seq is the key in pendingMessages; the result callback reports the message
        // text, not this id.
        return cmd.seq
    }

    override fun setAudioEnabled(roomIndex: Int, enabled: Boolean) {
        request(AUDIO_ENABLE, KEY_ROOM_INDEX to roomIndex, "enabled" to enabled)
    }

    /** Drops the listener and the pending timeouts; the room's later events are only logged. */
    override fun release() {
        // Cancels every waiting timeout first, so none reports a time-out after release, and acks
        // that arrive later find no entry.
        pendingMessages.values.forEach { SceneUtils.sMainHandler.removeCallbacks(it) }
        pendingMessages.clear()
        mListener = null
    }

    @Deprecated("this function is invalid, use sendPodQuit replace")
    override fun destroyRoom() {
        // Sends nothing; sendPodQuit is the call that reaches the channel.
        LogUtils.w(sceneName, "destroyRoom is invalid, use sendPodQuit")
    }

    override fun onMessageReceiveAck(ack: Ack) {
        val req = ack.req
        // Every ack is logged, but only the acks for room-info queries and custom messages reach
        // the listener.
        val result = resultOf(ack.getExtraDouble("code", -1.0).toInt(), ack.getExtraString("message"), null, null)
        LogUtils.i(sceneName, "${req.inst}: $result")
        when (req.inst) {
            // The room index comes from the request this scene sent, and info is passed on as JSON
            // text.
            QUERY_ROOM_INFO -> mListener?.onQueryRoomInfoResult(roomIndex(req), result, ack.getExtraString("info"))
            CUSTOM_MESSAGE -> {
                // Answered already when its timeout ran first.
                val timeout = pendingMessages.remove(req.seq) ?: return
                SceneUtils.sMainHandler.removeCallbacks(timeout)
                // The text is read back from the request, because this ack carries only code and
                // message.
                mListener?.onSendCustomMessageResult(result, req.getExtraString(KEY_CUSTOM_MSG))
            }
        }
    }

    override fun onMessageReceiveCmd(cmd: WsChannelCmd) {
        val listener = mListener
        if (listener == null) {
            // Commands that arrive with no listener set, for example after release, are logged and
            // dropped.
            LogUtils.w(sceneName, "${cmd.inst}: SceneListener is null")
            return
        }
        when (cmd.inst) {
            // Each user is turned into text by toString, and a missing users list gives an empty
            // list.
            GAME_START -> listener.onGameStart(cmd.getExtra<List<*>>("users")?.map { it.toString() } ?: emptyList())
            RECEIVE_CUSTOM_MESSAGE -> listener.onReceiveCustomMessage(roomIndex(cmd), cmd.getExtraString(KEY_CUSTOM_MSG), cmd.getExtraString(KEY_UID))
            PLAYER_INPUT -> listener.onPlayerInput(MultiplayerScene.InputEventResponse().apply {
                roomIndex = roomIndex(cmd)
                input = cmd.getExtraString("input")
            })
            PLAYER_OPERATE -> listener.onPlayerOperate(roomIndex(cmd), cmd.getExtraString("action"))
            // Join and exit commands share the same fields; their code and message become a
            // Result, with 0 giving SUCCESS.
            PLAYER_JOIN -> listener.onPlayerJoin(roomIndex(cmd), cmd.getExtraString(KEY_UID), playerResult(cmd))
            PLAYER_EXIT -> listener.onPlayerExit(roomIndex(cmd), cmd.getExtraString(KEY_UID), playerResult(cmd))
        }
    }

    /** A number read from the channel (a double) or put by this scene (an int). */
    private fun roomIndex(cmd: Ack) = (cmd.getExtra<Any?>(KEY_ROOM_INDEX) as? Number)?.toInt() ?: -1

    /**
     * The same conversion as for acks, read from the command's own extra; a missing code reads as
     * -1.
     */
    private fun playerResult(cmd: Ack) =
        resultOf(cmd.getExtraDouble("code", -1.0).toInt(), cmd.getExtraString("message"), null, null)

    override fun getSceneName(): String = MultiplayerScene.SCENE_NAME

    companion object {
        /**
         * Public, so callers can see how long a custom message waits for its ack: 10_000 ms, or
         * ten seconds.
         */
        const val CUSTOM_MESSAGE_TIMEOUT_MS = 10_000L
        private const val INIT = "multiplayer_init"
        private const val UPDATE_TEXTURE = "multiplayer_update_texture"
        private const val FOCUS_EVENT = "multiplayer_focus_event"
        private const val POD_QUIT = "multiplayer_pod_quit"
        private const val QUERY_ROOM_INFO = "multiplayer_query_room_info"
        private const val CUSTOM_MESSAGE = "multiplayer_custom_message"
        private const val AUDIO_ENABLE = "multiplayer_audio_enable"
        private const val GAME_START = "multiplayer_game_start"
        private const val RECEIVE_CUSTOM_MESSAGE = "multiplayer_receive_custom_message"
        private const val PLAYER_INPUT = "multiplayer_player_input"
        private const val PLAYER_OPERATE = "multiplayer_player_operate"
        private const val PLAYER_JOIN = "multiplayer_player_join"
        private const val PLAYER_EXIT = "multiplayer_player_exit"
        private const val KEY_ROOM_INDEX = "room_index"
        private const val KEY_CUSTOM_MSG = "custom_msg"
        private const val KEY_UID = "uid"
    }
}
