/*
 * Turns the session login response that requestLogin subscribes it to into manager state, reports
 * and a single callback answer. The handler, runnable and LiveData must be the ones requestLogin
 * created, because it cancels that timeout and detaches from that LiveData before doing anything
 * else.
 */
package jaldalix.optional.cloudgame

import android.os.Handler
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse
import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.CloudGameLoginCallback
import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.GameCustomMessage
import jaldalix.android.arch.lifecycle.LiveData
import jaldalix.android.arch.lifecycle.Observer
import jaldalix.optional.cloudgame.CloudGameLoginManager.SUCCESS_MESSAGE
import jaldalix.optional.cloudgame.CloudGameLoginManager.TAG
import jaldalix.optional.cloudgame.CloudGameLoginManager.UNKNOWN
import jaldalix.optional.cloudgame.CloudGameLoginManager.accessToken
import jaldalix.optional.cloudgame.CloudGameLoginManager.ageType
import jaldalix.optional.cloudgame.CloudGameLoginManager.isAutoLogin
import jaldalix.optional.cloudgame.CloudGameLoginManager.isFirstLogin
import jaldalix.optional.cloudgame.CloudGameLoginManager.saveSessionInfo
import org.json.JSONObject

/**
 * 登录接口（token 换 session）结果的观察者：
 *  1. 移除超时 Runnable，并从 LiveData 移除自身
 *  2. 回填 accessToken、ageType、sdk_open_id
 *  3. 上报登录结果并更新 CloudEventImpl
 *  4. 回调 CloudGameLoginCallback，并发送 internal_sdk_params 消息
 */
class TokenSessionObserver internal constructor(
    private val handler: Handler,
    private val runnable: Runnable,
    private val data: LiveData<ApiResponse<CloudGameLoginResponse>>,
    private val loginType: CloudGameLoginType,
    private val callback: CloudGameLoginCallback
) : Observer<ApiResponse<CloudGameLoginResponse>> {

    override fun onChanged(t: ApiResponse<CloudGameLoginResponse>?) {
        handleTokenResponse(t)
    }

    fun handleTokenResponse(t: ApiResponse<CloudGameLoginResponse>?) {
        // Done first, so the timeout cannot fire after a response and any later emission is not
        // handled again.
        handler.removeCallbacks(runnable)
        data.removeObserver(this)

        val res: CloudGameLoginResponse? = t?.body
        val userInfo = res?.data
        Logger.i(TAG, "loginRequest data = $userInfo logID = ${res?.logId}")

        // ===== 保存会话信息 =====
        val passportUid = userInfo?.passportUid ?: 0L
        // Missing ids fall back to 0 and an empty string, and are still saved and sent.
        val sdkOpenId = userInfo?.sdkOpenId ?: ""
        saveSessionInfo(passportUid, sdkOpenId)

        // Written before the result check, so whatever the response holds replaces the earlier
        // values, including null on failure.
        accessToken = userInfo?.accessToken
        ageType = userInfo?.ageType

        // ===== 登录结果上报 + 里程碑 =====
        var errorMessage: String
        var errorCode: Int
        // Failure means a failed HTTP call, a false body flag or an empty token. The code prefers
        // a non-zero body code, then the HTTP status, then -1. For example, a body code of 0 with
        // HTTP 500 gives 500.
        if (t?.isSuccessful != true || res?.isSuccess != true || accessToken.isNullOrEmpty()) {
            errorCode = res?.code?.takeIf { it != 0 } ?: t?.httpStatusCode ?: -1
            // The message prefers the body message, then the transport error, then "unknown".
            errorMessage = res?.message ?: t?.errorMessage ?: UNKNOWN
        } else {
            errorMessage = SUCCESS_MESSAGE
            errorCode = 0
        }

        val isLoginSuccess = errorCode == 0
        CloudGameReporter.reportGetAccessTokenResult(loginType.typeValue, errorCode, errorMessage)
        CgMonitor.instance.reportLoginStage(
            CgMonitor.STAGE_TOKEN2_SESSION, isLoginSuccess,
            "${res?.code} ${res?.message} ${t?.httpStatusCode} ${t?.errorMessage}"
        )

        // 上报 token_to_session 阶段登录结果事件
        SdkEventMessage.reportOsdkLogin(
            isAutoLogin, isFirstLogin,
            isSuccess = isLoginSuccess,
            failStatus = errorCode, failMsg = errorMessage,
            isNewUser = userInfo?.isNewUser == true,
            passportUid = passportUid, sdkOpenId = sdkOpenId
        )
        // 里程碑记录：token → session 阶段登录结果
        CloudEventImpl.onLoginResult(
            isNewUserForRegister = userInfo?.isNewUser == true,
            isSuccess = isLoginSuccess,
            errorCode = errorCode,
            failMsg = errorMessage,
            failStep = CloudEventImpl.TOKEN_TO_SESSION_PATH
        )

        // Health handling gets the user info on success and only the error code on failure.
        if (isLoginSuccess) {
            CloudGameHealthManager.handleHealthStart(userInfo)
        } else {
            CloudGameHealthManager.handleHealthLoginFail(errorCode)
        }

        // ===== 回调 =====
        callback.onResult(errorCode, errorMessage, userInfo)

        // 发送 internal_sdk_params 消息
        val sdkParamsData = JSONObject()
        // sdk_open_id is sent whether or not the login succeeded, as an empty string when the
        // response had none.
        sdkParamsData.putOpt("sdk_open_id", sdkOpenId)
        val sdkParams = sdkParamsData.toString()
        val message = GameCustomMessage(CustomMessageManager.INTERNAL_SDK_PARAMS, sdkParams)
        CustomMessageManager.sendMessage(message, SessionMessageCallback())

        Logger.i(TAG, "login complete")
        AppLogUtil.flushAndScheduleRetry()
    }
}
