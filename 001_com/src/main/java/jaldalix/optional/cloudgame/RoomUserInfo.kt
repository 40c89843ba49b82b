/*
 * Gson model for a room participant; all four string fields default to empty rather than null.
 */
package jaldalix.optional.cloudgame

import com.google.gson.annotations.SerializedName

open class RoomUserInfo {
    @SerializedName("user_id") var userId = ""
    @SerializedName("device_id") var deviceId = ""
    @SerializedName("room_id") var roomId = ""
    @SerializedName("user_type") var userType = ""
}
