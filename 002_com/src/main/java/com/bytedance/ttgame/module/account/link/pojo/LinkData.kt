/*
 * Gson payload of a link response; linkInfo stays null when link_info is absent.
 */
package com.bytedance.ttgame.module.account.link.pojo

import com.bytedance.ttgame.module.account.link.LinkInfo
import com.google.gson.annotations.SerializedName

data class LinkData(
        @SerializedName("link_info")
        val linkInfo: List<LinkInfo>?
)
