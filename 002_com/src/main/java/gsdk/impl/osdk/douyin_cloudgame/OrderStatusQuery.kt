/*
 * Checks whether an order is paid by wrapping a status request in a TimedTask. queryOrderStatus
 * creates the task with the given count, a 1000 ms value and the callback, and records it in
 * currentTask. It then executes a lambda that returns queryStatus's int code, which queryStatus
 * derives from the HTTP response body.
 */
package gsdk.impl.osdk.douyin_cloudgame

import android.content.Context
import com.bytedance.ttgame.channel.commondep.queryOrderStatus as requestOrderStatus
import com.bytedance.ttgame.channel.commondep.resolveData
import com.bytedance.ttgame.module.osdk.api.utils.OSDKLogger
import com.google.gson.Gson
import kotlin.math.roundToInt

object OrderStatusQuery {
    /**
     * Replaced on every queryOrderStatus call, so it refers only to the most recently started
     * task.
     */
    var currentTask: TimedTask? = null

    fun queryOrderStatus(
        context: Context,
        orderId: String,
        accessToken: String,
        sdkOpenId: String,
        retryCount: Int = 5,
        resultCallback: (status: Int) -> Unit
    ) {
        val task = TimedTask(retryCount, 1000L, resultCallback)
        currentTask = task
        task.execute {
            queryStatus(context, orderId, accessToken, sdkOpenId)
        }
    }

    // Returns 0 when the order is paid, -1 on a failed or unpaid query, -2 on an exception
    private fun queryStatus(
        context: Context,
        orderId: String,
        accessToken: String,
        sdkOpenId: String
    ): Int {
        OSDKLogger.d("gsdk_osdk", "begin query order status")
        val paramsMap: Map<String, String> = mapOf(
            "access_token" to accessToken,
            "order_id" to orderId,
            "sdk_open_id" to sdkOpenId
        )
        return try {
            val result = requestOrderStatus(context, paramsMap)
            if (result.isSuccessful) {
                // Gson reads JSON numbers into a raw Map as Double, hence the casts and roundToInt
                // below; a null body or a missing key makes a cast throw, and the call then
                // returns -2.
                val content = Gson().fromJson(result.body()?.string(), Map::class.java) as Map<String, Any?>
                if ((content["code"] as Double).roundToInt() == 0) {
                    // Example: code 0 with data status 2 gives 0; code 0 with status 1, or code 3,
                    // gives -1.
                    if ((resolveData(content)["status"] as Double).roundToInt() == 2) {
                        OSDKLogger.d("gsdk_osdk", "succ to request order status")
                        0
                    } else {
                        -1
                    }
                } else {
                    -1
                }
            } else {
                -1
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            -2
        }
    }

}
