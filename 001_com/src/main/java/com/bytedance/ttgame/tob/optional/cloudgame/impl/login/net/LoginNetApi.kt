/*
 * Declares the cloud-gaming login form POST and delivers the parsed CloudGameLoginResponse through
 * LiveData wrapped in ApiResponse.
 */
package com.bytedance.ttgame.tob.optional.cloudgame.impl.login.net

import com.bytedance.retrofit2.http.FieldMap
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.POST
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse
import jaldalix.android.arch.lifecycle.LiveData
import jaldalix.optional.cloudgame.CloudGameLoginResponse

interface LoginNetApi {
    /**
     * Keys and values are non-null here, so callers must drop null entries before building the
     * map.
     */
    @FormUrlEncoded
    @POST("/osdk/account/cloudgaming/login")
    fun login(@FieldMap map: Map<String, String>): LiveData<ApiResponse<CloudGameLoginResponse>>
}
