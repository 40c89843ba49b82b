/*
 * Declares a form POST that creates a cloud-gaming payment order directly and returns the
 * CreateOrderResponse as LiveData wrapped in ApiResponse.
 */
package com.bytedance.ttgame.tob.optional.cloudgame.impl.pay.net

import com.bytedance.retrofit2.http.FieldMap
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.POST
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse
import jaldalix.android.arch.lifecycle.LiveData
import jaldalix.optional.cloudgame.CreateOrderResponse

interface PayNetApi {
    /**
     * All order parameters travel as form fields built from the map.
     */
    @FormUrlEncoded
    @POST("/osdk/payment/cloudgaming/direct_create_order")
    fun createOrder(@FieldMap map: Map<String?, String?>): LiveData<ApiResponse<CreateOrderResponse?>?>?
}
