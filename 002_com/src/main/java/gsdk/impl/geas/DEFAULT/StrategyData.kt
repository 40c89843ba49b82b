package gsdk.impl.geas.DEFAULT

import com.google.gson.annotations.SerializedName

/**
 * The "data" of a strategy response: the strategies to run.
 */
data class StrategyData(
    @SerializedName("strategies") val strategies: List<Strategy>? = null
)
