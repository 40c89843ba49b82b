/*
 * Reads an enable flag once, lazily, from the settings entry named by SETTINGS_NAME, and
 * isPreStartEnabled reports it, treating a null parse result as disabled.
 */
package jaldalix.optional.cloudgame

import com.bytedance.ttgame.tob.common.host.framework.cache.SettingsJsonParser
import com.google.gson.annotations.SerializedName

/**
 * 云游戏预启动配置信息
 */
class CloudPreStartConfig {
    
    @SerializedName("enable")
    var isEnabled: Boolean = false
    
    companion object {
        private const val SETTINGS_NAME = "cloud_pre_start_config"
        
        /**
         * The lazy keeps its first result, null included, so later settings changes are not seen
         * by this process.
         */
        private val lazyInstance: Lazy<CloudPreStartConfig?> = lazy {
            SettingsJsonParser.parse(CloudPreStartConfig::class.java, SETTINGS_NAME)
        }
        
        private fun getConfig(): CloudPreStartConfig? = lazyInstance.value
        
        fun isPreStartEnabled(): Boolean {
            return getConfig()?.isEnabled ?: false
        }
    }
}
