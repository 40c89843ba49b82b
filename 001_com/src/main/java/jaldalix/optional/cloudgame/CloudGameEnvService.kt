/*
 * Gathers launch parameters for a cloud-game session into three concurrent maps: log extras parsed
 * from the SDK's cg_log_extra entry, common parameters read from prefixed SDK extras, and device
 * info parsed from the device_info JSON. Everything starts from getExtra, which reads the SDK
 * config's extra JSON, and init fills the maps in a fixed order. Callers then merge the maps into
 * outgoing maps or JSON with the append methods, or look up single values through getDouYinParam.
 * The maps stay mutable at runtime through the put and update methods, and the getters hand out
 * the live maps rather than copies.
 */
package jaldalix.optional.cloudgame

import android.text.TextUtils
import com.bytedance.cloudplay.gamesdk.api.ByteCloudGameSdk
import com.bytedance.cloudplay.gamesdk.api.base.Result
import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import org.json.JSONObject
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import com.bytedance.cloudplay.gamesdk.impl.utils.LogUtils

/**
 * 云游环境参数：汇总 SDK 透传的 extra、cg_log_extra、公共参数与设备信息
 */
object CloudGameEnvService {
    private const val TAG: String = "CG.EnvService"

    const val LAUNCH_SCENE = "launch_scene" // 启动场景
    const val DEVICE_INFO = "device_info" // 设备信息
    const val GAME_ID ="game_id"
    const val OS_TYPE ="os_type"
    const val CLICK_ID = "click_id"
    const val KEY_CLICK_ID_NATURE = "click_id_nature"
    const val ACTION_ID = "action_id"
    const val ANCHOR_ID = "anchor_id"
    const val KEY_ROOM_ID = "room_id"
    const val VIDEO_ID = "video_id"
    const val BIZ_MODE = "biz_mode"
    const val IS_ADS = "is_ads"
    const val REQ_ID = "req_id"
    const val SCENE = "scene"
    const val KEY_DEVICE_ID = "device_id"
    const val HOST_APP_ID = "host_app_id"
    const val KEY_USER_ID = "user_id"
    private const val CLICK_STABLE_ID = "click_stable_id"
    const val CG_GAME_ID = "cg_gameid"
    const val NON_PRIVACY_COMMON_EXTRA = "non_privacy_common_extra"
    const val PRE_START_ENABLE = "pre_start_enable"
    const val SUPPORT_AUTHORIZE = "support_authorize"
    const val GAME_USER_ID = "game_user_id"
    const val CG_LOGIN_TYPE = "cg_login_type"
    const val PASSPORT_UID = "passport_uid"
    const val SDK_OPEN_ID = "sdk_open_id"

    const val RES = "res"
    const val IP = "ip"
    const val UA = "ua"
    const val OAID = "oaid"
    const val ANDROID_ID = "android_id"
    const val IDFA = "idfa"
    const val CAID = "caid"
    const val DEVICE_MODEL = "device_model"
    const val DEVICE_TYPE = "device_type"
    const val APP_VERSION = "app_version"

    const val CP_EXTRA = "cpExtra"

    private const val EXTRA_PREFIX = "gamecp_"
    private const val CG_LOG_EXTRA = "cg_log_extra"
    private const val LINK_ID = "link_id"
    private const val ENV_MOBILE = "mobile"
    private const val ENV_CLOUD = "cloud"
    const val DY_INNER_EXTRA = "dy_inner_extra"

    /**
     * ConcurrentHashMap rejects null keys and values, so every value written here is a non-null
     * String.
     */
    private val cgLogExtraParams = ConcurrentHashMap<String, String>()

    fun getCgLogExtraParams(): MutableMap<String, String> {
        return cgLogExtraParams
    }

    private val commonParams = ConcurrentHashMap<String, String>()

    fun getCommonParams(): MutableMap<String, String> {
        return commonParams
    }

    fun putCommonParam(key: String, value: String) {
        commonParams[key] = value
    }

    private val deviceInfoParams = ConcurrentHashMap<String, String>()

    /**
     * Runs once, on the first access to this object, before any caller can reach init().
     */
    init{
        MockEnvProxy.instance.initMockLoginInfo()
    }

    fun init() {
        initCgLogExtra()
        //  公共参数会读取 initCgLogExtra 收集的字段，所以这里初始化必须在后面
        initCommonParams()
        initDeviceInfo()
    }

    private fun initCgLogExtra() {
        try {
            // When cg_log_extra is absent, getExtra yields an empty string, the JSONObject
            // constructor throws, and the map keeps only the two overrides below.
            val cgLogExtra = JSONObject(getExtra(CG_LOG_EXTRA))
            cgLogExtra.keys().forEach { key ->
                cgLogExtraParams[key] = cgLogExtra.optString(key) ?: ""
            }
        } catch (e: Throwable) {
            LogUtils.e(TAG, "initCgLogExtra error", e)
        }
        if (!TextUtils.isEmpty(getExtra("ad_channel"))) {
            cgLogExtraParams["ad_channel"] = getExtra("ad_channel")
        }
        if (!TextUtils.isEmpty(getExtra(KEY_CLICK_ID_NATURE))) {
            cgLogExtraParams[KEY_CLICK_ID_NATURE] = getExtra(KEY_CLICK_ID_NATURE)
        }
        // link_id is reported even when absent, as an empty string.
        CloudEventImpl.reportLinkId(cgLogExtraParams[LINK_ID] ?: "")
        LogUtils.i(TAG,"ad_channel: ${getExtra("ad_channel")}, $KEY_CLICK_ID_NATURE: ${getExtra(KEY_CLICK_ID_NATURE)}")
    }

    fun putCgLogExtra(key: String, value: String) {
        cgLogExtraParams[key] = value
    }

    /**
     * Copies only non-blank entries, overwriting keys already in params, and returns the same map
     * instance it was given.
     */
    fun appendCgLogExtra(params: MutableMap<String, String>): MutableMap<String, String> {
        cgLogExtraParams.forEach {
            if (it.value.isNotBlank()) {
                params[it.key] = it.value
            }
        }
        return params
    }

    private fun initCommonParams() {
        commonParams[LAUNCH_SCENE] = cloudGameLaunchScene
        commonParams[DEVICE_INFO] = getExtra(DEVICE_INFO)
        commonParams[GAME_ID] = gameId
        commonParams[OS_TYPE] = getExtra(OS_TYPE)
        // Each of these values comes from the SDK extra named with the "gamecp_" prefix, for
        // example "gamecp_action_id", but is stored under the bare key. A missing extra is stored
        // as an empty string.
        commonParams[ACTION_ID] = getExtra("${EXTRA_PREFIX}${ACTION_ID}")
        commonParams[ANCHOR_ID] = getExtra("${EXTRA_PREFIX}${ANCHOR_ID}")
        commonParams[KEY_ROOM_ID] = getExtra("${EXTRA_PREFIX}${KEY_ROOM_ID}")
        commonParams[VIDEO_ID] = getExtra("${EXTRA_PREFIX}${VIDEO_ID}")
        commonParams[BIZ_MODE] = getExtra("${EXTRA_PREFIX}${BIZ_MODE}")
        commonParams[IS_ADS] = getExtra("${EXTRA_PREFIX}${IS_ADS}")
        commonParams[REQ_ID] = getExtra("${EXTRA_PREFIX}${REQ_ID}")
        commonParams[SCENE] = getExtra("${EXTRA_PREFIX}${SCENE}")
        commonParams[KEY_DEVICE_ID] = getExtra("${EXTRA_PREFIX}${KEY_DEVICE_ID}")
        commonParams[HOST_APP_ID] = getExtra("${EXTRA_PREFIX}${HOST_APP_ID}")
        commonParams[KEY_USER_ID] = getExtra("${EXTRA_PREFIX}${KEY_USER_ID}")
        commonParams[CLICK_ID] =  getExtra(CLICK_STABLE_ID)
        // This reads the log extras first, so init must have filled them already. Only an entry
        // that was put there from a non-empty extra can take this branch.
        commonParams[KEY_CLICK_ID_NATURE] = cgLogExtraParams[KEY_CLICK_ID_NATURE]?: getExtra(KEY_CLICK_ID_NATURE)
        commonParams[CG_GAME_ID] = cgLogExtraParams[CG_GAME_ID]?: ""
        commonParams[NON_PRIVACY_COMMON_EXTRA] = getExtra("${EXTRA_PREFIX}${NON_PRIVACY_COMMON_EXTRA}")
        // Stored as "true" or "false", so it always passes the non-blank filter in
        // appendCommonParams.
        commonParams[PRE_START_ENABLE] = CloudPreStartConfig.isPreStartEnabled().toString()
        commonParams[SUPPORT_AUTHORIZE] = getExtra("${EXTRA_PREFIX}${SUPPORT_AUTHORIZE}")

        addPodExtra()

        injectTestLabel()
    }

    fun updateGameUserId(gameUserId: String, cgLoginType: String) {
        LogUtils.i(TAG,"updateGameUserId, gameUserId = $gameUserId, cgLoginType = $cgLoginType")
        putCommonParam(GAME_USER_ID, gameUserId)
        putCommonParam(CG_LOGIN_TYPE, cgLoginType)
    }

    fun updateSdkOpenId(passportUid: Long, sdkOpenId: String) {
        LogUtils.i(TAG,"updateSdkOpenId, passportUid = $passportUid, sdkOpenId = $sdkOpenId")
        putCommonParam(PASSPORT_UID, passportUid.toString())
        putCommonParam(SDK_OPEN_ID, sdkOpenId)
    }

    /**
     * Blank values are skipped, so keys that initCommonParams stored as empty strings never reach
     * params. Any exception from put is swallowed per key.
     */
    fun appendCommonParams(params: JSONObject): JSONObject {
        commonParams.forEach { (key, value) ->
            if (value.isNotBlank()) {
                try {
                    params.put(key, value)
                } catch (e: Throwable) {
                    // ignore
                }
            }
        }
        return params
    }

    private fun initDeviceInfo() {
        try {
            // Because optString returns "" for a missing key while extra exists, the "{}" default
            // only applies when the SDK config or its extra is null. Otherwise an absent
            // device_info makes the parse throw and leaves the map empty.
            val deviceInfo = JSONObject(getExtra(DEVICE_INFO, "{}"))
            deviceInfo.keys().forEach { key ->
                deviceInfoParams[key] = deviceInfo.optString(key) ?: ""
            }
        } catch (e: Throwable) {
            LogUtils.e(TAG, "initDeviceInfo error", e)
        }
    }

    fun getDeviceInfo(key: String, defaultValue: String = ""): String {
        return deviceInfoParams[key] ?: defaultValue
    }

    // -- CLOUD

    val isRunningCloud: Boolean
        get() = MockEnvProxy.instance.isRunningCloud()

    fun exitCloud() {
        ByteCloudGameSdk.inst().exitCloud(::onExitCloudResult)
    }

    /**
     * A null result is reported as code 0 with an empty message.
     */
    private fun onExitCloudResult(result: Result?) {
        CloudGameReporter.reportExitCloud(result?.code ?: 0, result?.message ?: "")
        LogUtils.i(TAG, result.toString())
    }

    val riskControlInfo: String
        get() {
            val settings = JSONObject()
            try {
                // Log extras are written last, so an entry such as action_id in cg_log_extra
                // replaces the value set earlier. If anything throws, the JSON built so far is
                // still returned.
                settings.putOpt("is_cloud_env", true)
                settings.putOpt("action_id", getDouYinParam("action_id"))
                val coreDataService = ServiceManager.getService(
                    ICoreDataService::class.java
                )
                val osdkType = coreDataService?.osdkType ?: ""
                settings.putOpt("osdk_type", osdkType)
                settings.putOpt("business_extra", getDouYinParam("non_privacy_common_extra"))
                for ((key, value) in cgLogExtraParams) {
                    settings.putOpt(key, value)
                }
            } catch (ignore: Throwable) {

            }
            return settings.toString()
        }

    val cpExtra: String
        get() = getExtra(CP_EXTRA)

    /**
     * 启动场景：非云游环境返回 "mobile"；云游环境直接透传 SDK 传递的 launch_scene 参数，为空时返回 "cloud"。
     *
     * @return 启动游戏场景
     */
    val cloudGameLaunchScene: String
        get() {
            if (!isRunningCloud) {
                // 移动端
                return ENV_MOBILE
            }
            val launchScene = getExtra(LAUNCH_SCENE)
            return launchScene.ifBlank {
                ENV_CLOUD
            }
        }

    /**
     * Returns defaultValue only when the SDK config or its extra is null. A present extra without
     * the key yields optString's empty string instead.
     */
    fun getExtra(key: String, defaultValue: String = ""): String {
        val sdkConfig = ByteCloudGameSdk.inst().sdkConfig
        if (null == sdkConfig) {
            LogUtils.i(TAG, "getExtra $key sdkConfig is null")
        }
        val extra = sdkConfig?.extra
        LogUtils.i(TAG, "getExtra $key $extra")
        return (extra?.optString(key) ?: defaultValue).also {
            LogUtils.i(TAG, "getExtra result $key $it")
        }
    }

    /**
     * Lookup order is common params, then log extras, then the SDK extra. A key present in
     * commonParams with a blank value stops the search there and returns defaultValue. For
     * example, if action_id was stored as "" at init, the result is defaultValue even when
     * cg_log_extra holds an action_id.
     */
    fun getDouYinParam(key: String, defaultValue: String = ""): String {
        return (commonParams[key] ?: cgLogExtraParams[key] ?: getExtra(key, defaultValue)).also {
            LogUtils.i(TAG, "getDouYinParams $key $it")
        }.ifBlank { defaultValue }
    }

    val gameId: String
        get() {
            // Joins the game id and sub-channel with "###". For example, 123 and "prod" give
            // "123###prod", and a null SDK config gives "null###null".
            return ("${ByteCloudGameSdk.inst().sdkConfig?.gameId}###${ByteCloudGameSdk.inst().sdkConfig?.subChannel}").also {
                LogUtils.i(TAG, "getGameId $it")
            }
        }

    private fun addPodExtra() {
        try {
            // The parsed JSON goes to jsonToMapWithKeys with CgPrefixer.instance as the key
            // function, and the resulting map is pushed as event header info. Parse failures are
            // only logged.
            val podExtra = getExtra(DY_INNER_EXTRA)
            if (podExtra.isNotEmpty()) {
                val podExtraJson = JSONObject(podExtra)
                val extraMap = podExtraJson.jsonToMapWithKeys(CgPrefixer.instance)
                LogUtils.i(TAG, "podExtra $extraMap")
                CloudEventImpl.updateHeaderInfo(extraMap)
            }
        } catch (e: Throwable) {
            LogUtils.e(TAG, "addPodExtra", e)
        }
    }

    private fun injectTestLabel() {
        val subChannel = ByteCloudGameSdk.inst().sdkConfig?.subChannel
        LogUtils.i(TAG,"injectTestLabelToOSDK channel = $subChannel")
        // The match is a case-sensitive substring test. For example, "qa_sandbox_1" and "test"
        // count as test channels, while "Test" and a null or empty channel do not.
        val isCloudTest = !subChannel.isNullOrEmpty()
                && (subChannel.contains("test") || subChannel.contains("sandbox"))
        ServiceManager.getService(
            ICoreDataService::class.java
        ).setCloudTest(isCloudTest)
    }

    fun initUuid() {
        // Each call makes a new UUID and sends it under cg_uuid as common event header
        // information.
        val randomUuid =  UUID.randomUUID().toString()
        val map = HashMap<String, Any>()
        map["cg_uuid"] = randomUuid
        LogUtils.i(TAG, "uuid = $randomUuid")
        // common信息
        CloudEventImpl.updateHeaderInfo(map)
    }
}
