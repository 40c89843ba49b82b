/*
 * Declares a form POST that fetches cloud-gaming device info and delivers the parsed
 * DeviceInfoResponse as LiveData wrapped in ApiResponse.
 */
package com.bytedance.ttgame.tob.optional.cloudgame.impl.commercialize.net

import com.bytedance.retrofit2.http.FieldMap
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.POST
import com.bytedance.retrofit2.http.Query
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse
import jaldalix.android.arch.lifecycle.LiveData
import jaldalix.optional.cloudgame.DeviceInfoResponse

interface DeviceInfoNetApi {
    /**
     * cg_log_id goes into the URL query string, while the map entries are form-encoded into the
     * POST body.
     */
    @FormUrlEncoded
    @POST("/osdk/account/cloudgaming/get_device_info")
    fun getDeviceInfo(@Query("cg_log_id") cgLogId: String, @FieldMap map: Map<String?, String?>): LiveData<ApiResponse<DeviceInfoResponse?>?>?
}
