/*
 * Holds the teamplay tip texts and health interval. loadConfig reads them from the settings entry
 * named by SETTINGS_NAME. When parsing yields null, it returns a fresh instance carrying the
 * built-in defaults shown here.
 */
package jaldalix.optional.cloudgame

import com.bytedance.ttgame.tob.common.host.framework.cache.SettingsJsonParser
import com.google.gson.annotations.SerializedName

/**
 * 云游戏Teamplay配置类
 */
class CloudGameTeamplayConfig {
    
    @SerializedName("cloudgame_force_exit")
    var forceExitTips: String = "亲爱的玩家，您今日的累积时长已超过%s小时，您今日无法继续体验游戏。请合理安排游戏时间，享受健康生活"
    
    @SerializedName("cloudgame_curfew_tips")
    var curfewTips: String = "亲爱的玩家，根据未成年人保护规则，您只能于节假日、周五、六、日的20点-21点登录游戏。您今日无法继续体验游戏，请合理安排时间"
    
    @SerializedName("cloudgame_health_interval")
    var healthInterval: Int = 150
    
    @SerializedName("cloudgame_login_fail")
    var loginFailTips: String = "亲爱的玩家，根据未成年人保护规则，您只能于节假日、周五、六、日的20点-21点登录游戏。您今日无法继续体验游戏，请合理安排时间"
    
    companion object {
        private const val SETTINGS_NAME = "cloudgame_teamplay_config"
        
        fun loadConfig(): CloudGameTeamplayConfig {
            // Each call parses again and nothing is cached, unlike the lazily held configs, so
            // callers that need a stable value should keep the result.
            return SettingsJsonParser.parse(CloudGameTeamplayConfig::class.java, SETTINGS_NAME) ?: CloudGameTeamplayConfig()
        }
    }
}
