/*
 * Holds one strategy record read from JSON by Gson, with each property bound to a snake_case key
 * through @SerializedName.
 */
package gsdk.impl.geas.DEFAULT

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so a key missing from the JSON keeps that default; timestamps
 * stay strings defaulting to "0", and among numbers only systemInfoInterval and fpsInterval
 * default above zero.
 */
data class Strategy(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("name") val name: String? = "",
    @SerializedName("begin_timestamp") val beginTimestamp: String = "0",
    @SerializedName("end_timestamp") val endTimestamp: String = "0",
    @SerializedName("cmd") val cmd: String? = "",
    @SerializedName("send_interval") val sendInterval: Int = 0,
    @SerializedName("send_count") val sendCount: Int = 0,
    @SerializedName("test_interval") val testInterval: Long = 0,
    @SerializedName("wait_time") val waitTime: Long = 0,
    @SerializedName("random_delay_time") val randomDelayTime: Int = 0,
    @SerializedName("system_info_interval") val systemInfoInterval: Int = 5000,
    @SerializedName("fps_interval") val fpsInterval: Int = 1000,
    @SerializedName("send_packet_size") val sendPacketSize: Int = 0
) {

}
