/*
 * Gson model of the create-order reply: BaseResponse carries the status and data carries the
 * order. Missing order fields stay empty strings, and a missing data object stays null.
 */
package jaldalix.optional.cloudgame

import com.bytedance.ttgame.tob.common.host.base.api.pojo.BaseResponse
import com.google.gson.annotations.SerializedName

/**
 * 云游戏下单返回
 */
class CreateOrderResponse : BaseResponse() {
    @SerializedName("data")
    var data: OrderData? = null

    class OrderData {
        @SerializedName("order_id")
        var orderId: String = ""
        @SerializedName("out_order_id")
        var outOrderId: String = ""
        @SerializedName("scheme")
        var scheme: String = ""
    }
}
