/*
 * Exposes two reporting switches from the settings entry named by SETTINGS_NAME, parsed once on
 * first use and then cached. Without settings, reporting is on and message reporting is off.
 */
package jaldalix.optional.cloudgame

import com.bytedance.ttgame.tob.common.host.framework.cache.SettingsJsonParser
import com.google.gson.annotations.SerializedName

/**
 * 云游戏端到端时序图能力配置信息
 */
class CloudTraceReportConfig {
    
    @SerializedName("report_enable")
    var isReportEnable: Boolean = true
    
    @SerializedName("message_report_enable")
    var isMessageReportEnable: Boolean = false
    
    companion object {
        private const val SETTINGS_NAME = "cloud_trace_report_config"
        
        /**
         * Unlike CloudPreStartConfig, a null parse falls back to a default instance, so both
         * getters never deal with null.
         */
        private val lazyInstance: Lazy<CloudTraceReportConfig> = lazy {
            SettingsJsonParser.parse(CloudTraceReportConfig::class.java, SETTINGS_NAME) ?: CloudTraceReportConfig()
        }
        
        private fun getConfig(): CloudTraceReportConfig = lazyInstance.value
        
        fun isReportEnabled(): Boolean = getConfig().isReportEnable
        
        fun isMessageReportEnabled(): Boolean = getConfig().isMessageReportEnable
    }
}
