/*
 * Holds one cloud game payment order (its ids, scheme, pay info and pay path), with the callback
 * kept private and exposed only through getCallback.
 */
package jaldalix.optional.cloudgame

import com.bytedance.ttgame.tob.optional.cloudgame.api.bean.CloudGamePayInfo
import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.CloudGamePayCallback

class CloudGamePayOrder(
    val orderId: String,
    val outOrderId: String,
    val scheme: String,
    val payInfo: CloudGamePayInfo,
    callback: CloudGamePayCallback,
    val payPathMethod: String
) {
    
    private val callback: CloudGamePayCallback = callback
    
    fun getCallback(): CloudGamePayCallback = callback
}
