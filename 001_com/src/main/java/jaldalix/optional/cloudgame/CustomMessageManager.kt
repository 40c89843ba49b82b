/*
 * Connects the cloud game SDK's MessageScene to the app. Outgoing messages are wrapped in an
 * {action, body} JSON envelope and sent through sendRawMessage, which stores an optional callback
 * under the returned message ID. MessageSceneListener.onSendResult later removes that callback and
 * calls it. Incoming text goes first to every raw listener; then, if its action is one of the two
 * supported ones, the body is parsed and given to the matching handler list. Until
 * registerSceneListener runs, no message arrives here and stored callbacks are never resolved.
 */
package jaldalix.optional.cloudgame

import com.bytedance.cloudplay.gamesdk.api.ByteCloudGameSdk
import com.bytedance.cloudplay.gamesdk.api.scene.MessageScene
import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.GameCustomMessage
import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.MessageCallback
import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.MessageHandler
import com.google.gson.Gson
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 负责 SDK 内部消息派发和自定义消息的统一管理。
 */
object CustomMessageManager {

    // ---------------------------------------------------------------------------------------------
    // 常量定义
    // ---------------------------------------------------------------------------------------------

    private const val TAG = "CustomMessage"

    // 消息体相关 Key
    private const val KEY_ACTION = "action"
    private const val KEY_BODY = "body"

    const val INTERNAL_SDK_PARAMS = "internal_sdk_params"

    const val INTERNAL_SDK_EVENT = "internal_sdk_event"

    /** GameCP 自定义消息 Action */
    private const val GAMECP_CUSTOM_ACTION = "gamecp_custom"

    /** 云游戏内部消息 Action */
    private const val GAMECP_CLOUD_INNER_ACTION = "gamecp_cloud_inner"

    // 发送结果错误码
    private const val CODE_SUCCESS = 0
    /**
     * These codes only choose the text from getErrorMessage. Any code other than CODE_SUCCESS
     * counts as a failure in onSendResult.
     */
    private const val CODE_INTERNAL_ERROR = 4002
    private const val CODE_OFFLINE = 4020

    /** 支持的 Action 列表 */
    private val SUPPORTED_ACTIONS = listOf(GAMECP_CUSTOM_ACTION, GAMECP_CLOUD_INNER_ACTION)

    // Gson 懒加载
    private val gsonLazy: Lazy<Gson> = lazy {
        // Created once, on the first read of gson. Lazy's default mode synchronizes that first
        // access across threads.
        Gson()
    }

    private val gson: Gson
        get() = gsonLazy.value

    // ---------------------------------------------------------------------------------------------
    // 成员变量
    // ---------------------------------------------------------------------------------------------

    // 原始消息监听器列表
    private val listeners = CopyOnWriteArrayList<CustomMessageListener>()

    // GameCP 自定义消息处理器列表
    private val messageHandlers = CopyOnWriteArrayList<MessageHandler>()

    // 云游戏内部消息处理器列表
    private val cloudInnerHandlers = CopyOnWriteArrayList<MessageHandler>()

    // 待处理的消息回调（callback）映射
    private val pendingCallbacks = ConcurrentHashMap<String, MessageCallback>(8)


    // ---------------------------------------------------------------------------------------------
    // 逻辑实现
    // ---------------------------------------------------------------------------------------------

    fun registerSceneListener() {
        // Each call installs a fresh MessageSceneListener. The listener keeps no state, and all
        // maps and lists stay in this object.
        ByteCloudGameSdk.inst().getScene(MessageScene::class.java)
            .apply {
                setSceneListener(MessageSceneListener())
            }
    }

    /**
     * 将收到的消息分发给所有内部监听器。
     *
     * @param message 消息内容
     * @param messageId 消息 ID
     */
    private fun dispatchToListeners(message: String?, messageId: String?) {
        // Runs for every incoming message before any parsing, including null messages and messages
        // whose action is not supported.
        listeners.forEach { it.onReceive(message, messageId) }
    }

    /**
     * 添加原始消息监听器。
     *
     * @param receiver 监听器实例
     */
    fun addListener(receiver: CustomMessageListener) {
        // Duplicates are kept, so a listener added twice gets each message twice, and one remove
        // call takes out only one copy.
        listeners.add(receiver)
    }

    /**
     * 移除原始消息监听器。
     *
     * @param receiver 监听器实例
     */
    fun removeListener(receiver: CustomMessageListener) {
        listeners.remove(receiver)
    }

    /**
     * 发送原始消息内容。
     *
     * @param message 消息内容
     * @param callback 回调
     * @return 消息 ID
     */
    fun sendRawMessage(message: String, callback: MessageCallback? = null): String {
        // The lock keeps a send result that comes back fast from looking for the callback before
        // it is stored.
        val messageId = synchronized(pendingCallbacks) {
            // If the SDK returns a null ID, it becomes an empty ID, and the callback is stored
            // under it like any other. A second such send replaces the earlier callback.
            val messageId =
                ByteCloudGameSdk.inst().getScene(MessageScene::class.java).sendCloudGameMessage(message)
                    ?: ""

            // Without a callback nothing is stored, so the later send result is only reported.
            if (callback != null) {
                pendingCallbacks[messageId] = callback
            }
            messageId
        }

        // 埋点上报
        CloudGameReporter.reportSendMessage(message, messageId)
        CloudGameLogger.i(TAG, "sendCloudGameMessage: $message $messageId")
        return messageId
    }

    /**
     * 发送游戏自定义消息。
     *
     * @param message [GameCustomMessage] 消息体
     * @param callback 消息回调
     */
    fun sendMessage(message: GameCustomMessage, callback: MessageCallback? = null) {
        val actionJson = JSONObject().apply {
            put(KEY_ACTION, GAMECP_CUSTOM_ACTION)
            // If Gson fails, the error is swallowed and the envelope goes out with only its
            // action. Here the body is a JSON string, not a nested object.
            runCatching { put(KEY_BODY, gson.toJson(message)) }
        }
        // The message ID is dropped here, unlike in sendInnerMessage, which returns it.
        sendRawMessage(actionJson.toString(), callback)
        CloudGameLogger.i(TAG, "sendMessage: $actionJson")
    }

    /**
     * 注册游戏自定义消息处理器。
     *
     * @param handler [MessageHandler]
     */
    fun addMessageHandler(handler: MessageHandler) {
        // As with listeners, a handler added twice handles each message twice.
        messageHandlers.add(handler)
    }

    /**
     * 注销游戏自定义消息处理器。
     *
     * @param handler [MessageHandler]
     */
    fun removeMessageHandler(handler: MessageHandler) {
        messageHandlers.remove(handler)
    }

    /**
     * 发送内部消息（云游戏内部通信）。
     *
     * @param message 消息体
     * @param callback 回调
     * @return 消息 ID
     */
    fun sendInnerMessage(message: GameCustomMessage, callback: MessageCallback? = null): String {
        val actionJson = JSONObject().apply {
            put(KEY_ACTION, GAMECP_CLOUD_INNER_ACTION)
            // The body is nested as a JSON object rather than a string. The receiver accepts both
            // forms, because optString returns an object's JSON text.
            runCatching { put(KEY_BODY, JSONObject(gson.toJson(message))) }
        }
        val messageId = sendRawMessage(actionJson.toString(), callback)
        CloudGameLogger.i(TAG, "sendMessage: $actionJson, msgId: $messageId")
        return messageId
    }

    /**
     * 注册云游戏内部消息处理器。
     *
     * @param handler [MessageHandler]
     */
    fun addCloudInnerHandler(handler: MessageHandler) {
        cloudInnerHandlers.add(handler)
    }

    /**
     * 注销云游戏内部消息处理器。
     *
     * @param handler [MessageHandler]
     */
    fun removeCloudInnerHandler(handler: MessageHandler) {
        cloudInnerHandlers.remove(handler)
    }

    /**
     * 将错误码转换为可读错误信息。
     *
     * @param code 错误码
     * @return 错误描述
     */
    private fun getErrorMessage(code: Int) = when (code) {
        // Codes other than these three map to "Unknown Error".
        CODE_SUCCESS -> "success"
        CODE_INTERNAL_ERROR -> "Internal Error"
        CODE_OFFLINE -> "Offline"
        else -> "Unknown Error"
    }

    /**
     * 原始消息监听接口。
     */
    interface CustomMessageListener {
        /**
         * Receives the message and ID exactly as the SDK delivered them, either of which may be
         * null.
         */
        fun onReceive(message: String?, messageId: String?)
    }

    /**
     * 内部 MessageScene.SceneListener 实现，用于消息接收与发送回调。
     */
    private class MessageSceneListener : MessageScene.SceneListener {

        override fun onReceive(message: String?, messageId: String?) {
            // Null values are reported as empty strings.
            CloudGameReporter.reportReceiveMessage(message ?: "", messageId ?: "")
            CloudGameLogger.i(TAG, "receive message: $message, message id: $messageId")

            dispatchToListeners(message, messageId)
            // A null message reaches only the raw listeners.
            if (message == null) return

            runCatching {
                // Text that is not JSON throws here. runCatching catches it and onFailure logs it,
                // after the raw listeners have already seen the text.
                val json = JSONObject(message)
                val action = json.optString(KEY_ACTION)
                // runCatching is inline, so this return leaves onReceive. A missing action reads
                // as an empty string and is skipped the same way.
                if (!SUPPORTED_ACTIONS.contains(action)) return

                // A "gamecp_cloud_inner" envelope with an object body and a "gamecp_custom" one
                // with a string body both yield the same JSON text here. A missing body gives
                // empty text, which Gson parses to null, so no handler runs.
                val body = gson.fromJson(json.optString(KEY_BODY), GameCustomMessage::class.java)
                CloudGameLogger.i(TAG, "receiveMessage action: $action, body: $body")
                if (body != null) {
                    when (action) {
                        // A handler that throws stops the remaining handlers for this message. The
                        // error is caught by onFailure below.
                        GAMECP_CUSTOM_ACTION -> messageHandlers.forEach { it.handleMessage(body) }
                        GAMECP_CLOUD_INNER_ACTION -> cloudInnerHandlers.forEach {
                            it.handleMessage(body)
                        }
                    }
                }
            }.onFailure {
                CloudGameLogger.i(TAG, "receiveMessage handle error!", it)
            }
        }

        override fun onSendResult(code: Int, messageId: String?) {
            // 埋点：消息发送结果
            CloudGameReporter.reportSendMessageResult("", messageId ?: "", code, getErrorMessage(code))

            messageId?.let {
                // Because the entry is removed, each stored callback fires at most once, and a
                // repeated result for the same ID calls nothing.
                val callback = synchronized(pendingCallbacks) { pendingCallbacks.remove(it) }
                // For example, code 4020 calls onFail(4020, "Offline"), and code 5000 calls
                // onFail(5000, "Unknown Error").
                if (code == CODE_SUCCESS) {
                    callback?.onSuccess()
                } else {
                    callback?.onFail(code, getErrorMessage(code))
                }
            }
        }

    }


}
