/*
 * Declares a GET that looks up a mock token by account, sending key as the account_id query
 * parameter and returning LiveData.
 */
package com.bytedance.ttgame.tob.optional.cloudgame.impl.login.net

import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.Query
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse
import jaldalix.android.arch.lifecycle.LiveData
import jaldalix.optional.cloudgame.MockTokenResponse

interface GetMockTokenNetApi {
    @GET("/open/hot_patch/config/get")
    fun getMockToken(@Query("account_id") key: String?): LiveData<ApiResponse<MockTokenResponse?>?>?
}
