/*
 * Adds the op field to RoomUserInfo's four user fields for Gson.
 */
package jaldalix.optional.cloudgame

import com.google.gson.annotations.SerializedName

class RoomUserOperation : RoomUserInfo() {
    @SerializedName("op") var op: String? = ""
}
