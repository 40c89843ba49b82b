/*
 * Declares the account-link HTTP calls: one GET reads link info from query parameters, and two
 * POSTs authorize or release a link. Each returns an unexecuted LinkResponse Call and sends the
 * same fixed header.
 */
package com.bytedance.ttgame.module.account.link.api

import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.http.AddCommonParam
import com.bytedance.retrofit2.http.FieldMap
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.Headers
import com.bytedance.retrofit2.http.POST
import com.bytedance.retrofit2.http.QueryMap
import com.bytedance.ttgame.module.account.link.pojo.LinkResponse

interface LinkApi {
    @GET("/gsdk/account/link/info")
    @Headers("bd-ticket-guard-tag:1")
    fun queryLinkInfo(@AddCommonParam addCommonParam: Boolean, @QueryMap queryMap: Map<String, Any>): Call<LinkResponse>

    @POST("/gsdk/account/link/authorize")
    @Headers("bd-ticket-guard-tag:1")
    @FormUrlEncoded
    fun linkAuthorize(@AddCommonParam addCommonParam: Boolean, @FieldMap queryMap: Map<String, Any>): Call<LinkResponse>

    @POST("/gsdk/account/link/release")
    @Headers("bd-ticket-guard-tag:1")
    @FormUrlEncoded
    fun linkRelease(@AddCommonParam addCommonParam: Boolean, @FieldMap queryMap: Map<String, Any>): Call<LinkResponse>
}
