package com.bytedance.ttgame.module.account.link

import com.google.gson.annotations.SerializedName

/**
 * One link of the account, as the link server lists it.
 */
data class LinkInfo(
    @SerializedName("platform_code")
    val platformCode: Int
)
