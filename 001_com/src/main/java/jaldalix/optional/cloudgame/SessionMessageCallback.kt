/*
 * Only logs the result of sending the internal SDK params message, at info level for both
 * outcomes, so a failure does not change the login result.
 */
package jaldalix.optional.cloudgame

import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.MessageCallback
import jaldalix.optional.cloudgame.CloudGameLoginManager.TAG

/** 发送 internal_sdk_params 消息的结果回调 */
class SessionMessageCallback internal constructor() : MessageCallback {
    override fun onSuccess() {
        Logger.i(TAG, "send internal sdk params success")
    }

    override fun onFail(code: Int, errorMsg: String?) {
        Logger.i(TAG, "send internal sdk params fail, code: $code, errorMsg: $errorMsg")
    }
}
