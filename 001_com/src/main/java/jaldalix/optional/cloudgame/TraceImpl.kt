/*
 * Collects identifying parameters once and then sends trace events to a remote report endpoint
 * over HTTP on a background thread. fillParams fills two shared concurrent maps: commonParams
 * becomes the flat top-level form fields of every report, and osdkParams is merged into each
 * event's category JSON. report checks a config switch, stamps the time on the calling thread and
 * hands the work to the networkIO executor. There reportAsync builds an ordered field map and
 * uploadReport runs a blocking Retrofit call that only logs the outcome. reportAsync, the two
 * adapt helpers and uploadReport each catch every Throwable.
 */
package jaldalix.optional.cloudgame

import com.bytedance.cloudplay.gamesdk.api.ByteCloudGameSdk
import com.bytedance.cloudplay.gamesdk.api.model.RoomInfo
import com.bytedance.cloudplay.gamesdk.api.scene.Scene
import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService
import com.bytedance.ttgame.tob.common.host.framework.network.AppExecutors
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofitService
import com.bytedance.ttgame.tob.common.host.framework.network.settings.NetworkSettingsConfig
import com.bytedance.ttgame.tob.common.host.framework.util.AppInfoUtil
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.cloudgame.impl.trace.net.TraceReportApi
import org.json.JSONObject
import java.util.LinkedHashMap
import java.util.concurrent.ConcurrentHashMap

/**
 * Process-wide singleton; its maps are written by fillParams and the room-info callback while
 * executor threads read them, hence ConcurrentHashMap.
 */
object TraceImpl {

    private const val TAG = "TraceImpl"

    /**
     * Top-level fields for every report; entries are never removed, only overwritten by a later
     * fillParams or room callback.
     */
    private val commonParams = ConcurrentHashMap<String, String>()

    // osdk 需要补上上报的参数
    private val osdkParams = ConcurrentHashMap<String, String>()

    // 通过 Retrofit 延迟创建 TraceReportApi
    private val traceApiLazy: Lazy<TraceReportApi> = lazy {
        // The function object is built and invoked at once inside lazy, so service lookup and API
        // creation run on the first traceApi access from uploadReport; a throw there is caught by
        // uploadReport and Kotlin's lazy retries on the next access.
        object : () -> TraceReportApi {
            override fun invoke(): TraceReportApi {
                val serviceInstance = ServiceManager.getService(IRetrofitService::class.java)
                // The base URL is read once; the cached instance keeps using it even if the
                // configured cloud domain changes later.
                val traceApi = serviceInstance.getRetrofit(NetworkSettingsConfig.getInstance().cloudDomain)
                    .create(TraceReportApi::class.java)
                return traceApi
            }
        }.let {
            it()
        }
    }

    private val traceApi by traceApiLazy

    /**
     * Every key is overwritten on each call, so calling again refreshes values; reports sent
     * before the first call carry only what the maps already hold.
     */
    fun fillParams() {
        commonParams["product_id"] = "webcast_client_game"
        commonParams["business_type"] = "cloudgaming"
        commonParams["trace_id"] = CloudGameEnvService.getDouYinParam("action_id")
        commonParams["action_id"] = CloudGameEnvService.getDouYinParam("action_id")
        commonParams["report_source"] = "osdk"
        // Falls back to video_id when room_id is blank, e.g. room_id "" and video_id "123" stores
        // "123"; if both are blank the blank video_id is stored.
        commonParams["room_id"] = CloudGameEnvService.getDouYinParam("room_id").takeIf {
            it.isNotBlank()
        } ?: CloudGameEnvService.getDouYinParam("video_id")
        commonParams["anchor_id"] = CloudGameEnvService.getDouYinParam("anchor_id")
        commonParams["user_id"] = CloudGameEnvService.getDouYinParam("user_id")
        commonParams["device_id"] = CloudGameEnvService.getDouYinParam("device_id")
        // The nullable values default to "" because ConcurrentHashMap throws on null values.
        commonParams["log_id"] = ByteCloudGameSdk.inst().sdkConfig?.logId ?: ""
        commonParams["scene"] = CloudGameEnvService.getDouYinParam("scene")
        commonParams["game_id"] = CloudGameEnvService.getDouYinParam("game_id")
        commonParams["game_name"] = AppInfoUtil.getAppName(ServiceManager.getService(ICoreDataService::class.java).appContext) ?: ""
        commonParams["app_id"] = ServiceManager.getService(ICoreDataService::class.java).config?.appId ?: ""

        // 尝试获取一下房间号
        fetchRoomInfo()

        val dataService = ServiceManager.getService(ICoreDataService::class.java)
        osdkParams["osdk_type"] = dataService.osdkType ?: ""
        osdkParams["app_id"] = dataService.config?.appId ?: ""

        osdkParams["app_package"] = dataService.appContext?.packageName ?: ""
        osdkParams["app_version"] = AppInfoUtil.getAppVersionName(dataService.appContext) ?: ""
        osdkParams["app_version_code"] = AppInfoUtil.getAppVersionCode(dataService.appContext).toString()

        // Only the first component of the host version is stored.
        osdkParams["osdk_version"] = dataService.getHostVersion()?.let { it.first }?: ""
        osdkParams["osdk_cloud_game_version"] = "2.4.4.0-gsdk-alpha307"
        osdkParams["host_app_id"] = CloudGameEnvService.getDouYinParam("host_app_id")
        osdkParams["host_app_version"] = CloudGameEnvService.getDeviceInfo("app_version")

        // Stored as the text "true" or "false".
        osdkParams["enable_pre_start"] = CloudPreStartConfig.isPreStartEnabled().toString()
    }

    /**
     * rtc_room_id reaches commonParams only once the SDK invokes the callback, so earlier reports
     * lack it; a throw from the SDK is swallowed so fillParams still fills osdkParams.
     */
    private fun fetchRoomInfo() {
        try {
            val callBack = Scene.CallBack<RoomInfo> {
                onRoomInfo(it)
            }
            ByteCloudGameSdk.inst().getRoomInfo(callBack)
        } catch (e: Throwable) {
            // do nothing
        }
    }

    private fun onRoomInfo(info: RoomInfo?) {
        info?.rtcRoomId?.let {
            commonParams["rtc_room_id"] = it
        }
    }

    /**
     * The JSON arguments are serialized later on the network thread, so changes the caller makes
     * to them after this returns may appear in the upload.
     */
    fun report(
        eventType: String,
        step: String,
        errCode: Int,
        statusMsg: String,
        category: JSONObject,
        metric: JSONObject,
        extra: JSONObject
    ) {
        if (!CloudTraceReportConfig.isReportEnabled()) {
            Logger.i(TAG, "trace report $eventType $step, but config disable")
            return
        }
        // Taken before the handoff so it reflects the event time rather than when the executor
        // runs; the same value goes to the top-level timestamp and into extra.
        val current = System.currentTimeMillis()
        AppExecutors.getInstance().networkIO().execute {
            reportAsync(eventType, step, errCode, statusMsg, current, category, metric, extra)
        }
    }

    private fun reportAsync(
        eventType: String,
        step: String,
        errCode: Int,
        statusMsg: String,
        timestamp: Long,
        category: JSONObject,
        metric: JSONObject,
        extra: JSONObject
    ) {
        try {
            // Insertion order is kept, and the event fields are put after commonParams, so they
            // win on any name clash.
            val params = LinkedHashMap<String, String>().apply {
                putAll(commonParams)
                put("event_type", eventType)
                put("step", step)
                put("err_code", errCode.toString())
                put("err_msg", statusMsg)
                put("timestamp", timestamp.toString())
                put("category", adaptCategory(category).toString())
                put("metric", metric.toString())
                put("extra", adaptExtra(extra, "$timestamp").toString())
            }
            uploadReport(params)
        } catch (e: Throwable) {
            Logger.w(TAG, "trace report error!!", e)
        }
    }

    /**
     * Merges into a copy parsed from toString so the caller's object is untouched; on any failure
     * the original, unmerged category is returned.
     */
    private fun adaptCategory(category: JSONObject): JSONObject {
        return try {
            val dst = JSONObject(category.toString())
            // Merge order decides key clashes: osdkParams overwrite the caller's category keys,
            // CloudGameEnvService.commonParams overwrite those, and cgLogExtraParams win over all.
            osdkParams.forEach {
                dst.put(it.key, it.value)
            }
            CloudGameEnvService.getCommonParams().forEach {
                dst.put(it.key, it.value)
            }
            CloudGameEnvService.getCgLogExtraParams().forEach {
                dst.put(it.key, it.value)
            }
            dst
        } catch (e: Throwable) {
            category
        }
    }

    /**
     * E.g. extra {"a":1} with timestamp "42" becomes {"a":1,"timestamp":"42"}, the timestamp
     * stored as a string.
     */
    private fun adaptExtra(extra: JSONObject, timestamp: String): JSONObject {
        return try {
            val dst = JSONObject(extra.toString())
            dst.put("timestamp", timestamp)
            dst
        } catch (e: Throwable) {
            extra
        }
    }

    /**
     * execute() blocks, so this runs only via reportAsync on the networkIO executor; it counts as
     * success only for an HTTP success status plus a body whose isSuccess() is true, and nothing
     * is retried.
     */
    private fun uploadReport(reportContent: Map<String, String>) {
        try {
            val response = traceApi.traceReport(reportContent).execute()
            if (response != null
                && response.isSuccessful
                && response.body()?.isSuccess() == true
            ) {
                Logger.i(TAG, "trace report success, body = ${response.body()}")
            } else {
                Logger.w(
                    TAG,
                    "trace report fail, errorBody = ${response?.errorBody()}, body = ${response?.body()}"
                )
            }
        } catch (e: Throwable) {
            Logger.w(TAG, "trace report network error!!", e)
        }
    }
}
