/*
 * Message callback that only logs, under the SdkEventMessage tag, whether sending the named
 * internal SDK event succeeded, or failed with its code and message.
 */
package jaldalix.optional.cloudgame

import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.MessageCallback

class EventSendCallback(private val event: String) : MessageCallback {
    
    override fun onSuccess() {
        Logger.i("SdkEventMessage", "onEvent send internal_sdk_event ${event} success")
    }
    
    override fun onFail(code: Int, errorMsg: String?) {
        Logger.i("SdkEventMessage", "onEvent send internal_sdk_event ${event} fail, code = $code, msg = $errorMsg")
    }
}
