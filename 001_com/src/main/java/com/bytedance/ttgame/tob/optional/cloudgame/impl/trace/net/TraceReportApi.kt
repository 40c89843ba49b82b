/*
 * Declares the trace-report form POST; it returns a Call rather than LiveData, so the caller
 * decides when to execute or enqueue it.
 */
package com.bytedance.ttgame.tob.optional.cloudgame.impl.trace.net

import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.http.FieldMap
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.POST
import jaldalix.optional.cloudgame.CloudGameResponse

interface TraceReportApi {
    @FormUrlEncoded
    @POST("/osdk/common/osdk_trace_report/")
    fun traceReport(@FieldMap body: Map<String, String>): Call<CloudGameResponse?>
}
