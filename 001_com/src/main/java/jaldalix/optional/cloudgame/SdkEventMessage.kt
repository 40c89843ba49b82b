/*
 * Builds login-result events for the cloud game and sends them as custom messages. reportGpLogin
 * and reportOsdkLogin fill a params object through putLoginParams, and the OSDK variant adds user
 * fields. sendEvent then logs the params and wraps them, together with the event name, in an outer
 * JSON string via buildEventJson. It hands that string to CustomMessageManager with an
 * EventSendCallback, which logs the outcome.
 */
package jaldalix.optional.cloudgame

import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.GameCustomMessage
import org.json.JSONObject

/**
 * 用于给云游戏发送 SDK 事件自定义消息的类
 */
object SdkEventMessage {
    
    private const val TAG = "SdkEventMessage"
    
    /**
     * 自定义消息字段
     */
    private const val FAIL_STATUS = "fail_status"
    private const val FAIL_MSG = "fail_msg"
    private const val PASSPORT_UID = "passport_uid"
    private const val SDK_OPEN_ID = "sdk_open_id"
    private const val IS_SUCCESS = "is_success"
    
    /**
     * Event names written into the outer EVENT field, one for each report method.
     */
    private const val CG_GP_LOGIN_RESULT = "cg_gp_login_result"
    private const val CG_OSDK_LOGIN_RESULT = "cg_osdk_login_result"
    
    private const val IS_AUTO_LOGIN = "is_auto_login"
    private const val IS_FIRST_LOGIN = "is_first_login"
    private const val IS_NEW_USER = "is_new_user"
    
    private const val PARAMS = "params"
    private const val EVENT = "event"
    
    /**
     * 上报 GP 登录结果。
     *
     * @param isAutoLogin 是否为自动登录
     * @param isFirstLogin 是否为首次登录
     * @param isSuccess 登录是否成功
     * @param failStatus 失败状态码
     * @param failMsg 失败消息
     */
    fun reportGpLogin(
        isAutoLogin: Boolean,
        isFirstLogin: Boolean,
        isSuccess: Boolean,
        failStatus: Int,
        failMsg: String
    ) {
        val params = JSONObject()
        putLoginParams(params, isAutoLogin, isFirstLogin, isSuccess, failStatus, failMsg)
        sendEvent(CG_GP_LOGIN_RESULT, params)
    }
    
    /**
     * 上报 OSDK 登录结果。
     *
     * @param isAutoLogin 是否为自动登录
     * @param isFirstLogin 是否为首次登录
     * @param isSuccess 登录是否成功
     * @param failStatus 失败状态码
     * @param failMsg 失败消息
     * @param isNewUser 是否为新用户
     * @param passportUid PassportUid 字段
     * @param sdkOpenId SDKOpenId 字段
     */
    fun reportOsdkLogin(
        isAutoLogin: Boolean,
        isFirstLogin: Boolean,
        isSuccess: Boolean,
        failStatus: Int,
        failMsg: String,
        isNewUser: Boolean,
        passportUid: Long,
        sdkOpenId: String
    ) {
        val params = JSONObject()
        putLoginParams(params, isAutoLogin, isFirstLogin, isSuccess, failStatus, failMsg)
        // A failure while adding the extra fields is swallowed, so the event is still sent with
        // whatever keys were put before it.
        try {
            params.put(IS_NEW_USER, isNewUser)
            params.put(PASSPORT_UID, passportUid)
            params.put(SDK_OPEN_ID, sdkOpenId)
        } catch (_: Throwable) {
        }
        sendEvent(CG_OSDK_LOGIN_RESULT, params)
    }
    
    private fun putLoginParams(
        params: JSONObject,
        isAutoLogin: Boolean,
        isFirstLogin: Boolean,
        isSuccess: Boolean,
        failStatus: Int,
        failMsg: String
    ) {
        // JSONObject.put can throw JSONException. Catching it here keeps reporting from throwing
        // and leaves the object holding the keys written before the failure.
        try {
            params.put(IS_AUTO_LOGIN, isAutoLogin)
            params.put(IS_FIRST_LOGIN, isFirstLogin)
            params.put(IS_SUCCESS, isSuccess)
            params.put(FAIL_STATUS, failStatus)
            params.put(FAIL_MSG, failMsg)
        } catch (_: Throwable) {
        }
    }
    
    private fun sendEvent(event: String, params: JSONObject) {
        Logger.i(TAG, "onEvent, event = $event, params = $params")
        val jsonMsg = buildEventJson(event, params)
        // Every SDK event goes out under the same INTERNAL_SDK_EVENT type, so the event name
        // travels only inside the JSON body.
        CustomMessageManager.sendMessage(
            GameCustomMessage(CustomMessageManager.INTERNAL_SDK_EVENT, jsonMsg),
            EventSendCallback(event)
        )
    }
    
    /**
     * The result looks like {"event":"cg_gp_login_result","params":{...}}. If a put fails, the
     * returned string may lack one or both keys.
     */
    private fun buildEventJson(event: String, params: JSONObject): String {
        val json = JSONObject()
        try {
            json.put(EVENT, event)
            json.put(PARAMS, params)
        } catch (_: Throwable) {
        }
        return json.toString()
    }
}
