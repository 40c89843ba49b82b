/*
 * Feeds cloud-game analytics: it builds a header map from the cloud environment's host, device and
 * launch parameters and pushes it into the app-log header, then adds room, user and link ids as
 * they become known. Login and payment handlers first record through OsdkEventReporter, then use
 * callByOmnichannel to report either to the data-link service (omnichannel builds) or to
 * CommercializeEvent (other builds). Login and pay results finish by flushing the app log, falling
 * back to the default AppLog when the host service call throws. The only state held here is the
 * lazily resolved IAppLogService shared by every header fallback, unique-id update and flush.
 */
package jaldalix.optional.cloudgame

import com.bytedance.applog.AppLog
import com.bytedance.cloudplay.gamesdk.api.ByteCloudGameSdk
import com.bytedance.cloudplay.gamesdk.api.model.RoomInfo
import com.bytedance.cloudplay.gamesdk.api.scene.Scene
import com.bytedance.ttgame.tob.common.host.base.api.applog.IAppLogService
import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.applog.api.IAppLogInitService
import com.bytedance.ttgame.tob.optional.cloudgame.api.bean.CloudGamePayInfo
import com.bytedance.ttgame.tob.optional.datalink.api.inner.IDataLinkInnerService
import org.json.JSONObject

object CloudEventImpl {
    private const val TAG = "CloudEventImpl"
    private const val KEY_GAME_USER_ID = "game_user_id"
    private const val KEY_CG_LOGIN_TYPE = "cg_login_type"
    private const val KEY_PASSPORT_UID = "passport_uid"
    private const val KEY_SDK_OPEN_ID = "sdk_open_id"
    private const val KEY_UNIQUE_ID = "unique_id"
    private const val CLOUD_GAME_TYPE = "cloud_game"
    const val GET_TOKEN_PATH = "get_token"
    const val TOKEN_TO_SESSION_PATH = "token_to_session"
    const val NEW_PATH = "new_path"
    const val OLD_PATH = "old_path"

    private const val KEY_GP_IS_AUTO_LOGIN = "gp_is_auto_login"
    private const val KEY_GP_IS_FIRST_LOGIN = "gp_is_first_login"
    private const val KEY_LOGIN_TYPE = "login_type"
    private const val LOGIN_TYPE_AUTO = 0
    private const val LOGIN_TYPE_MANUAL = 3
    /**
     * Resolved once, on first use, under a lock. If the lookup or cast throws, lazy caches
     * nothing, so the next access tries again.
     */
    private val appLogServiceLazy = lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
        ServiceManager.getService(IAppLogService::class.java) as IAppLogService
    }

    private fun fetchAppLogService(): IAppLogService {
        return appLogServiceLazy.value
    }

    // Runs targetCall; if it fails and the default AppLog is initialised, runs compCall instead.
    @JvmStatic
    fun callWithFallback(targetCall: () -> Unit, compCall: () -> Unit){
        // Catching Throwable also covers linkage errors such as the NoSuchMethodError named in the
        // log. When the default AppLog has no init config, the failure is only logged and
        // swallowed, so the caller never sees it.
        try {
            targetCall()
        } catch (e: Throwable) {
            if (AppLog.getInitConfig() != null) {
                compCall()
            } else {
                Logger.e(TAG, "host NoSuchMethodError, and AppLog default not init")
            }
        }
    }

    // Runs targetCall on omnichannel builds and compCall otherwise.
    @JvmStatic
    private fun callByOmnichannel(targetCall: () -> Unit, compCall: () -> Unit) {
        // NoClassDefFoundError must be caught before Throwable. It is rewrapped with a hint to add
        // the datalink dependency. Every other failure from either branch is rethrown unchanged,
        // unlike callWithFallback, which swallows.
        try {
            if (OmnichannelHelper.instance.isOmnichannel()) {
                targetCall.invoke()
            } else {
                compCall.invoke()
            }
        } catch (error: NoClassDefFoundError) {
            Logger.w(
                TAG,
                "omnichannelCall, but error!!",
                error
            )
            throw RuntimeException("Invoke datalink method error! Please add 'datalink' to the dependencies.", error)
        } catch (error: Throwable) {
            Logger.w( TAG,
                "omnichannelCall, but error!!",
                error
            )
            throw error
        }
    }

    /**
     * Same steps as initEnv. Each call rebuilds the whole header and registers another room-info
     * callback.
     */
    fun initEnvPre() {
        Logger.i(TAG, "initCloudEventEnvPre")
        updateHeaderInfo(buildAppLogHeaderInfo())
        subscribeRoomInfo()
    }

    fun initEnv() {
        Logger.i(TAG, "initCloudEventEnv")
        updateHeaderInfo(buildAppLogHeaderInfo())
        subscribeRoomInfo()
    }

    private fun subscribeRoomInfo() {
        runCatching {
            // runCatching hides failures of the request itself. The callback can arrive later and
            // only adds room_id, keeping the header keys set by the caller.
            ByteCloudGameSdk.inst().getRoomInfo(Scene.CallBack<RoomInfo> { roomInfo ->
                reportRoomInfo(roomInfo)
            })
        }
    }

    private fun reportRoomInfo(roomInfo: RoomInfo?) {
        // A null room or a null rtcRoomId ends here silently, so no room_id is written.
        val roomId = roomInfo?.rtcRoomId ?: return
        Logger.i(TAG, "initRtcRoomId, roomId = $roomId")
        val headerInfo = HashMap<String, Any>()
        headerInfo["room_id"] = roomId
        updateHeaderInfo(headerInfo)
    }

    /**
     * Changes are merged key by key, so callers pass only the keys they change. The first attempt
     * goes through IAppLogInitService.setHeaderInfoAllTimes; any failure there (missing service or
     * method) falls back to IAppLogService.setHeaderInfo. The fallback itself is not guarded, so
     * its exceptions reach the caller.
     */
    fun updateHeaderInfo(headerInfo: HashMap<String, Any>) {
        Logger.i( TAG, "updateHeaderInfo header info = $headerInfo")
        if (headerInfo.isEmpty()) {
            Logger.w( TAG, "updateHeaderInfo but header info is empty")
            return
        }
        runCatching {
            val service = ServiceManager.getService(IAppLogInitService::class.java)
            service.setHeaderInfoAllTimes(headerInfo)
            Logger.i( TAG, "updateHeaderInfo setHeaderInfoAllTimes")
        }.onFailure {
            fetchAppLogService().setHeaderInfo(headerInfo)
            Logger.i( TAG, "do not support setHeaderInfoAllTimes, use setHeaderInfo")
        }
    }

    /**
     * The map is built even outside the cloud; is_cloud_game is then 0 and an error is logged.
     * Extra params are inserted before the fixed keys, so a shared key is overwritten. For
     * example, an extra "host_os_type" = "x" is replaced by the os_type value, even if that value
     * is blank. Keys from cg_launch_scene onward are stored even when blank.
     */
    private fun buildAppLogHeaderInfo(): HashMap<String, Any> {
        return hashMapOf<String, Any>().apply {
            put("is_cloud_game_init", 1)
            if (!CloudGameEnvService.isRunningCloud) {
                Logger.e(TAG, "getAppLogHeaderInfo but is not in cloud")
            }
            put("is_cloud_game", if (CloudGameEnvService.isRunningCloud) 1 else 0)
            val clickId = CloudGameEnvService.getDouYinParam("click_id")
            if (clickId.isNotBlank()) {
                put("click_id", clickId)
            }
            val gameId = CloudGameEnvService.getDouYinParam("game_id")
            if (gameId.isNotBlank()) {
                put("game_id", gameId)
            }
            val cgLogExtraParams = CloudGameEnvService.getCgLogExtraParams()
            for (entry in cgLogExtraParams.entries) {
                if (entry.value.isNotBlank()) {
                    put(entry.key, entry.value)
                }
            }
            put("cg_launch_scene", CloudGameEnvService.cloudGameLaunchScene)
            put("host_os_type", CloudGameEnvService.getDouYinParam("os_type"))
            put("cg_action_id", CloudGameEnvService.getDouYinParam("action_id"))
            put("dy_did", CloudGameEnvService.getDouYinParam("device_id"))
            put("dy_user_id", CloudGameEnvService.getDouYinParam("user_id"))
            put("host_app_id", CloudGameEnvService.getDouYinParam("host_app_id"))
            put("host_app_version", CloudGameEnvService.getDeviceInfo("app_version"))
            put("cg_host_user_agent", CloudGameEnvService.getDeviceInfo("ua"))
            put("cg_host_ip", CloudGameEnvService.getDeviceInfo("ip"))
            // A blank device_model is replaced by device_type, which may itself be blank.
            put("cg_host_device_model", CloudGameEnvService.getDeviceInfo("device_model").ifBlank {
                CloudGameEnvService.getDeviceInfo("device_type")
            })
            put("cg_host_android_id", CloudGameEnvService.getDeviceInfo("android_id"))
            put("cg_host_idfa", CloudGameEnvService.getDeviceInfo("idfa"))
            put("cg_host_oaid", CloudGameEnvService.getDeviceInfo("oaid"))
            put("cg_host_caid", CloudGameEnvService.getDeviceInfo("caid"))
        }.also {
            Logger.i( TAG, "getAppLogHeaderInfo params = $it")
        }
    }

    /**
     * The return inside the inline runCatching lambda leaves reportLinkId itself, so a blank id
     * adds no param and sends no event. Lookup or send failures are swallowed, but a failure after
     * addParamsInfo leaves the param set without the osdk_open_game event.
     */
    fun reportLinkId(linkId: String) {
        runCatching {
            if (linkId.isBlank()) {
                return
            }
            val service = ServiceManager.getService(IAppLogInitService::class.java)
            val appLogEventHandler = service.getAppLogEventHandler()
            appLogEventHandler.addParamsInfo("link_id", linkId)

            val iCoreDataService = ServiceManager.getService(ICoreDataService::class.java)
            iCoreDataService.sendLog("osdk_open_game", JSONObject().apply {
                put("link_id", linkId)
            })
        }
    }

    /**
     * The game user id becomes the unique id only on omnichannel builds. updateSdkOpenId covers
     * the other builds with the open id. Which of the two ends up as the unique id therefore
     * depends on the build, not on call order.
     */
    fun updateGameUserId(gameUserId: String, cgLoginType:  String) {
        Logger.i(TAG, "updateGameUserId gameUserId = $gameUserId, cgLoginType = $cgLoginType")
        OsdkEventReporter.putCommonParam(KEY_GAME_USER_ID, gameUserId)
        OsdkEventReporter.putCommonParam(KEY_CG_LOGIN_TYPE, cgLoginType)

        val headerInfo = HashMap<String, Any>()
        headerInfo[KEY_GAME_USER_ID] = gameUserId
        headerInfo[KEY_CG_LOGIN_TYPE] = cgLoginType
        updateHeaderInfo(headerInfo)
        if (OmnichannelHelper.instance.isOmnichannel()) {
            setUserUniqueId(gameUserId)
        }
    }

    fun updateLoginType(isAutoLogin: Boolean, isFirstLogin: Boolean) {
        // The two flags are stored as "true"/"false" strings. login_type is 0 for auto and 3 for
        // manual.
        OsdkEventReporter.putCommonParam(KEY_GP_IS_AUTO_LOGIN, isAutoLogin.toString())
        OsdkEventReporter.putCommonParam(KEY_GP_IS_FIRST_LOGIN, isFirstLogin.toString())
        OsdkEventReporter.putCommonParam(KEY_LOGIN_TYPE, if (isAutoLogin) LOGIN_TYPE_AUTO else LOGIN_TYPE_MANUAL)
    }

    /**
     * The passport uid stays a Long both in the common params and in the header map.
     */
    fun updateSdkOpenId(passportUid:  Long, sdkOpenId: String) {
        Logger.i(TAG, "updateSdkOpenId passportUid = $passportUid, sdkOpenId = $sdkOpenId")
        OsdkEventReporter.putCommonParam(KEY_PASSPORT_UID, passportUid)
        OsdkEventReporter.putCommonParam(KEY_SDK_OPEN_ID, sdkOpenId)

        val headerInfo = HashMap<String, Any>()
        headerInfo[KEY_PASSPORT_UID] = passportUid
        headerInfo[KEY_SDK_OPEN_ID] = sdkOpenId
        updateHeaderInfo(headerInfo)

        if (!OmnichannelHelper.instance.isOmnichannel()) {
            setUserUniqueId(sdkOpenId)
        }
    }

    /**
     * The three steps run in order inside one runCatching. A failure stops the remaining steps
     * silently, for example leaving the header without unique_id after the core service was
     * updated.
     */
    private fun setUserUniqueId(uniqueId: String) {
        runCatching {
            val iCoreDataService = ServiceManager.getService(ICoreDataService::class.java)
            iCoreDataService.setUserUniqueId(uniqueId)

            fetchAppLogService().setUserUniqueID(uniqueId)

            val headerInfo = HashMap<String, Any>()
            headerInfo[KEY_UNIQUE_ID] = uniqueId
            updateHeaderInfo(headerInfo)
        }
    }

    fun onCloudGameLaunch() {
        Logger.i(TAG, "onCloudGameLaunch")
        // Unguarded, so a lookup or send failure reaches the caller.
        val iCoreDataService = ServiceManager.getService(ICoreDataService::class.java)
        iCoreDataService.sendLog("osdk_cloud_game_launch", null)
    }

    fun onPlaySession(duration: Int) {
        Logger.i(TAG, "onPlaySession duration = $duration")
        OsdkEventReporter.logPlaySession(duration)
    }

    /**
     * Called only from onLoginResult, for new users. On omnichannel builds only a success is sent
     * to data link, using game_user_id from the DouYin params, not the id passed to
     * updateGameUserId. Other builds report to CommercializeEvent with the success flag either
     * way.
     */
    private fun onLoginRegister(isSuccess: Boolean, errorCode: Int, failMsg: String) {
        Logger.i(TAG, "onLoginRegister isSuccess = $isSuccess")
        OsdkEventReporter.logLoginRegister(isSuccess, errorCode, failMsg, CLOUD_GAME_TYPE)
        callByOmnichannel({
            if (isSuccess) {
                val iDataLinkInnerService = ServiceManager.getService(IDataLinkInnerService::class.java) as IDataLinkInnerService
                iDataLinkInnerService.onAccountRegister(CloudGameEnvService.getDouYinParam("game_user_id"), CLOUD_GAME_TYPE)
            }
        }, {
            CommercializeEvent.reportRegister(isSuccess, CLOUD_GAME_TYPE)
        })
    }

    fun onLoginRequest() {
        Logger.i(TAG, "onLoginRequest")
        OsdkEventReporter.logLoginRequest()
        // On omnichannel builds only OsdkEventReporter records the request.
        callByOmnichannel({

        }, {
            CommercializeEvent.reportLoginMethod(CLOUD_GAME_TYPE)
        })
    }

    /**
     * Order: register (new users only), then login result, then the channel report, then the
     * flush. A failure in callByOmnichannel rethrows and skips the flush.
     */
    fun onLoginResult(
        isNewUserForRegister: Boolean,
        isSuccess: Boolean,
        errorCode: Int,
        failMsg: String,
        failStep: String
    ) {
        Logger.i( TAG, "onLoginResult isNewUserForRegister = $isNewUserForRegister, isSuccess = $isSuccess")
        if (isNewUserForRegister) {
            onLoginRegister(isSuccess, errorCode, failMsg)
        }
        OsdkEventReporter.logLoginResult(isSuccess, errorCode, failMsg, failStep)
        callByOmnichannel({
            if (isSuccess) {
                // The login time argument is always 0L here.
                val iDataLinkInnerService = ServiceManager.getService(IDataLinkInnerService::class.java) as IDataLinkInnerService
                iDataLinkInnerService.onAccountLogin(CloudGameEnvService.getDouYinParam("game_user_id"), CLOUD_GAME_TYPE, 0L)
            }
        }, {
            CommercializeEvent.reportLogin(isSuccess, CLOUD_GAME_TYPE)
        })

        // Flushes so the login events are sent now instead of waiting for the next batch.
        callWithFallback({
            fetchAppLogService().flush()
        }, {
            AppLog.flush()
        })
    }

    /**
     * Omnichannel builds send nothing beyond OsdkEventReporter. Other builds report product
     * creation to CommercializeEvent.
     */
    fun onCreateProductRequest(info: CloudGamePayInfo) {
        Logger.i( TAG, "onCreateProductRequest info = $info")
        OsdkEventReporter.logCreateProductRequest(info)
        callByOmnichannel({

        }, {
            CommercializeEvent.reportCreateProduct(info)
        })
    }

    fun onCreateProductResult(
        info: CloudGamePayInfo,
        orderId: String,
        outOrderId: String,
        scheme: String,
        isSuccess: Boolean,
        errorCode: Int,
        failMsg: String
    ) {
        Logger.i( TAG,
            "onCreateProductResult info = $info, orderId = $orderId, outOrderId = $outOrderId, isSuccess = $isSuccess"
        )
        OsdkEventReporter.logCreateProductResult(info, orderId, outOrderId, scheme, isSuccess, errorCode, failMsg)
        // Empty omnichannel branch: only non-omnichannel builds report the checkout, with its
        // success flag.
        callByOmnichannel({

        }, {
            CommercializeEvent.reportCheckOut(info, isSuccess)
        })
    }

    fun onPayRequest(
        info: CloudGamePayInfo,
        orderId: String,
        outOrderId: String,
        scheme: String,
        payPathMethod: String,
    ) {
        Logger.i( TAG,
            "onPayRequest info = $info, orderId = $orderId, outOrderId = $outOrderId, payPathMethod = $payPathMethod"
        )
        OsdkEventReporter.logPayRequest(info, orderId, outOrderId, scheme, payPathMethod)
        // Empty omnichannel branch, as in the other request handlers.
        callByOmnichannel({

        }, {
            CommercializeEvent.reportPay(info)
        })
    }

    fun onPayResult(
        info: CloudGamePayInfo,
        orderId: String,
        outOrderId: String,
        scheme: String,
        isSuccess: Boolean,
        errorCode: Int,
        failMsg: String,
        payPathMethod: String
    ) {
        Logger.i( TAG,
            "onPayResult info = $info, orderId = $orderId, outOrderId = $outOrderId, isSuccess = $isSuccess"
        )
        OsdkEventReporter.logPayResult(info, orderId, outOrderId, scheme, isSuccess, errorCode, failMsg, payPathMethod)
        // Data link hears only of successful payments, while CommercializeEvent gets every result
        // with its flag.
        callByOmnichannel({
            if (isSuccess) {
                val iDataLinkInnerService = ServiceManager.getService(IDataLinkInnerService::class.java) as IDataLinkInnerService
                // Null order, product and description fields become empty strings. The amount is
                // passed in cents as stored. The two unnamed string arguments are always empty.
                // The SDK order ids travel in the extra map.
                iDataLinkInnerService.onPay(
                    CloudGameEnvService.getDouYinParam("game_user_id"),
                    "",
                    info.cpOrderId ?: "",
                    info.amountInCent,
                    "",
                    info.productId ?: "",
                    info.productName ?: "",
                    info.productDesc ?: "",
                    hashMapOf<String, String>().apply {
                        put("order_id", orderId)
                        put("out_order_id", outOrderId)
                    }
                )
            }
        }, {
            CommercializeEvent.reportPurchase(info, orderId, outOrderId, isSuccess)
        })

        // Same flush as after login, so the purchase events leave now. It is skipped if the
        // channel report above threw.
        callWithFallback({
            fetchAppLogService().flush()
        }, {
            AppLog.flush()
        })
    }
}
