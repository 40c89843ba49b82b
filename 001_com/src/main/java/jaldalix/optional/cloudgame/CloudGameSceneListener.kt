/*
 * Receives the platform token result for the oldest queued login request and decides the next
 * step. It reduces the outcome to one error code and message and reports it. On failure it answers
 * the request's callback. On success it stores gpToken and routes by login type: OSDK and plain
 * game-account requests go on to the session login, GSDK and V2 requests get the token back, and
 * DIRECTLY requests log in with their saved info.
 */
package jaldalix.optional.cloudgame

import com.bytedance.cloudplay.gamesdk.api.base.Result
import com.bytedance.cloudplay.gamesdk.api.scene.AccountScene
import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.CloudGameGetGPTokenCallback
import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.CloudGameLoginCallback
import jaldalix.optional.cloudgame.CloudGameLoginManager.ERROR_CODE_SESSION_EXPIRED
import jaldalix.optional.cloudgame.CloudGameLoginManager.ERROR_RESULT_NULL
import jaldalix.optional.cloudgame.CloudGameLoginManager.SUCCESS_MESSAGE
import jaldalix.optional.cloudgame.CloudGameLoginManager.TAG
import jaldalix.optional.cloudgame.CloudGameLoginManager.UNKNOWN
import jaldalix.optional.cloudgame.CloudGameLoginManager.gpToken
import jaldalix.optional.cloudgame.CloudGameLoginManager.isAutoLogin
import jaldalix.optional.cloudgame.CloudGameLoginManager.isFirstLogin
import jaldalix.optional.cloudgame.CloudGameLoginManager.loginRequest
import jaldalix.optional.cloudgame.CloudGameLoginManager.loginRequestWithGameLoginInfo
import jaldalix.optional.cloudgame.CloudGameLoginManager.pendingLogins
import jaldalix.optional.cloudgame.CloudGameLoginManager.postErrorDialog

class CloudGameSceneListener internal constructor() : AccountScene.SceneListener {

    override fun onCheckTokenResult(
        result: Result?,
        token: String?,
        extra: Map<String, *>?
    ) {
        // The extra is parsed first, so the auto and first login flags reported below belong to
        // this result.
        CloudGameLoginManager.adaptGpLoginExtra(extra)
        // The head is removed whatever the outcome. It is null when the queue is empty, for
        // example after logout, which leaves callback null.
        val request = pendingLogins.poll()
        val callback = request?.loginCallback
        Logger.i(TAG, "login result: $result  hasToken = ${!token.isNullOrEmpty()} callback = $callback")

        val isSuccess = result?.isSuccess == true
        val isTokenValid = !token.isNullOrEmpty()
        // Success needs all three conditions. For example, a successful result with an empty token
        // becomes code -99.
        val shouldCallbackSuccess = isSuccess && isTokenValid && callback != null

        val errorMessage: String
        val errorCode: Int

        if (shouldCallbackSuccess) {
            errorMessage = SUCCESS_MESSAGE
            errorCode = 0
        } else if (result != null) {
            if (!isTokenValid) {
                errorMessage = "result is null"
                errorCode = ERROR_RESULT_NULL
            } else if (!result.isSuccess) {
                errorMessage = result.message ?: UNKNOWN
                errorCode = result.code
            } else if (callback == null) {
                errorMessage = "callback is null"
                errorCode = -1
            } else {
                errorMessage = UNKNOWN
                errorCode = -1
            }
        } else {
            // A null result gives -99 whatever the token.
            errorMessage = "result is null"
            errorCode = ERROR_RESULT_NULL
        }

        val isLoginSuccess = errorCode == 0
        val loginTypeValue = request?.loginType?.typeValue ?: UNKNOWN
        CloudGameReporter.reportGetGpTokenResult(loginTypeValue, errorCode, errorMessage)
        CgMonitor.instance.reportLoginStage(
            CgMonitor.STAGE_GET_TOKEN,
            isLoginSuccess,
            "$result" + " token is null? ${token == null}" + " callback $callback"
        )

        // 通用登录事件埋点：上报登录成功或失败事件
        SdkEventMessage.reportGpLogin(
            isAutoLogin, isFirstLogin,
            isSuccess = isLoginSuccess,
            failStatus = errorCode, failMsg = errorMessage
        )

        if (!isLoginSuccess) {
            CloudEventImpl.onLoginResult(
                isNewUserForRegister = false,
                isSuccess = false,
                errorCode = errorCode,
                failMsg = errorMessage,
                failStep = CloudEventImpl.GET_TOKEN_PATH
            )
            // Code 4020 also shows the blocking error dialog on top of the callback answer.
            if (errorCode == ERROR_CODE_SESSION_EXPIRED) {
                postErrorDialog()
            }
            // A callback of any other type, or a null callback, gets no answer.
            when (callback) {
                is CloudGameLoginCallback -> callback.onResult(errorCode, errorMessage, null)
                is CloudGameGetGPTokenCallback -> callback.onFailed(errorCode, errorMessage)
            }
            return
        }
        // Stored before routing, because loginRequest and loginRequestWithGameLoginInfo read
        // gpToken for the token parameter.
        gpToken = token
        val loginType = request?.loginType
        Logger.i(TAG, "SceneListener loginType: $loginType hasToken: ${!token.isNullOrEmpty()} extra: $extra")
        // Each branch acts only when the callback has the expected type; a mismatch leaves the
        // request unanswered.
        if (loginType == CloudGameLoginType.LOGIN_TYPE_OSDK_AWEME) {
            if (callback is CloudGameLoginCallback) {
                loginRequest(callback, CloudGameLoginType.LOGIN_TYPE_OSDK_AWEME)
            }
        } else if (loginType == CloudGameLoginType.LOGIN_TYPE_GAME_ACCOUNT) {
            if (callback is CloudGameLoginCallback) {
                loginRequestWithGameLoginInfo(
                    request?.loginInfo,
                    CloudGameLoginType.LOGIN_TYPE_GAME_ACCOUNT,
                    callback
                )
            }
        } else if (loginType == CloudGameLoginType.LOGIN_TYPE_GAME_ACCOUNT_GSDK
            || loginType == CloudGameLoginType.LOGIN_TYPE_GAME_ACCOUNT_V2
        ) {
            // The token and extra go back to the caller. The session login happens later through
            // loginByGameAccountGPTokenAfter, which then finds gpToken set.
            if (callback is CloudGameGetGPTokenCallback) {
                callback.onSuccess(token ?: "", extra)
            }
        } else if (loginType == CloudGameLoginType.LOGIN_TYPE_GAME_ACCOUNT_GSDK_DIRECTLY
            || loginType == CloudGameLoginType.LOGIN_TYPE_GAME_ACCOUNT_V2_DIRECTLY
        ) {
            // 直接登录也走带游戏登录信息的登录请求
            if (callback is CloudGameLoginCallback) {
                // Passes the request's own DIRECTLY type, so reporting names the direct variant.
                loginRequestWithGameLoginInfo(
                    request?.loginInfo,
                    loginType,
                    callback
                )
            }
        }
    }
}
