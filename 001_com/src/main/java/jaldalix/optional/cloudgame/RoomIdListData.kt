/*
 * Gson model holding the room_id_list array.
 */
package jaldalix.optional.cloudgame

import com.google.gson.annotations.SerializedName

class RoomIdListData {
    @SerializedName("room_id_list") var roomIdList: List<String?>? = null
        set(list) {
            // Gson writes the field by reflection and bypasses this setter, so only assignments
            // made in code pass through the wrapper.
            field = com.volcengine.zeus.transform.ZeusTransformUtils.wrapperContextForParams(list, java.util.List::class.java, "jaldalix.plugin.cloudgame") as List<String?>?
        }
}
