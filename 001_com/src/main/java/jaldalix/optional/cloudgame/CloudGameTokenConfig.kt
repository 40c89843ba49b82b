/*
 * Keeps a list of URL prefixes read from the settings entry named by SETTINGS_NAME, and isBlackUrl
 * tests a URL against them. loadConfig parses anew on each call and falls back to an instance with
 * an empty list.
 */
package jaldalix.optional.cloudgame

import com.bytedance.ttgame.tob.common.host.framework.cache.SettingsJsonParser
import com.google.gson.annotations.SerializedName

/**
 * 云游戏Token黑名单配置类
 */
class CloudGameTokenConfig {
    
    @SerializedName("cloud_game_inject_black_url")
    var blackUrls: MutableList<String>? = mutableListOf()
    
    /**
     * 判断URL是否在黑名单中
     */
    fun isBlackUrl(url: String): Boolean {
        // Matching is by prefix, so the entry "abc" matches "abcdef". A null list or no matching
        // prefix gives false.
        return blackUrls?.any { url.startsWith(it) } ?: false
    }
    
    companion object {
        private const val SETTINGS_NAME = "cloudgame_token_config"
        
        fun loadConfig(): CloudGameTokenConfig {
            return SettingsJsonParser.parse(CloudGameTokenConfig::class.java, SETTINGS_NAME) ?: CloudGameTokenConfig()
        }
    }
}
