/*
 * Holds the process-wide cloud game login state and drives a two-stage login. Each entry point
 * builds a CloudGameLoginRequest, queues it in pendingLogins and asks MockEnvProxy for a platform
 * token. CloudGameSceneListener then takes the oldest request, stores gpToken, and either hands
 * the token back or calls loginRequest or loginRequestWithGameLoginInfo. Those build form
 * parameters, arm a 20 second timeout on the main thread and let TokenSessionObserver fill
 * accessToken and ageType from the LoginNetApi response. initialize must run before any login,
 * because it sets packageName and creates the listener that requestToken receives.
 */
package jaldalix.optional.cloudgame

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.bytedance.cloudplay.gamesdk.api.ByteCloudGameSdk
import com.bytedance.cloudplay.gamesdk.api.scene.AccountScene
import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService
import com.bytedance.ttgame.tob.common.host.delegate.api.HostService
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofitService
import com.bytedance.ttgame.tob.common.host.framework.network.settings.NetworkSettingsConfig
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.aweme.api.IAwemeService
import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.CloudGameGetGPTokenCallback
import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.CloudGameLoginCallback
import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.CloudGameLoginInfo
import com.bytedance.ttgame.tob.optional.cloudgame.impl.login.net.LoginNetApi
import org.json.JSONObject
import java.lang.ref.WeakReference
import java.util.LinkedList

object CloudGameLoginManager {

    internal const val TAG = "loginImpl"
    /**
     * Written by TokenSessionObserver from each session response. isLogin treats null or blank as
     * logged out, and logoutByGameAccount clears it.
     */
    internal var accessToken: String? = null
    /**
     * Stays null until a session response supplies it; getAgeType maps null to -1.
     */
    internal var ageType: Int? = null
    /**
     * Set by the scene listener on a successful token result. startLogin clears it before each
     * request so a token from an earlier attempt is not reused. loginByGameAccountGPTokenAfter
     * uses its presence to decide whether a new token fetch is needed.
     */
    internal var gpToken: String? = null

    /** GP extra 中的 key：是否自动登录 */
    private const val KEY_IS_AUTO_LOGIN = "is_auto_login"
    /** GP extra 中的 key：是否首次登录 */
    private const val KEY_IS_FIRST_LOGIN = "is_first_login"
    /** 默认值：自动登录 */
    private const val DEFAULT_AUTO_LOGIN = true
    /** 默认值：首次登录 */
    private const val DEFAULT_FIRST_LOGIN = false

    // 是否自动登录
    internal var isAutoLogin: Boolean = DEFAULT_AUTO_LOGIN
    // 是否首次登录
    internal var isFirstLogin: Boolean = DEFAULT_FIRST_LOGIN

    /**
     * lateinit, so reading it before initialize runs throws.
     */
    internal lateinit var context: WeakReference<Context>
    /**
     * The negative codes are produced locally. 4020 is compared with the code of a token result to
     * decide whether the error dialog is shown.
     */
    private const val ERROR_WRONG_INTERFACE = -10
    internal const val ERROR_RESULT_NULL = -99
    private const val ERROR_NETWORK = -199
    private const val ERROR_CODE_OTHER = -299
    internal const val ERROR_CODE_SESSION_EXPIRED = 4020

    /**
     * 20000 ms is 20 s. When it expires only monitoring and log flushing run; answering the
     * callback is still left to the observer.
     */
    private const val LOGIN_TIMEOUT_MS = 20000L

    /**
     * FIFO of requests waiting for a token result. startLogin appends one, and the scene listener
     * polls one per result, so results are matched to requests in call order. logoutByGameAccount
     * empties it.
     */
    internal val pendingLogins = LinkedList<CloudGameLoginRequest>()
    /**
     * Starts empty and is replaced in initialize. It is sent as package_name, with null sent as an
     * empty string.
     */
    private var packageName: String? = ""
    private const val DEFAULT_AGE_TYPE = -1
    internal const val UNKNOWN = "unknown"
    internal const val SUCCESS_MESSAGE = "success"

    /**
     * Kept so startLogin passes the same listener instance to requestToken that initialize
     * registered on the AccountScene.
     */
    private var sceneListener: AccountScene.SceneListener? = null

    /**
     * Returns an empty string instead of null when no token is held.
     */
    fun getGpToken(): String {
        return gpToken ?: ""
    }

    /**
     * Stores the context only weakly, so the manager does not keep it alive.
     */
    fun initialize(context: Context) {
        this.context = WeakReference(context)
        val sdk = ByteCloudGameSdk.inst()
        packageName = MockEnvProxy.instance.getPackageName()
        this.sceneListener = CloudGameSceneListener()
        (sdk.getScene(AccountScene::class.java))
            .setSceneListener(this.sceneListener)
    }

    /** 适配 GP 登录传入的 extra 参数，解析 is_auto_login 和 is_first_login 并保存 */
    internal fun adaptGpLoginExtra(extra: Map<String, *>?) {
        Logger.i(TAG, "adaptGpLoginExtra on gp login, extra = $extra")
        // A null extra leaves the flags as they were, which may be values from an earlier login
        // rather than the defaults.
        if (extra == null) {
            return
        }
        // 从 extra 中读取 is_auto_login 的值，若未传则使用默认值 true（自动登录）
        isAutoLogin = getExtraBooleanValue(extra, KEY_IS_AUTO_LOGIN, DEFAULT_AUTO_LOGIN)
        // 从 extra 中读取 is_first_login 的值，若未传则使用默认值 false（非首次登录）
        isFirstLogin = getExtraBooleanValue(extra, KEY_IS_FIRST_LOGIN, DEFAULT_FIRST_LOGIN)
        // 更新埋点追踪器的自动/首次登录标记
        CloudEventImpl.updateLoginType(isAutoLogin, isFirstLogin)
        Logger.i(TAG, "adaptGpLoginExtra, isAutoLogin = $isAutoLogin, isFirstLogin = $isFirstLogin")
    }

    /**
     * 从 extra Map 中安全地读取 Boolean 类型的值
     * @param extra  GP 登录传入的扩展参数 Map
     * @param key    要读取的键名
     * @param default 当 key 不存在或类型不匹配时返回的默认值
     */
    private fun getExtraBooleanValue(
        extra: Map<String, *>,
        key: String,
        default: Boolean
    ): Boolean {
        Logger.i(TAG, "getExtraBooleanValue, extra = $extra, key = $key, defaultValue = $default")
        // Only a real Boolean counts. For example, the string "true" or the number 1 falls back to
        // the default.
        val value = extra[key]
        if (value == null) {
            Logger.w(TAG, "getExtraBooleanValue, key = $key, but value is null")
            return default
        }
        if (value !is Boolean) {
            Logger.w(TAG, "getExtraBooleanValue, key = $key, but value is $value, type is not Boolean")
            return default
        }
        Logger.i(TAG, "getExtraBooleanValue, key = $key, value = $value")
        return value
    }

    /** 发起 OSDK（抖音）登录 */
    fun login(callback: CloudGameLoginCallback) {
        // OSDK requests carry no login info, so startLogin records an empty game user id for them.
        val loginRequest = CloudGameLoginRequest(
            CloudGameLoginType.LOGIN_TYPE_OSDK_AWEME,
            null,
            callback
        )
        startLogin(loginRequest)
    }

    fun isLogin(): Boolean {
        // Blank counts as not logged in; for example a token of "  " returns false.
        return !accessToken.isNullOrBlank()
    }

    fun getAgeType(): Int {
        return ageType ?: DEFAULT_AGE_TYPE
    }

    fun getAccessToken(): String {
        return accessToken ?: ""
    }

    /** 使用游戏账号登录云游 */
    fun loginByGameAccount(gameLoginInfo: CloudGameLoginInfo, callback: CloudGameLoginCallback) {
        Logger.i(TAG, "loginByGameAccount call hasLoginCode=${!gameLoginInfo.loginCode.isNullOrEmpty()}")
        // Merge-type integrations must use login(). This entry point answers at once with -10 and
        // queues nothing.
        if (ServiceManager.getService(ICoreDataService::class.java).osdkType == "Android_Merge") {
            callback.onResult(
                ERROR_WRONG_INTERFACE,
                "use osdkType Android_Merge, but call wrong interface",
                null
            )
            return
        }
        val loginRequest = CloudGameLoginRequest(
            CloudGameLoginType.LOGIN_TYPE_GAME_ACCOUNT,
            gameLoginInfo,
            callback
        )
        startLogin(loginRequest)
    }

    fun loginByGameAccountGPTokenBefore(getGpTokenCallback: CloudGameGetGPTokenCallback) {
        Logger.i(TAG, "loginByGameAccountGPTokenBefore: $getGpTokenCallback")
        if (ServiceManager.getService(ICoreDataService::class.java).osdkType == "Android_Merge") {
            getGpTokenCallback.onFailed(
                ERROR_WRONG_INTERFACE,
                "use osdkType Android_Merge, but call wrong interface"
            )
            return
        }
        // Picks V2 or GSDK by host type. The scene listener returns the token of these types
        // through onSuccess instead of calling the login API, so the caller finishes later with
        // loginByGameAccountGPTokenAfter.
        val loginRequest = CloudGameLoginRequest(
            getLoginType(),
            null,
            getGpTokenCallback
        )
        startLogin(loginRequest)
    }

    fun loginByGameAccountGPTokenAfter(gameLoginInfo: CloudGameLoginInfo, callback: CloudGameLoginCallback) {
        Logger.i(TAG, "loginByGameAccountGPTokenAfter call hasLoginCode=${!gameLoginInfo.loginCode.isNullOrEmpty()}")
        if (ServiceManager.getService(ICoreDataService::class.java).osdkType == "Android_Merge") {
            callback.onResult(
                ERROR_WRONG_INTERFACE,
                "use osdkType Android_Merge, but call wrong interface",
                null
            )
            return
        }
        // With no token held (never fetched, or cleared by startLogin or logout), a DIRECTLY type
        // request is queued, so the listener fetches a token and then logs in with gameLoginInfo.
        // Otherwise the stored token is used at once.
        if (gpToken.isNullOrBlank()) {
            callback.let { callback ->
                val loginRequest = CloudGameLoginRequest(
                    getLoginTypeDirectly(),
                    gameLoginInfo,
                    callback
                )
                startLogin(loginRequest)
            }
        } else {
            loginRequestWithGameLoginInfo(gameLoginInfo, getLoginType(), callback)
        }
    }

    fun logoutByGameAccount(callback: CloudGameLoginCallback) {
        if (ServiceManager.getService(ICoreDataService::class.java).osdkType == "Android_Merge") {
            callback.onResult(
                ERROR_WRONG_INTERFACE,
                "use osdkType Android_Merge, but call wrong interface",
                null
            )
            return
        }
        // Any throwable from clearing the aweme auth info is only logged, and logout goes on.
        runCatching {
            ServiceManager.getService(IAwemeService::class.java)?.clearDouYinAuthInfo()
        }.onFailure { e ->
            Logger.e(TAG, "host NoSuchMethodError, aweme is old")
        }

        // Clearing pendingLogins means a token result still in flight finds no request. It is then
        // reported as a failure and no caller is answered.
        accessToken = null
        ageType = null
        gpToken = null
        pendingLogins.clear()
        // 登出时重置登录类型标记为默认值（自动登录=true, 首次登录=false）
        isAutoLogin = DEFAULT_AUTO_LOGIN
        isFirstLogin = DEFAULT_FIRST_LOGIN
        CloudGameHealthManager.handleHealthStop()
        CloudGameReporter.reportLogout()
        // Once past the type check, logout always answers with code 0 and an empty message.
        callback.onResult(0, "", null)
    }

    private fun getLoginTypeDirectly(): CloudGameLoginType {
        // If the HostService lookup or call throws, getOrNull gives null and the default true
        // selects the V2 direct type.
        val isHostToB = runCatching {
            ServiceManager.getService(HostService::class.java).isHostToB()
        }.getOrNull() ?: true
        return if (isHostToB) {
            CloudGameLoginType.LOGIN_TYPE_GAME_ACCOUNT_V2_DIRECTLY
        } else {
            CloudGameLoginType.LOGIN_TYPE_GAME_ACCOUNT_GSDK_DIRECTLY
        }
    }

    /**
     * Uses the same host rule as getLoginTypeDirectly, but returns the types the listener answers
     * with the raw token.
     */
    private fun getLoginType(): CloudGameLoginType {
        val isHostToB = runCatching {
            ServiceManager.getService(HostService::class.java).isHostToB()
        }.getOrNull() ?: true
        return if (isHostToB) {
            CloudGameLoginType.LOGIN_TYPE_GAME_ACCOUNT_V2 // B端登录
        } else {
            CloudGameLoginType.LOGIN_TYPE_GAME_ACCOUNT_GSDK // C端登录
        }
    }

    /**
     * Records the user id and type, reports the start, clears gpToken, enqueues, and only then
     * requests the token. Enqueueing before requestToken means even a result delivered
     * synchronously finds this request at the head of the queue.
     */
    private fun startLogin(loginRequest: CloudGameLoginRequest) {
        Logger.i(TAG, "handldGPToken GPLoginInputStruct: $loginRequest")
        CloudGameEnvService.updateGameUserId(
            loginRequest.loginInfo?.gameUserId ?: "",
            loginRequest.loginType.typeValue
        )
        CloudEventImpl.updateGameUserId(
            loginRequest.loginInfo?.gameUserId ?: "",
            loginRequest.loginType.typeValue
        )
        CgMonitor.instance.reportLoginStage(CgMonitor.STAGE_START_LOGIN, true)
        CloudEventImpl.onLoginRequest()
        gpToken = null
        pendingLogins.add(loginRequest)
        // 上报登录开始事件
        CloudGameReporter.reportGetGpTokenRequest(loginRequest.loginType.typeValue)
        MockEnvProxy.instance.requestToken(this.sceneListener)
    }

    /**
     * The OSDK path always sends osdk_type "1" and no game_code, reading gpToken as set by the
     * listener just before.
     */
    internal fun loginRequest(callback: CloudGameLoginCallback, loginType: CloudGameLoginType) {
        Logger.i(TAG, "loginRequest hasToken=${!gpToken.isNullOrEmpty()} packageName=$packageName")
        val params = mutableMapOf<String, String>()
        params["token"] = gpToken ?: ""
        params["osdk_type"] = "1"
        params["package_name"] = packageName ?: ""
        requestLogin(params, callback, loginType)
    }

    internal fun loginRequestWithGameLoginInfo(
        gameLoginInfo: CloudGameLoginInfo?,
        type: CloudGameLoginType,
        callback: CloudGameLoginCallback
    ) {
        Logger.i(
            TAG,
            "loginRequestWithGameLoginInfo hasToken=${!gpToken.isNullOrEmpty()} gameLoginInfo=$gameLoginInfo packageName=$packageName"
        )
        CloudGameEnvService.updateGameUserId(
            gameLoginInfo?.gameUserId ?: "",
            type.typeValue
        )
        CloudEventImpl.updateGameUserId(
            gameLoginInfo?.gameUserId ?: "",
            type.typeValue
        )
        // Unlike loginRequest, this path derives osdk_type from the core config and adds
        // game_code, which is empty when there is no info or no code.
        val params = mutableMapOf<String, String>()
        params["token"] = gpToken ?: ""
        params["package_name"] = packageName ?: ""
        val osdkTypeStr = ServiceManager.getService(ICoreDataService::class.java).osdkType
        params["osdk_type"] = toOsdkTypeParam(osdkTypeStr)
        params["game_code"] = gameLoginInfo?.loginCode ?: ""
        requestLogin(params, callback, type)
    }

    /** 将 osdkType 转为登录接口的 osdk_type 参数 */
    private fun toOsdkTypeParam(osdkType: String): String {
        // Known type names map to fixed values; for example, "Android_Official" gives "3". Any
        // other name falls to the link checks, data link first, and gives "100" when neither
        // matches.
        return when (osdkType) {
            "Android_Merge" -> {
                "1"
            }

            "Android_GameId" -> {
                "2"
            }

            "Android_Official" -> {
                "3"
            }

            else -> {
                if (OmnichannelHelper.instance.isDataLinkType()) {
                    "4"
                } else if (OmnichannelHelper.instance.isActivityLinkType()) {
                    "5"
                } else {
                    "100"
                }
            }
        }
    }

    private fun requestLogin(
        params: MutableMap<String, String>,
        callback: CloudGameLoginCallback,
        loginType: CloudGameLoginType
    ) {
        // 上报登录请求
        CloudGameReporter.reportGetAccessTokenRequest(loginType.typeValue)
        // The timeout is posted on the main looper. TokenSessionObserver removes it with this same
        // handler and runnable, so it fires only when no response arrives within 20 s.
        val handler = Handler(Looper.getMainLooper())
        val timeOutRunnable = Runnable { onLoginTimeout() }
        handler.postDelayed(timeOutRunnable, LOGIN_TIMEOUT_MS)
        // Sent as an empty string when the core data service or its config is absent.
        val appId = ServiceManager.getService(ICoreDataService::class.java)?.config?.appId ?: ""
        params["app_id"] = appId
        val clickIdNature = CloudGameEnvService.getDouYinParam("click_id_nature")
        // Attribution JSON is added only when click_id_nature is non-blank. putOpt skips null
        // values, so a numeric field that fails toLongOrNull, such as biz_mode "abc", is left out
        // rather than sent.
        if (!clickIdNature.isNullOrBlank()) {
            val extra = JSONObject().apply {
                putOpt("click_id_nature", clickIdNature)
                putOpt("anchor_id", CloudGameEnvService.getDouYinParam("anchor_id"))
                putOpt("device_id", CloudGameEnvService.getDouYinParam("device_id"))
                putOpt("room_id", CloudGameEnvService.getDouYinParam("room_id"))
                putOpt("video_id", CloudGameEnvService.getDouYinParam("video_id"))
                putOpt("biz_mode", CloudGameEnvService.getDouYinParam("biz_mode").toLongOrNull())
                putOpt("is_ads", CloudGameEnvService.getDouYinParam("is_ads").toLongOrNull())
                putOpt("req_id", CloudGameEnvService.getDouYinParam("req_id"))
                putOpt("host_app_id", CloudGameEnvService.getDouYinParam("host_app_id").toLongOrNull())
                putOpt(
                    "promote_scene",
                    CloudGameEnvService.getDouYinParam("scene").toLongOrNull()
                )
                putOpt("os", CloudGameEnvService.getDouYinParam("os_type"))
            }.toString()
            params["attribution"] = extra
        }
        // Unlike attribution, these two keys are set on every request.
        params["action_id"] = CloudGameEnvService.getDouYinParam("action_id")
        params["business_extra"] = CloudGameEnvService.getDouYinParam("non_privacy_common_extra")
        CloudGameEnvService.appendCgLogExtra(params)

        val api = ServiceManager.getService(IRetrofitService::class.java)
            .getRetrofit(NetworkSettingsConfig.getInstance().cloudDomain)
            .create(LoginNetApi::class.java)
        // The response arrives only through this LiveData; all handling happens in the observer
        // registered below.
        val data = api.login(params)
        // The observer removes itself on the first value, so each call answers its callback at
        // most once.
        // LiveData takes observers on the main thread only.
        runOnMainThread { data.observeForever(TokenSessionObserver(handler, timeOutRunnable, data, loginType, callback)) }
    }

    /**
     * Only reports the token-to-session stage as failed and flushes logs. It neither answers the
     * callback nor removes the observer, so a late response is still handled normally.
     */
    private fun onLoginTimeout() {
        CgMonitor.instance.reportLoginStage(
            CgMonitor.STAGE_TOKEN2_SESSION,
            false,
            "login time out"
        )
        AppLogUtil.flushAndScheduleRetry()
    }

    /**
     * Pushes the ids to both the environment service and the event tracker. TokenSessionObserver
     * calls this with 0 and "" when the response lacks them.
     */
    internal fun saveSessionInfo(passportUid: Long, sdkOpenId: String) {
        CloudGameEnvService.updateSdkOpenId(passportUid, sdkOpenId)
        CloudEventImpl.updateSdkOpenId(passportUid, sdkOpenId)
    }

    /**
     * May be called from any thread; the dialog itself is built on the main thread.
     */
    internal fun postErrorDialog() {
        runOnMainThread(ActionWrapper(ShowErrorDialogAction))
    }

    /**
     * On the main thread the action runs before this returns; from other threads it is posted and
     * runs later.
     */
    private fun runOnMainThread(action: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action()
        } else {
            Handler(Looper.getMainLooper()).post { action() }
        }
    }
}
