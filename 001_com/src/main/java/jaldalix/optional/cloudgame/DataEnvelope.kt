/*
 * Gson envelope holding a generic data payload and an extra string.
 */
package jaldalix.optional.cloudgame

import com.google.gson.annotations.SerializedName

class DataEnvelope<TData> {
    @SerializedName("data") var data: TData? = null
    @SerializedName("extra") var extra: String? = ""
}
