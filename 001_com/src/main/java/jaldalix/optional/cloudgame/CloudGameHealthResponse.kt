/*
 * Gson model for the anti-addiction duration reply. The "data" object maps to CloudGameHealthData,
 * which holds an operation value and the accumulated, maximum and trial times. The companion holds
 * the status values 3 and 4.
 */
package jaldalix.optional.cloudgame

import com.bytedance.ttgame.tob.common.host.base.api.pojo.BaseResponse
import com.google.gson.annotations.SerializedName

/**
 * 云游戏防沉迷时长状态相关数据模型
 */
class CloudGameHealthResponse : BaseResponse() {
    /**
     * Stays null when the reply carries no "data" field.
     */
    @SerializedName("data")
    var healthData: CloudGameHealthData? = null

    companion object {
        const val STATUS_WARNING = 3
        const val STATUS_LIMIT = 4
    }

    /**
     * 防沉迷时长相关的数据
     *
     * @property maxTime   最大时长
     * @property tryTime   试玩时长
     * @property accumuTime 累计时长
     */
    data class CloudGameHealthData(
        @SerializedName("operation") val operation: Int,
        @SerializedName("accumu_time") val accumuTime: Int,
        @SerializedName("max_time") val maxTime: Int,
        @SerializedName("try_time") val tryTime: Int
    )
}
