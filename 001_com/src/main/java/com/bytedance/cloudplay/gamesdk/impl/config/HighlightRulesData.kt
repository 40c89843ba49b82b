/*
 * Holds settings that Gson fills from the JSON keys max_times, storage, switch, picture_rules and
 * video_rules; any key absent from the JSON leaves the default shown.
 */
package com.bytedance.cloudplay.gamesdk.impl.config

import com.bytedance.cloudplay.gamesdk.impl.utils.UploaderUtils
import com.google.gson.annotations.SerializedName

class HighlightRulesData {
    @SerializedName("max_times")
    var maxTimes = 3

    @SerializedName("storage")
    var storage: UploaderUtils.Storage? = null

    @SerializedName("switch")
    var switch = false

    @SerializedName("picture_rules")
    var pictureRules: RuleData? = null

    @SerializedName("video_rules")
    var videoRules: RuleData? = null
}
