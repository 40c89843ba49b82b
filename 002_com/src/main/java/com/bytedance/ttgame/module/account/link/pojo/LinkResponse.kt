/*
 * Gson-mapped link API response: the BaseResponse fields plus the JSON data object, read as
 * linkData.
 */
package com.bytedance.ttgame.module.account.link.pojo

import com.bytedance.ttgame.sdk.module.account.pojo.BaseResponse
import com.google.gson.annotations.SerializedName

data class LinkResponse(
        @SerializedName("data")
        val linkData: LinkData?
): BaseResponse()
