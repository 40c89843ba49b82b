/*
 * Gson model for the cloud game device info reply. The outer object adds a data payload to
 * BaseResponse, and DeviceInfo maps each JSON key to a property. Gson builds these classes through
 * their no-arg constructors, so a key missing from the JSON keeps its initializer: empty string,
 * "{}" or false. Both toString overrides build readable text dumps of every field.
 */
package jaldalix.optional.cloudgame

import com.bytedance.ttgame.tob.common.host.base.api.pojo.BaseResponse
import com.google.gson.annotations.SerializedName

/**
 * 云游戏设备信息返回
 */
class DeviceInfoResponse : BaseResponse() {
    /**
     * Null when the reply has no "data" object, so callers must check it before reading any device
     * field.
     */
    @SerializedName("data")
    var data: DeviceInfo? = null

    class DeviceInfo {
        @SerializedName("app_version")
        var appVersion: String = ""
        @SerializedName("device_model")
        var deviceModel: String = ""
        @SerializedName("ip")
        var ip: String = ""
        @SerializedName("encrypt_oaid")
        var encryptOaid: String = ""
        @SerializedName("encrypt_imei")
        var encryptImei: String = ""
        @SerializedName("encrypt_android_id")
        var encryptAndroidId: String = ""
        @SerializedName("ua")
        var ua: String = ""
        @SerializedName("click_id")
        var clickId: String = ""
        @SerializedName("ad_channel")
        var adChannel: String = ""
        @SerializedName("device_type")
        var deviceType: String = ""
        @SerializedName("encrypt_caid")
        var encryptCaid: String = ""
        @SerializedName("encrypt_idfa")
        var encryptIdfa: String = ""
        @SerializedName("ocean_channel")
        var oceanChannel: String = ""
        @SerializedName("res")
        var res: String = ""
        @SerializedName("did")
        var did: String = ""
        @SerializedName("os_type")
        var osType: String = ""
        /**
         * Unlike the other strings, this defaults to the text of an empty JSON object, and
         * toString prints it unquoted.
         */
        @SerializedName("extra_info")
        var extraInfo: String = "{}"
        /**
         * False whenever the key is absent from the reply.
         */
        @SerializedName("is_accessible_pre_login")
        var isAccessiblePreLogin: Boolean = false

        override fun toString(): String {
            return "DeviceInfo(appVersion='$appVersion', deviceModel='$deviceModel', ip='$ip', encryptOaid='$encryptOaid', encryptImei='$encryptImei', encryptAndroidId='$encryptAndroidId', ua='$ua', clickId='$clickId', adChannel='$adChannel', deviceType='$deviceType', encryptCaid='$encryptCaid', encryptIdfa='$encryptIdfa', oceanChannel='$oceanChannel', isAccessiblePreLogin='$isAccessiblePreLogin', res='$res', did='$did', osType='$osType', extraInfo=$extraInfo)"
        }
    }

    /**
     * code and message come from BaseResponse, and message appears under the label msg; data
     * prints through DeviceInfo.toString, or as null.
     */
    override fun toString(): String {
        return "DeviceInfoResponse(code=$code, msg=$message, data=$data)"
    }
}
