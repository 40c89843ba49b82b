// Stand-in for the channel's common dependency: the app id from the host's channel config, and the order-status request (POST form to the host setting order_status_url).
package com.bytedance.ttgame.channel.commondep

import android.app.Application
import android.content.Context
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IMainInternalService
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

private val client = OkHttpClient()

var appId: String? = null

fun initConfigJson(app: Application) {
    appId = ModuleManager.getService(IMainInternalService::class.java)?.channelConfig?.get("app_id")?.toString()
}

fun queryOrderStatus(context: Context, params: Map<String, String>): Response {
    val url = ModuleManager.getService(IMainInternalService::class.java)?.getUrl("order_status_url")
        ?: throw IllegalStateException("order_status_url is not set")
    val form = FormBody.Builder().apply { params.forEach { (k, v) -> add(k, v) } }.build()
    return client.newCall(Request.Builder().url(url).post(form).build()).execute()
}

@Suppress("UNCHECKED_CAST")
fun resolveData(content: Map<String, Any?>): Map<String, Any?> = content["data"] as Map<String, Any?>
