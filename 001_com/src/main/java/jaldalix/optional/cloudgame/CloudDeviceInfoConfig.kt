/*
 * Reads the device_info_enable switch from the cloud_device_info_config settings through
 * SettingsJsonParser; when parsing yields null, loadConfig returns a new instance, so the switch
 * reads false.
 */
package jaldalix.optional.cloudgame

import com.bytedance.ttgame.tob.common.host.framework.cache.SettingsJsonParser
import com.google.gson.annotations.SerializedName

class CloudDeviceInfoConfig {
    @SerializedName("device_info_enable")
    var isDeviceInfoEnable: Boolean = false

    companion object {
        private const val SETTINGS_NAME = "cloud_device_info_config"

        fun loadConfig(): CloudDeviceInfoConfig {
            return SettingsJsonParser.parse(CloudDeviceInfoConfig::class.java, SETTINGS_NAME) ?: CloudDeviceInfoConfig()
        }
    }
}
