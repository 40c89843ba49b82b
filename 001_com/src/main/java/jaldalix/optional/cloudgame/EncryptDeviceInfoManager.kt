/*
 * Fetches the encrypted device info for the current cloud session. init builds the network API on
 * the cloud domain. getEncryptDeviceInfo sends the app id together with the SDK log id, then
 * observes the LiveData result on the main thread. It answers the callback once, with either the
 * data serialised to JSON or a failure code and message. Without init the API stays null, and
 * every call fails at once with CODE_FAIL.
 */
package jaldalix.optional.cloudgame

import com.bytedance.cloudplay.gamesdk.api.ByteCloudGameSdk
import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofitService
import com.bytedance.ttgame.tob.common.host.framework.network.settings.NetworkSettingsConfig
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.CloudGameCallback
import com.bytedance.ttgame.tob.optional.cloudgame.impl.commercialize.net.DeviceInfoNetApi
import com.google.gson.Gson
import jaldalix.android.arch.lifecycle.LiveData
import jaldalix.android.arch.lifecycle.Observer

/**
 * 云游戏加密设备信息：按云游戏 log id 向服务端请求，返回 data 的 JSON。
 */
object EncryptDeviceInfoManager {
    private const val TAG = "EncryptDeviceInfoManager"
    private const val CODE_FAIL = -1
    private const val MSG_NOT_IN_CLOUD = "非云游戏环境不支持调用当前接口"

    private var api: DeviceInfoNetApi? = null

    fun init() {
        api = ServiceManager.getService(IRetrofitService::class.java)
            .getRetrofit(NetworkSettingsConfig.getInstance().cloudDomain)
            .create(DeviceInfoNetApi::class.java)
    }

    fun getEncryptDeviceInfo(callback: CloudGameCallback<String>) {
        // A null api answers with -1 and the MSG_NOT_IN_CLOUD text, and no request is made.
        val netApi = api ?: return callback.onFail(CODE_FAIL, MSG_NOT_IN_CLOUD)
        // A missing SDK config or log id sends an empty id rather than failing.
        val logId = ByteCloudGameSdk.inst().sdkConfig?.logId ?: ""
        val form = hashMapOf<String?, String?>("app_id" to ServiceManager.getService(ICoreDataService::class.java).config.appId)
        val data = netApi.getDeviceInfo(logId, form)
        Logger.i(TAG, "getEncryptDeviceInfo cg_log_id = $logId")
        runOnMainThread { data?.observeForever(DeviceInfoObserver(data, callback)) }
    }

    private class DeviceInfoObserver(
        private val data: LiveData<ApiResponse<DeviceInfoResponse?>?>,
        private val callback: CloudGameCallback<String>
    ) : Observer<ApiResponse<DeviceInfoResponse?>?> {
        override fun onChanged(t: ApiResponse<DeviceInfoResponse?>?) {
            // The observer is detached before handling, so the callback gets only the first value.
            data.removeObserver(this)
            val body = t?.body
            val info = body?.data
            Logger.i(TAG, "getEncryptDeviceInfo result $body")
            if (t != null && t.isSuccessful && body != null && body.isSuccess && info != null) {
                callback.onSuccess(Gson().toJson(info))
            } else {
                // The failure code falls back from the body code to the HTTP status to -1, and the
                // message from the body to the response error to empty. For example, a null
                // response gives -1 with an empty message.
                callback.onFail(body?.code ?: t?.httpStatusCode ?: CODE_FAIL, body?.message ?: t?.errorMessage ?: "")
            }
        }
    }
}
