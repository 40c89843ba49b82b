/*
 * Each report builds one flat JSONObject and sends it through IMainInternalService.sendLog under a
 * fixed event name. When that service is not registered, the report is dropped.
 */
package gsdk.impl.compliance.realname

import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.module.compliance.impl.realname.ServiceMouthData
import com.google.gson.JsonObject
import org.json.JSONObject

/** Reports the twice verify to the SDK's log sink. */
object RealNameMonitor {
    @JvmStatic
    fun reportVerifyError(code: Int, message: String, requestCode: Int, serviceMouth: Boolean) {
        // code, message, requestCode and serviceMouth are all put as given, under snake_case keys.
        send("gsdk_realname_verify_error", JSONObject().put("code", code).put("message", message)
            .put("request_code", requestCode).put("service_mouth", serviceMouth))
    }

    @JvmStatic
    fun reportVerifyUrl(url: String?, requestCode: Int, serviceMouth: Boolean) {
        // A null url is logged as an empty string, so the url key is always present.
        send("gsdk_realname_verify_url", JSONObject().put("url", url ?: "")
            .put("request_code", requestCode).put("service_mouth", serviceMouth))
    }

    @JvmStatic
    fun reportVerifySuccess(data: ServiceMouthData, resultCode: Int, serviceMouth: Boolean) {
        // data.data is logged as its toString text, or as an empty string when null. code comes
        // from data, while resultCode is passed in separately.
        send("gsdk_realname_verify_success", JSONObject().put("code", data.code).put("data", data.data?.toString() ?: "")
            .put("result_code", resultCode).put("service_mouth", serviceMouth))
    }

    /** The reply carries service-mouth data. */
    @JvmStatic
    fun parseServiceMouthFlag(json: JsonObject?): Boolean =
        json?.getAsJsonObject("data")?.has("service_mouth_common_data") == true

    private fun send(event: String, params: JSONObject) {
        // With no service, the ?. skips sendLog and no error is raised.
        ModuleManager.getService(IMainInternalService::class.java)?.sendLog(event, params)
    }
}
