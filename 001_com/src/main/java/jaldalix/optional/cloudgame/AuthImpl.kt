/*
 * Runs cloud-game authorization as a request and reply over inner custom messages. cloudAuthorize
 * picks a client key, either the one passed in or the douyin_key read once from config, and
 * reports a request event. It then checks the key and the support_authorize flag, stores the
 * caller's callback under a fresh UUID and sends an authorize message carrying that id. register
 * must run first so that handleMessage receives replies. A reply with a matching
 * cloud_authorize_id removes and completes the stored callback, and a send failure removes it
 * through AuthMessageCallback.
 */
package jaldalix.optional.cloudgame

import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.cloudgame.api.bean.CloudGameAuthResponse
import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.CloudGameCallback
import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.GameCustomMessage
import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.MessageCallback
import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.MessageHandler
import org.json.JSONObject
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

internal object AuthImpl {

    private val TAG = "AuthImpl"
    private val SCOPE_KEY = "scope"
    private val CLIENT_KEY_FIELD = "client_key"
    private val DOUYIN_KEY_FIELD = "douyin_key"
    private val DEFAULT_SUPPORT_FLAG = "0"
    private val AUTHORIZE_EVENT_TYPE = "cloud_authorize"
    private val CODE_OK = 0
    private val CODE_GENERIC_FAILURE = -1
    private val CODE_EMPTY_CLIENT_KEY = -100
    private val CODE_UNSUPPORTED_VERSION = -101
    private val MSG_SUCCESS = "success"
    private val MSG_UNKNOWN_ERROR = "unknown error"
    private val MSG_EMPTY_CLIENT_KEY = "client key 为空，请检查 config.json 配置"
    private val MSG_UNSUPPORTED_VERSION = "当前抖音版本暂不支持抖音授权能力，请升级抖音版本"
    private val AUTHORIZE_ID_KEY = "cloud_authorize_id"
    private val EXTRA_INFO_KEY = "extra_info"
    private val ERROR_CODE_KEY = "error_code"
    private val ERROR_MSG_KEY = "error_msg"
    private val AUTH_CODE_KEY = "auth_code"
    private val GRANTED_PERMISSIONS_KEY = "granted_permissions"

    /**
     * Read once, on first need. A failed or missing config read yields "", and that empty value
     * stays cached for every later call.
     */
    private val defaultClientKey: String by lazy(ClientKeyProvider())

    // Callbacks waiting for an authorize result, keyed by the request's cloud_authorize_id
    private val pendingCallbacks:
            ConcurrentHashMap<String, CloudGameCallback<CloudGameAuthResponse>> =
        ConcurrentHashMap(4)
    private val messageHandler: MessageHandler = MessageHandler { message ->
        handleMessage(message)
    }

    private fun handleMessage(message: GameCustomMessage) {
        CloudGameLogger.i(TAG, "handleMessage: $message")
        if (message.type != AUTHORIZE_EVENT_TYPE) {
            return
        }
        runCatching {
            val messageObj = JSONObject(message.data)
            // If the payload has no id, it becomes "". That matches no stored UUID, so the reply
            // is only logged and dropped.
            val cloudAuthorizeId = messageObj.optString(AUTHORIZE_ID_KEY, "")
            var code = messageObj.optInt(ERROR_CODE_KEY, CODE_OK)
            var msg = messageObj.optString(ERROR_MSG_KEY, "")
            val authCode = messageObj.optString(AUTH_CODE_KEY, "")
            val grantedPermissions = messageObj.optString(GRANTED_PERMISSIONS_KEY, "")
            val extraInfo = messageObj.optJSONObject(EXTRA_INFO_KEY) ?: JSONObject()
            // A non-blank auth code always counts as success, whatever error_code says
            if (authCode.isBlank()) {
                // Example: with no auth code and error_code 0 or absent, the result is -1, with
                // "unknown error" unless the payload gave a message. With error_code 5, the code
                // stays 5.
                code = if (code == CODE_OK) CODE_GENERIC_FAILURE else code
                msg = msg.ifBlank { MSG_UNKNOWN_ERROR }
            } else {
                code = CODE_OK
                msg = MSG_SUCCESS
            }
            // Uses remove rather than get, so a callback fires at most once, even if a duplicate
            // reply or a send failure arrives for the same id.
            val pendingCallback = pendingCallbacks.remove(cloudAuthorizeId)
            CloudGameLogger.i(TAG, "handleMessage callback: $pendingCallback")
            if (code == CODE_OK) {
                pendingCallback?.onSuccess(
                    CloudGameAuthResponse(
                        authCode,
                        grantedPermissions,
                        extraInfo
                    )
                )
            } else {
                pendingCallback?.onFail(code, msg)
            }
        }.onFailure { ex ->
            CloudGameLogger.i(TAG, "handleMessage error", ex)
        }
    }

    /**
     * Must run before cloudAuthorize. Without this handler, replies are never matched and their
     * callbacks stay in pendingCallbacks.
     */
    fun register() {
        CustomMessageManager.addCloudInnerHandler(messageHandler)
    }

    fun cloudAuthorize(
        scope: String,
        callback: CloudGameCallback<CloudGameAuthResponse>,
        clientKey: String?,
        extraInfo: JSONObject?,
    ) {
        CloudGameLogger.i(
            TAG,
            "cloudAuthorize, scope: $scope, callback: $callback, clientKey: $clientKey, extraInfo: $extraInfo"
        )
        // A null or blank argument falls back to the key from config. From here on, these local
        // names shadow the parameters.
        val clientKey = clientKey?.takeIf { it.isNotBlank() } ?: readDefaultClientKey()
        val extraInfo = extraInfo ?: JSONObject()
        val authCallback = AuthCallbackWrapper(scope, clientKey, callback)
        // The request event is reported before any check, so it is sent even when the call then
        // fails for an empty key or an unsupported version.
        AuthEventReporter.reportAuthorizeRequest(scope, clientKey)
        doCloudAuthorize(scope, authCallback, clientKey, extraInfo)
    }

    private fun doCloudAuthorize(
        scope: String,
        callback: CloudGameCallback<CloudGameAuthResponse>,
        clientKey: String,
        extraInfo: JSONObject,
    ) {
        CloudGameLogger.i(
            TAG,
            "realCloudAuthorize, scope: $scope, callback: $callback, clientKey: $clientKey, extraInfo: $extraInfo"
        )
        // These early failures go through the wrapper, so they still report a result event. They
        // never enter pendingCallbacks.
        if (clientKey.isBlank()) {
            callback.onFail(CODE_EMPTY_CLIENT_KEY, MSG_EMPTY_CLIENT_KEY)
            return
        }
        if (!isAuthorizeSupported()) {
            callback.onFail(CODE_UNSUPPORTED_VERSION, MSG_UNSUPPORTED_VERSION)
            return
        }
        val cloudAuthorizeId = UUID.randomUUID().toString()
        // The callback is stored before the message is sent, so a reply or a send failure that
        // arrives at once can still find it.
        pendingCallbacks[cloudAuthorizeId] = callback

        val dataStr = JSONObject().apply {
            // A failed put is only logged. The message is still sent with whatever fields were
            // added before the failure.
            runCatching {
                put(AUTHORIZE_ID_KEY, cloudAuthorizeId)
                put(SCOPE_KEY, scope)
                put(CLIENT_KEY_FIELD, clientKey)
                put(EXTRA_INFO_KEY, extraInfo)
            }.onFailure { ex ->
                CloudGameLogger.i(TAG, "realCloudAuthorize build request body error", ex)
            }
        }.toString()

        CustomMessageManager.sendInnerMessage(
            message = GameCustomMessage(
                AUTHORIZE_EVENT_TYPE,
                dataStr
            ),
            callback = AuthMessageCallback(cloudAuthorizeId)
        )
    }

    private fun readDefaultClientKey(): String {
        return defaultClientKey
    }

    private fun isAuthorizeSupported(): Boolean {
        val value = CloudGameEnvService.getDouYinParam("support_authorize", DEFAULT_SUPPORT_FLAG)
        // Only a non-blank value other than "0" enables authorization. A missing parameter takes
        // the "0" default, which disables it.
        return value.isNotBlank() && value != DEFAULT_SUPPORT_FLAG
    }

    private class ClientKeyProvider :
        Function0<String> {
        override fun invoke(): String {
            return readClientKeyFromConfig()
        }

        private fun readClientKeyFromConfig(): String = runCatching {
            val clientKeyObject = ServiceManager.getService(
                ICoreDataService::class.java,
            )
                .config
                .clientKey

            // Returns "" when there is no client key object or it has no douyin_key. Any exception
            // during the lookup or the string conversion also yields "".
            if (clientKeyObject == null || !clientKeyObject.has(DOUYIN_KEY_FIELD)) {
                ""
            } else {
                clientKeyObject.get(DOUYIN_KEY_FIELD).asString
            }
        }.getOrDefault("")
    }

    /**
     * Reports a result event for this scope and client key before passing each outcome on to the
     * caller's callback.
     */
    private class AuthCallbackWrapper(
        private val scope: String,
        private val clientKey: String,
        callback: CloudGameCallback<CloudGameAuthResponse>,
    ) : CloudGameCallback<CloudGameAuthResponse> {
        private val delegate: CloudGameCallback<CloudGameAuthResponse> = callback

        override fun onSuccess(result: CloudGameAuthResponse) {
            onAuthSuccess(result)
        }

        override fun onFail(code: Int, msg: String) {
            AuthEventReporter.reportAuthorizeResult(
                scope,
                clientKey,
                success = false,
                failStatus = code,
                failMsg = msg
            )
            delegate.onFail(code, msg)
        }

        private fun onAuthSuccess(result: CloudGameAuthResponse) {
            AuthEventReporter.reportAuthorizeResult(
                scope,
                clientKey
            )
            delegate.onSuccess(result)
        }
    }

    private class AuthMessageCallback(
        private val requestId: String
    ) : MessageCallback {
        override fun onSuccess() {
            CloudGameLogger.i(TAG, "realCloudAuthorize send message success")
        }

        override fun onFail(code: Int, errorMsg: String?) {
            CloudGameLogger.i(
                TAG,
                "realCloudAuthorize send message fail, code: $code, errorMsg: $errorMsg"
            )
            // Only a request that is still pending is failed here; if a reply already removed it,
            // nothing happens. A null error message is replaced with a fixed default text.
            pendingCallbacks.remove(requestId)?.onFail(
                code,
                errorMsg ?: "授权拉起失败，请重试"
            )
        }
    }

}
