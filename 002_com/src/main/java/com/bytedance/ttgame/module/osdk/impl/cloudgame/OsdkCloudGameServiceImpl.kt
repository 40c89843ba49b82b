/*
 * Implements the cloud-game variant of IOSDKCloudGameService by delegating to the
 * ICloudGameService looked up from GBCommonSDK on each call. When that service is missing,
 * requestCloudGameToken and pay answer with a failure, while logout, message sending and
 * authorization leave their callbacks unanswered. Login takes two calls: requestCloudGameToken
 * gets a cloud token and logs in through IAccountService, and loginByGameAccount exchanges a
 * game-supplied code for LoginUserInfo. Payment runs pay → PayResultCallback → queryOrderStatus →
 * OrderQueryCallback. Each override is wrapped in paired moduleApiMonitor onApiEnter/onApiExit
 * calls, and the token and login steps are reported as events through IOSDKCommonService.
 */
package com.bytedance.ttgame.module.osdk.impl.cloudgame

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Process
import android.text.TextUtils
import android.widget.Toast
import com.bytedance.ttgame.base.GSDKError
import com.bytedance.ttgame.channel.commondep.appId
import com.bytedance.ttgame.channel.commondep.initConfigJson
import com.bytedance.ttgame.channelapi.ChannelPayResult
import com.bytedance.ttgame.channelapi.IChannelCallback
import com.bytedance.ttgame.channelapi.SmallUtils
import com.bytedance.ttgame.library.api_common.annotations.ServiceVariant
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IGameSdkConfigService
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.main.internal.log.IGLogService
import com.bytedance.ttgame.module.apimonitor.ModuleApiMonitor
import com.bytedance.ttgame.module.osdk.api.IOSDKCloudGameService
import com.bytedance.ttgame.module.osdk.api.IOSDKCommonService
import com.bytedance.ttgame.module.osdk.api.pojo.CloudAuthorizeResult
import com.bytedance.ttgame.module.osdk.api.utils.OSDKLogger
import com.bytedance.ttgame.rocketapi.account.IAccountCallback
import com.bytedance.ttgame.rocketapi.account.IAccountService
import com.bytedance.ttgame.rocketapi.account.UserInfoResult
import com.bytedance.ttgame.tob.common.host.api.GBCommonSDK
import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.cloudgame.api.bean.CloudGamePayInfo
import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.CloudGameGetGPTokenCallback
import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.CloudGameLoginInfo
import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.GameCustomMessage
import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.MessageHandler
import com.bytedance.ttgame.tob.optional.cloudgame.api.service.ICloudGameService
import com.google.gson.Gson
import gsdk.impl.osdk.douyin_cloudgame.OrderStatusQuery
import gsdk.impl.osdk.douyin_cloudgame.PayParams
import java.io.BufferedReader
import java.io.InputStreamReader
import kotlin.system.exitProcess
import org.json.JSONObject

@ServiceVariant(variant = "cloudgame")
class OsdkCloudGameServiceImpl : IOSDKCloudGameService {

    /**
     * logImp and commonService are looked up once, when the companion is first initialized, and
     * are shared by all instances and the callback classes. A service not registered at that
     * moment stays null for the life of the process.
     */
    companion object {
        const val LOG_PREF = "[OSDK]"
        /**
         * Passed as the reason argument of the delegate's onGetLoginCode in loginByGameAccount.
         */
        const val GET_LOGIN_CODE_REASON_EMPTY = 1
        const val LOG_TAG_CLOUD = "gsdk_osdk_cloud"
        /**
         * OrderQueryCallback writes this into ChannelPayResult.channelCode for every non-zero
         * status.
         */
        const val PAY_CANCEL_CODE = -390009

        val logImp: IGLogService? = ModuleManager.getService(IGLogService::class.java)
        val commonService: IOSDKCommonService? = ModuleManager.getService(IOSDKCommonService::class.java)
        /**
         * Set only by initOsdkConfigJson, which runs in the main process only. It stays as it was
         * if the asset is missing or cannot be parsed.
         */
        private var osdkConfigJsonMap: Map<*, *>? = null
    }

    /**
     * Every override passes this the same module, interface, class, method and signature strings
     * on entry and exit. Exit is recorded when the method returns, not when its asynchronous
     * callbacks fire.
     */
    @JvmField
    val moduleApiMonitor = ModuleApiMonitor()

    /**
     * 商户传入消息的 handlerMap, 用于通过商户的 handler 查找对应的 service handler
     */
    private val messageHandlerMap: HashMap<IOSDKCloudGameService.OSDKMessageHandler, MessageHandler> = HashMap()

    /**
     * Two-stage cloud login: first asks the cloud-game service for a token, then logs in through
     * the account service. callback is answered by the account service on the success path, and
     * directly here when the token request fails, throws or the cloud-game service is missing.
     */
    override fun requestCloudGameToken(activity: Activity, callback: IAccountCallback<UserInfoResult>?) {
        moduleApiMonitor.onApiEnter("osdk:impl:douyin_cloudgame", "com.bytedance.ttgame.module.osdk.api.IOSDKCloudGameService", "com.bytedance.ttgame.module.osdk.impl.cloudgame.OsdkCloudGameServiceImpl", "requestCloudGameToken", arrayOf("android.app.Activity", "com.bytedance.ttgame.rocketapi.account.IAccountCallback"), "void")
        val cloudGameService = GBCommonSDK.getService(ICloudGameService::class.java)
        // A missing service is answered with notCloudError right away. The safe call on the next
        // line then does nothing, so callback is answered exactly once on this path.
        if (cloudGameService == null) callback?.onFailed(UserInfoResult().apply { gsdkError = notCloudError() })
        // Stage one: the service returns the cloud token plus a map that may carry an access
        // token, an open id and a sandbox flag.
        cloudGameService?.loginByGameAccountGPTokenBefore(object : CloudGameGetGPTokenCallback {
            override fun onSuccess(token: String?, map: Map<String, Any>) {
                var isSandBox = false
                var accessToken = ""
                var openId = ""

                try {
                    val accountService = ModuleManager.getService(IAccountService::class.java)
                    OSDKLogger.d(LOG_PREF, "requestCloudGameToken map keys:" + map.keys)

                    // A missing or mistyped sandbox flag reads as false and a missing access token
                    // or open id as ""; a throw below is logged, reported as live_result -1 with
                    // the throwable's message and answered to callback with the same.
                    isSandBox = map["is_sandbox"] as? Boolean ?: false
                    accessToken = map["access_token"]?.toString() ?: ""

                    openId = map["open_id"]?.toString() ?: ""

                    // Only whether the tokens are empty is logged; openId is logged in full.
                    logImp?.i(LOG_PREF, "requestCloudGameToken token empty:${token.isNullOrEmpty()}, sandbox:$isSandBox, accToken empty:${accessToken.isEmpty()}, openId:$openId")

                    // This report uses live_result 0 and is sent before any login starts. It
                    // therefore reflects the map contents, not the later login outcome.
                    reportTokenResult(isSandBox, accessToken, token, openId, 0, "")
                    // The access-token login needs both an access token and an open id. If either
                    // is empty, the plain cloud token is used instead; for example, an open_id
                    // with no access_token takes the loginWithCloudGameMobileToken path.
                    if (accessToken.isEmpty() || openId.isEmpty()) {  // 走手机登录
                        OSDKLogger.d(LOG_TAG_CLOUD, "start loginWithCloudGameMobileToken")
                        // If IAccountService is missing, neither login runs and callback is not
                        // answered.
                        accountService?.loginWithCloudGameMobileToken(activity, token, callback)
                    } else {
                        OSDKLogger.d(LOG_TAG_CLOUD, "start loginWithCloudGameAwemeToken")
                        accountService?.loginWithCloudGameAwemeToken(activity, isSandBox, accessToken, openId, callback)
                    }
                } catch (throwable: Throwable) {
                    logImp?.e(LOG_PREF, "requestCloudGameToken exp:", throwable)
                    reportTokenResult(isSandBox, accessToken, token, openId, -1, throwable.message)
                    callback?.onFailed(UserInfoResult().apply { gsdkError = GSDKError(-1, throwable.message) })
                }
            }

            override fun onFailed(errcode: Int, errorMsg: String) {
                logImp?.i(LOG_PREF, "requestCloudGameToken errCode:$errcode, errorMsg:$errorMsg")
                val userInfoResult = UserInfoResult()
                userInfoResult.gsdkError = GSDKError(errcode, errorMsg)
                callback?.onFailed(userInfoResult)

                // The report is sent after callback, with empty strings. The event therefore
                // carries is_sandbox "false", access_token "", token "" and openId "" alongside
                // live_result errcode and live_msg errorMsg.
                reportTokenResult(false, "", "", "", errcode, errorMsg)
            }
        })
        moduleApiMonitor.onApiExit("osdk:impl:douyin_cloudgame", "com.bytedance.ttgame.module.osdk.api.IOSDKCloudGameService", "com.bytedance.ttgame.module.osdk.impl.cloudgame.OsdkCloudGameServiceImpl", "requestCloudGameToken", arrayOf("android.app.Activity", "com.bytedance.ttgame.rocketapi.account.IAccountCallback"), "void")
    }

    override fun loginByGameAccount(context: Activity?, gameUserId: String, genCodeDelegate: IOSDKCloudGameService.IOSDKGameLoginCodeGenDelegate?,
                                    callback: IOSDKCloudGameService.IOSDKLoginCallBack?) {
        moduleApiMonitor.onApiEnter("osdk:impl:douyin_cloudgame", "com.bytedance.ttgame.module.osdk.api.IOSDKCloudGameService", "com.bytedance.ttgame.module.osdk.impl.cloudgame.OsdkCloudGameServiceImpl", "loginByGameAccount", arrayOf("android.app.Activity", "java.lang.String",
            "com.bytedance.ttgame.module.osdk.api.IOSDKCloudGameService\$IOSDKGameLoginCodeGenDelegate",
            "com.bytedance.ttgame.module.osdk.api.IOSDKCloudGameService\$IOSDKLoginCallBack"), "void")
        logImp?.i(LOG_PREF, "loginByGameAccount gameUserId:$gameUserId, isCloudRuntime:${commonService?.isCloudRuntime()}")

        // A null risk info becomes "", so both the delegate and the report always receive a
        // string.
        val riskControlInfo = getRiskControlInfo() ?: ""
        // The game supplies the code through genCodeDelegate; a null delegate gives a null code.
        val gameCode = genCodeDelegate?.onGetLoginCode(GET_LOGIN_CODE_REASON_EMPTY, riskControlInfo)
        logImp?.i(LOG_PREF, "loginByGameAccount riskInfo:$riskControlInfo, gameCode:$gameCode")

        // The code request is reported before the null check. A missing code still produces an
        // osdk_login_code event, just without a game_code key.
        reportLoginCode(gameCode, riskControlInfo, true)

        // With a null code no login request is made and callback is not called.
        if (gameCode != null) {
            val cloudGameService = GBCommonSDK.getService(ICloudGameService::class.java)
            // Stage two: the cloud service exchanges gameUserId and gameCode for user info, and
            // this lambda runs when it answers.
            cloudGameService.loginByGameAccountGPTokenAfter(CloudGameLoginInfo(gameUserId, gameCode)) { errcode, errMsg, info ->
                val loginUserInfo = IOSDKCloudGameService.LoginUserInfo()
                // Only errcode 0 fills loginUserInfo. Any other code gives callback a fresh
                // LoginUserInfo with default values plus the service's errMsg. A null info on
                // success gives ageType -1, userId 0, loginTime 0 and false flags.
                if (errcode == 0) {
                    loginUserInfo.accessToken = info?.getAccessToken()
                    loginUserInfo.ageType = info?.ageType ?: -1
                    loginUserInfo.userId = info?.userId ?: 0
                    loginUserInfo.isNewUser = info?.isNewUser ?: false
                    loginUserInfo.nickname = info?.nickname
                    loginUserInfo.avatarUrl = info?.avatarUrl
                    loginUserInfo.isVerified = info?.isVerified ?: false
                    loginUserInfo.isBound = info?.isBound ?: false
                    loginUserInfo.loginTime = info?.loginTime ?: 0
                    loginUserInfo.needAntiAddiction = info?.needAntiAddiction ?: false

                    // sdkOpenId comes from the core data service's userUniqueId, not from the
                    // cloud reply. It is null if that service is missing.
                    val coreDataService = ServiceManager.getService(ICoreDataService::class.java)
                    loginUserInfo.sdkOpenId = coreDataService?.userUniqueId
                }
                logImp?.i(LOG_PREF, "loginByGameAccount onSuccess:$errcode, msg:$errMsg, sdkOpenId：${loginUserInfo.sdkOpenId}")
                // The result is reported before callback runs.
                reportOSDKLoginResult(errcode, errMsg, loginUserInfo.sdkOpenId, true)
                callback?.onResult(errcode, errMsg, loginUserInfo)
            }
        }
        moduleApiMonitor.onApiExit("osdk:impl:douyin_cloudgame", "com.bytedance.ttgame.module.osdk.api.IOSDKCloudGameService", "com.bytedance.ttgame.module.osdk.impl.cloudgame.OsdkCloudGameServiceImpl", "loginByGameAccount", arrayOf("android.app.Activity", "java.lang.String",
            "com.bytedance.ttgame.module.osdk.api.IOSDKCloudGameService\$IOSDKGameLoginCodeGenDelegate",
            "com.bytedance.ttgame.module.osdk.api.IOSDKCloudGameService\$IOSDKLoginCallBack"), "void")
    }

    override fun logoutByGameAccount(context: Activity?, callBack: IOSDKCloudGameService.IOSDKLogoutCallBack?) {
        moduleApiMonitor.onApiEnter("osdk:impl:douyin_cloudgame", "com.bytedance.ttgame.module.osdk.api.IOSDKCloudGameService", "com.bytedance.ttgame.module.osdk.impl.cloudgame.OsdkCloudGameServiceImpl", "logoutByGameAccount", arrayOf("android.app.Activity",
            "com.bytedance.ttgame.module.osdk.api.IOSDKCloudGameService\$IOSDKLogoutCallBack"), "void")
        logImp?.i(LOG_PREF, "logoutByGameAccount!")
        val cloudGameService = GBCommonSDK.getService(ICloudGameService::class.java)
        // With no cloud-game service, callBack is never answered.
        cloudGameService?.logoutByGameAccount() { errCode, errMsg, _ ->
            logImp?.i(LOG_PREF, "logoutByGameAccount result code:$errCode, errMsg:$errMsg")
            callBack?.onResult(errCode, errMsg)
        }
        moduleApiMonitor.onApiExit("osdk:impl:douyin_cloudgame", "com.bytedance.ttgame.module.osdk.api.IOSDKCloudGameService", "com.bytedance.ttgame.module.osdk.impl.cloudgame.OsdkCloudGameServiceImpl", "logoutByGameAccount", arrayOf("android.app.Activity",
            "com.bytedance.ttgame.module.osdk.api.IOSDKCloudGameService\$IOSDKLogoutCallBack"), "void")
    }

    /**
     * Returns null when the cloud-game service is missing; loginByGameAccount turns that null into
     * "".
     */
    override fun getRiskControlInfo(): String? {
        moduleApiMonitor.onApiEnter("osdk:impl:douyin_cloudgame", "com.bytedance.ttgame.module.osdk.api.IOSDKCloudGameService", "com.bytedance.ttgame.module.osdk.impl.cloudgame.OsdkCloudGameServiceImpl", "getRiskControlInfo", arrayOf(), "java.lang.String")
        val cloudGameService = GBCommonSDK.getService(ICloudGameService::class.java)
        val result = cloudGameService?.getRiskControlInfo()
        moduleApiMonitor.onApiExit("osdk:impl:douyin_cloudgame", "com.bytedance.ttgame.module.osdk.api.IOSDKCloudGameService", "com.bytedance.ttgame.module.osdk.impl.cloudgame.OsdkCloudGameServiceImpl", "getRiskControlInfo", arrayOf(), "java.lang.String")
        return result
    }

    override fun registerMessageHandler(handler: IOSDKCloudGameService.OSDKMessageHandler?) {
        moduleApiMonitor.onApiEnter("osdk:impl:douyin_cloudgame", "com.bytedance.ttgame.module.osdk.api.IOSDKCloudGameService", "com.bytedance.ttgame.module.osdk.impl.cloudgame.OsdkCloudGameServiceImpl", "registerMessageHandler", arrayOf("com.bytedance.ttgame.module.osdk.api.IOSDKCloudGameService\$OSDKMessageHandler"), "void")
        val cloudGameService = GBCommonSDK.getService(ICloudGameService::class.java)
        // Nothing is stored or registered when the service is missing or handler is null.
        cloudGameService?.let {
            if (handler != null) {
                // An adapter that forwards each incoming message's type and data to the caller's
                // handler.
                val serviceHandler = MessageHandler {
                    handler.handleMessage(it.type, it.data)
                }
                // The map keeps the adapter so that unregisterMessageHandler can pass the same
                // instance back to the service. Registering one handler twice replaces its entry
                // with the new adapter, while the earlier adapter stays registered with the
                // service.
                messageHandlerMap[handler] = serviceHandler
                it.registerMessageHandler(serviceHandler)
            }
        }
        moduleApiMonitor.onApiExit("osdk:impl:douyin_cloudgame", "com.bytedance.ttgame.module.osdk.api.IOSDKCloudGameService", "com.bytedance.ttgame.module.osdk.impl.cloudgame.OsdkCloudGameServiceImpl", "registerMessageHandler", arrayOf("com.bytedance.ttgame.module.osdk.api.IOSDKCloudGameService\$OSDKMessageHandler"), "void")
    }

    override fun unregisterMessageHandler(handler: IOSDKCloudGameService.OSDKMessageHandler?) {
        moduleApiMonitor.onApiEnter("osdk:impl:douyin_cloudgame", "com.bytedance.ttgame.module.osdk.api.IOSDKCloudGameService", "com.bytedance.ttgame.module.osdk.impl.cloudgame.OsdkCloudGameServiceImpl", "unregisterMessageHandler", arrayOf("com.bytedance.ttgame.module.osdk.api.IOSDKCloudGameService\$OSDKMessageHandler"), "void")
        handler?.let {
            messageHandlerMap[handler]?.let {
                val cloudGameService = GBCommonSDK.getService(ICloudGameService::class.java)
                cloudGameService?.unregisterMessageHandler(it)
            }
            // The entry is removed even when no service is found, so a later unregister of the
            // same handler does nothing.
            messageHandlerMap.remove(handler)
        }
        moduleApiMonitor.onApiExit("osdk:impl:douyin_cloudgame", "com.bytedance.ttgame.module.osdk.api.IOSDKCloudGameService", "com.bytedance.ttgame.module.osdk.impl.cloudgame.OsdkCloudGameServiceImpl", "unregisterMessageHandler", arrayOf("com.bytedance.ttgame.module.osdk.api.IOSDKCloudGameService\$OSDKMessageHandler"), "void")
    }

    override fun sendCloudGameMessage(type: String?, data: String?, callback: IOSDKCloudGameService.OSDKMessageCallback?) {
        moduleApiMonitor.onApiEnter("osdk:impl:douyin_cloudgame", "com.bytedance.ttgame.module.osdk.api.IOSDKCloudGameService", "com.bytedance.ttgame.module.osdk.impl.cloudgame.OsdkCloudGameServiceImpl", "sendCloudGameMessage", arrayOf("java.lang.String", "java.lang.String",
            "com.bytedance.ttgame.module.osdk.api.IOSDKCloudGameService\$OSDKMessageCallback"), "void")
        val cloudGameService = GBCommonSDK.getService(ICloudGameService::class.java)
        // With no service the message is dropped and callback is not answered. Otherwise
        // SendMessageCallback forwards the outcome.
        cloudGameService?.sendMessage(GameCustomMessage(type, data), SendMessageCallback(callback))
        moduleApiMonitor.onApiExit("osdk:impl:douyin_cloudgame", "com.bytedance.ttgame.module.osdk.api.IOSDKCloudGameService", "com.bytedance.ttgame.module.osdk.impl.cloudgame.OsdkCloudGameServiceImpl", "sendCloudGameMessage", arrayOf("java.lang.String", "java.lang.String",
            "com.bytedance.ttgame.module.osdk.api.IOSDKCloudGameService\$OSDKMessageCallback"), "void")
    }

    override fun init(app: Context, isMainProcess: Boolean, extra: String?, callback: IChannelCallback<String>?) {
        moduleApiMonitor.onApiEnter("osdk:impl:douyin_cloudgame", "com.bytedance.ttgame.module.osdk.api.IOSDKCloudGameService", "com.bytedance.ttgame.module.osdk.impl.cloudgame.OsdkCloudGameServiceImpl", "init", arrayOf("android.content.Context", "boolean", "java.lang.String",
            "com.bytedance.ttgame.channelapi.IChannelCallback"), "void")
        OSDKLogger.d(LOG_TAG_CLOUD, "pay init")
        // Only the main process reads the config files. There, app must be an Application, or the
        // cast throws ClassCastException.
        if (isMainProcess) {
            initConfigJson(app as Application)
            initOsdkConfigJson(app)
        }
        logImp?.i(LOG_TAG_CLOUD, "pay_init begin")

        logImp?.i(LOG_TAG_CLOUD, "pay_init success")
        // callback receives 0 and "" once the config steps return. initOsdkConfigJson cannot stop
        // this, because it catches its own exceptions.
        callback?.onResult(0, "")
        moduleApiMonitor.onApiExit("osdk:impl:douyin_cloudgame", "com.bytedance.ttgame.module.osdk.api.IOSDKCloudGameService", "com.bytedance.ttgame.module.osdk.impl.cloudgame.OsdkCloudGameServiceImpl", "init", arrayOf("android.content.Context", "boolean", "java.lang.String",
            "com.bytedance.ttgame.channelapi.IChannelCallback"), "void")
    }

    /**
     * payInfo is Base64-encoded JSON matching PayParams. The decoded fields fill a
     * CloudGamePayInfo, and cpOrderId also becomes the ChannelPayResult orderId that is later used
     * to query order status. A null payInfo or a missing cloud-game service is answered as cancelled.
     */
    override fun pay(
        activity: Activity, payInfo: String?, productId: String?,
        extraInfo: String?, callback: IChannelCallback<ChannelPayResult>) {
        moduleApiMonitor.onApiEnter("osdk:impl:douyin_cloudgame", "com.bytedance.ttgame.module.osdk.api.IOSDKCloudGameService", "com.bytedance.ttgame.module.osdk.impl.cloudgame.OsdkCloudGameServiceImpl", "pay", arrayOf("android.app.Activity", "java.lang.String", "java.lang.String", "java.lang.String",
            "com.bytedance.ttgame.channelapi.IChannelCallback"), "void")
        logImp?.i(LOG_TAG_CLOUD, "PAY begin");
        if (payInfo != null) {
            // decodeBase64 turns payInfo back into JSON text, which Gson maps onto PayParams.
            val payParams = Gson().fromJson(
                SmallUtils.decodeBase64(payInfo), PayParams::class.java
            )
            // From here on, this local payInfo shadows the parameter; it holds the object sent to
            // the cloud service.
            val payInfo = CloudGamePayInfo()
            payInfo.setCpOrderId(payParams.cpOrderId)
            payInfo.setAmountInCent(payParams.amountInCent)
            payInfo.setProductId(payParams.productId)
            payInfo.setProductName(payParams.productName)
            payInfo.setSdkParam(payParams.sdkParam)
            val payResult = ChannelPayResult()
            // orderId carries cpOrderId through PayResultCallback into queryOrderStatus.
            payResult.orderId = payParams.cpOrderId
            val cloudGameService = GBCommonSDK.getService(ICloudGameService::class.java)
            // PayResultCallback receives this instance so it can call queryOrderStatus. The elvis
            // branch runs when the safe call yields null, and status -1 makes OrderQueryCallback
            // answer as cancelled.
            cloudGameService?.pay(payInfo, PayResultCallback(payResult, this, activity, callback))
                ?: OrderQueryCallback(payResult, callback).invoke(-1)
        } else {
            // The cancelled answer here uses an empty ChannelPayResult, so orderId is not set.
            OrderQueryCallback(ChannelPayResult(), callback).invoke(-1)
        }
        moduleApiMonitor.onApiExit("osdk:impl:douyin_cloudgame", "com.bytedance.ttgame.module.osdk.api.IOSDKCloudGameService", "com.bytedance.ttgame.module.osdk.impl.cloudgame.OsdkCloudGameServiceImpl", "pay", arrayOf("android.app.Activity", "java.lang.String", "java.lang.String", "java.lang.String",
            "com.bytedance.ttgame.channelapi.IChannelCallback"), "void")
    }

    override fun getExtraParams(): String {
        moduleApiMonitor.onApiEnter("osdk:impl:douyin_cloudgame", "com.bytedance.ttgame.module.osdk.api.IOSDKCloudGameService", "com.bytedance.ttgame.module.osdk.impl.cloudgame.OsdkCloudGameServiceImpl", "getExtraParams", arrayOf(), "java.lang.String")
        val extraParamsJson: JSONObject = JSONObject()
        val cloudGameService = GBCommonSDK.getService(ICloudGameService::class.java)
        val riskControlJsonStr = cloudGameService?.getRiskControlInfo()

        // osdk_sdk_open_id is always written as "".
        extraParamsJson.put("osdk_sdk_open_id", "")
        // org.json drops a key that is put with a null value. Without risk info, the result is
        // therefore {"osdk_sdk_open_id":""}.
        extraParamsJson.put("risk_control_info", riskControlJsonStr)
        val extraParams = extraParamsJson.toString()
        moduleApiMonitor.onApiExit("osdk:impl:douyin_cloudgame", "com.bytedance.ttgame.module.osdk.api.IOSDKCloudGameService", "com.bytedance.ttgame.module.osdk.impl.cloudgame.OsdkCloudGameServiceImpl", "getExtraParams", arrayOf(), "java.lang.String")
        return extraParams
    }

    /**
     * Called from PayResultCallback once the cloud payment returns. The order is queried only when
     * both the access token and the sdk open id are non-empty; otherwise the pay is answered as
     * cancelled.
     */
    fun queryOrderStatus(activity: Activity, orderId: String?, callback: IChannelCallback<ChannelPayResult>, payResult: ChannelPayResult) {
        val gameSdkConfigService =
            ModuleManager.getService(IGameSdkConfigService::class.java)
        // A missing service falls back to "", which the check below treats like an empty value.
        val accessToken = gameSdkConfigService?.getAccessToken() ?: ""

        val accountService = ModuleManager.getService(IAccountService::class.java)
        val sdkOpenID = accountService?.getSdkOpenId(activity) ?: ""

        // If either value is empty, the server query is skipped. For example, a valid token with
        // no sdk open id still ends as cancelled.
        if (TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(sdkOpenID)) {
            logImp?.i(LOG_TAG_CLOUD, "queryOrderStatus errCode:990, step:1 access_token empty: " + accessToken.isEmpty() + ", open_id: " + sdkOpenID +
                " errMsg:")

            logImp?.i(LOG_TAG_CLOUD, "pay errCode:990, errMsg: pay fail:data is null")
            OSDKLogger.d(LOG_TAG_CLOUD, "current context is wrong, check log")
            // demo 强制退出
            if (appId == "1781") {
                // For this appId the process is killed after the toast, so callback is never
                // answered on this path.
                Toast.makeText(activity, "access_token或者sdk_open_id为空, demo 强行退出", Toast.LENGTH_LONG).show()
                Process.killProcess(Process.myPid()) // ktlint-disable
                exitProcess(0)
            }
            // Status -1 makes OrderQueryCallback answer as cancelled with PAY_CANCEL_CODE.
            OrderQueryCallback(payResult, callback).invoke(-1)
        } else {
            // orderId must be non-null here, since !! throws on null. The server's status goes
            // straight to OrderQueryCallback, where only 0 counts as success.
            OrderStatusQuery.queryOrderStatus(activity, orderId!!, accessToken, sdkOpenID) { OrderQueryCallback(payResult, callback).invoke(it) }
        }
    }

    private fun initOsdkConfigJson(app: Context) {
        try {
            android.util.Log.d(LOG_TAG_CLOUD, "initConfigJson")
            val assetManager = app.assets
            // Reads assets/gamelive_union/config.json, and use closes the reader. Any exception,
            // such as a missing asset or bad JSON, is printed and leaves osdkConfigJsonMap
            // unchanged.
            val inputStream = assetManager.open("gamelive_union/config.json")
            val bufferedReader = BufferedReader(InputStreamReader(inputStream))
            osdkConfigJsonMap = bufferedReader.use { Gson().fromJson(it, MutableMap::class.java) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun reportTokenResult(sandBox: Boolean?, accToken: String?, token: String?, openId: String?,
                                 errCode: Int?, errMsg: String?) {
        // Only non-null arguments become params, all stored as strings; empty strings are kept.
        // Example: (true, "a", null, "o", 0, "") gives is_sandbox "true", access_token "a", openId
        // "o", live_msg "" and live_result "0", with no token key.
        val params = HashMap<String, String>()
        sandBox?.let { params["is_sandbox"] = sandBox.toString() }
        accToken?.let { params["access_token"] = accToken }
        token?.let { params["token"] = token }
        openId?.let { params["openId"] = openId }
        errMsg?.let { params["live_msg"] = errMsg }
        errCode?.let { params["live_result"] = errCode.toString() }

        val commonService = ModuleManager.getService(IOSDKCommonService::class.java)
        commonService?.reportEvent("osdk_request_token", params)
    }

    private fun reportLoginCode(code: String?, risk: String?, cloud: Boolean?) {
        // Follows the same null-skipping rule: a null code leaves out game_code, and cloud true
        // gives is_cloud "true".
        val params = HashMap<String, String>()
        code?.let{ params["game_code"] = code }
        risk?.let{ params["game_risk"] = risk }
        cloud?.let{ params["is_cloud"] = cloud.toString() }
        val commonService = ModuleManager.getService(IOSDKCommonService::class.java)
        commonService?.reportEvent("osdk_login_code", params)
    }

    private fun reportOSDKLoginResult(errCode: Int?, errMsg: String?, sdkOpenId: String?, cloud: Boolean?) {
        val params = HashMap<String, String>()
        // errCode is stored as text under live_result, for example 0 becomes "0". A null sdkOpenId
        // leaves out the openId key.
        errCode?.let{ params["live_result"] = errCode.toString() }
        errMsg?.let{ params["live_msg"] = errMsg }
        sdkOpenId?.let{ params["openId"] = sdkOpenId }
        cloud?.let{ params["is_cloud"] = cloud.toString() }
        val commonService = ModuleManager.getService(IOSDKCommonService::class.java)
        commonService?.reportEvent("osdk_login_result", params)
    }

    override fun cloudAuthorize(activity: Activity?, scope: String?, callback: IAccountCallback<CloudAuthorizeResult>?) {
        moduleApiMonitor.onApiEnter("osdk:impl:douyin_cloudgame", "com.bytedance.ttgame.module.osdk.api.IOSDKCloudGameService", "com.bytedance.ttgame.module.osdk.impl.cloudgame.OsdkCloudGameServiceImpl", "cloudAuthorize", arrayOf("android.app.Activity", "java.lang.String", "com.bytedance.ttgame.rocketapi.account.IAccountCallback"), "void")
        // A missing IOSDKCommonService counts as not running in the cloud.
        val isCloud = ModuleManager.getService(IOSDKCommonService::class.java)?.isCloudRuntime() ?: false

        if (!isCloud) {
            if (callback != null) {
                val result = CloudAuthorizeResult()
                result.gsdkError = GSDKError(
                    -600999,
                    ModuleManager.getAppContext()?.resources?.getString(R.string.gsdk_osdk_not_cloud_game)
                )
                callback.onFailed(result)
            }
            // onApiExit is called again before the early return so that onApiEnter stays paired.
            moduleApiMonitor.onApiExit("osdk:impl:douyin_cloudgame", "com.bytedance.ttgame.module.osdk.api.IOSDKCloudGameService", "com.bytedance.ttgame.module.osdk.impl.cloudgame.OsdkCloudGameServiceImpl", "cloudAuthorize", arrayOf("android.app.Activity", "java.lang.String", "com.bytedance.ttgame.rocketapi.account.IAccountCallback"), "void")
            return
        }

        val cloudGameService = GBCommonSDK.getService(ICloudGameService::class.java)
        // A null scope is sent as "", and CloudAuthorizeCallback turns the reply into callback's
        // success or failure. With no service, callback is not answered.
        cloudGameService?.cloudAuthorize(scope ?: "", CloudAuthorizeCallback(callback), getPlatformKey(), null)
        moduleApiMonitor.onApiExit("osdk:impl:douyin_cloudgame", "com.bytedance.ttgame.module.osdk.api.IOSDKCloudGameService", "com.bytedance.ttgame.module.osdk.impl.cloudgame.OsdkCloudGameServiceImpl", "cloudAuthorize", arrayOf("android.app.Activity", "java.lang.String", "com.bytedance.ttgame.rocketapi.account.IAccountCallback"), "void")
    }

    /**
     * Shared by requestCloudGameToken; the message is null when no app context is available.
     */
    private fun notCloudError() = GSDKError(-600999, ModuleManager.getAppContext()?.resources?.getString(R.string.gsdk_osdk_not_cloud_game))

    /**
     * Reads aweme_platform_key from the channel config. A missing service, map or key gives "".
     */
    private fun getPlatformKey() : String{
        val mainInternalService = ModuleManager.getService(IMainInternalService::class.java)
        val map = mainInternalService?.getChannelConfig()
        return map?.get("aweme_platform_key")?.toString() ?: ""
    }
}
