/*
 * Declares a form POST to the relative path health/update_time, with no leading slash, and returns
 * the CloudGameHealthResponse as observable LiveData.
 */
package com.bytedance.ttgame.tob.optional.cloudgame.impl.login.antiaddiction.net

import com.bytedance.retrofit2.http.FieldMap
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.POST
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse
import jaldalix.android.arch.lifecycle.LiveData
import jaldalix.optional.cloudgame.CloudGameHealthResponse

interface ICloudGameHealthApi {
    /**
     * Each map entry is sent as one form field of the request body.
     */
    @FormUrlEncoded
    @POST("health/update_time")
    fun updateTime(@FieldMap map: Map<String?, String?>): LiveData<ApiResponse<CloudGameHealthResponse?>?>?
}
