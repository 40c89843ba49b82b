/*
 * Posts the params as a form to the verify center path on the account server, turns the JSON reply
 * into a VerifyResult, and delivers it on the main thread. The HTTP call is synchronous. One
 * OkHttpClient and one main-thread Handler are shared by every call.
 */
package gsdk.impl.compliance.realname

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.bytedance.ttgame.base.GSDKError
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.net.IRetrofitService
import com.bytedance.ttgame.module.compliance.api.realname.callback.IRealNameCallback
import com.bytedance.ttgame.module.dynamic.api.DynamicResult
import com.bytedance.ttgame.module.dynamic.api.IDynamicListener
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException

/** Sends a twice verify to the verify center of the account server. */
object TwiceVerifyManager {
    const val PATH = "verifycenter/authentication"
    private val client = OkHttpClient()
    private val main = Handler(Looper.getMainLooper())

    sealed class VerifyResult {
        class SUCCESS(val status: Int, var data: JsonObject?, val resultCode: Int) : VerifyResult()
        class EXCEPTION(val exception: Throwable?) : VerifyResult()
        class FAILED(val code: Int, val data: JsonElement?) : VerifyResult()
    }

    /**
     * Blocks while the verify center answers, so it runs off the main thread. The listener hears
     * the result on the main thread; a success also answers the callback.
     */
    fun startVerify(activity: Activity, params: HashMap<String, String>, callback: IRealNameCallback, listener: IDynamicListener) {
        // If IRetrofitService is missing, the URL is just the relative path. Request.Builder
        // rejects that inside the try, which gives an EXCEPTION result.
        val url = (ModuleManager.getService(IRetrofitService::class.java)?.accountBsdkUrl ?: "") + PATH
        val result = try {
            val form = FormBody.Builder().apply { params.forEach { (k, v) -> add(k, v ?: "") } }.build()
            client.newCall(Request.Builder().url(url).post(form).build()).execute().use { response ->
                if (!response.isSuccessful) throw IOException("verify center answered HTTP ${response.code()}")
                val json = JsonParser.parseString(response.body()!!.string()).asJsonObject
                val code = json.get("code").asInt
                // For example, {"code":0,"status":2} gives SUCCESS(2, null, 0), and
                // {"code":5,"data":{}} gives FAILED(5, that object). A missing status reads as 0.
                // A missing code or an empty body throws and becomes EXCEPTION.
                val typed = if (code == 0) VerifyResult.SUCCESS(json.get("status")?.asInt ?: 0, null, code)
                else VerifyResult.FAILED(code, json.get("data"))
                DynamicResult(url, typed, json)
            }
        } catch (e: Exception) {
            // Every network or parse error ends here, with the typed EXCEPTION and a null JSON.
            DynamicResult(url, VerifyResult.EXCEPTION(e), null)
        }
        // The listener is called first, then the callback, both on the main thread. The callback
        // hears only successes; FAILED and EXCEPTION reach the listener alone.
        main.post {
            listener.onDynamicCompleted(result)
            if (result.getTypedResult<VerifyResult>() is VerifyResult.SUCCESS) {
                callback.onResult(GSDKError(0, "success"))
            }
        }
    }
}
