/*
 * Maps a reply's status, msg and data keys onto code, message and a nullable payload.
 */
package gsdk.impl.geas.DEFAULT

import com.google.gson.annotations.SerializedName

data class StrategyResponse(
    @SerializedName("status") val code: Int = 0,
    @SerializedName("msg") val message: String? = "",
    @SerializedName("data") val data: StrategyData? = null
) {

}
