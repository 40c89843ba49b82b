/*
 * Adapts the OSDK cloud-game account interface onto the union account service: login, logout and
 * risk-info requests are forwarded to the IUnionService obtained from GBCommonSDK. Each public
 * method is bracketed by onApiEnter and onApiExit calls on moduleApiMonitor with identical
 * descriptors. A login result is copied field by field into a LoginUserInfo, reported as an
 * "osdk_login_result" event and then handed to the caller's callback. The log and common services
 * are resolved once in the companion object and shared by every call.
 */
package com.bytedance.ttgame.module.osdk.impl.unionaccount

import android.app.Activity
import com.bytedance.ttgame.library.api_common.annotations.ServiceVariant
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.log.IGLogService
import com.bytedance.ttgame.module.apimonitor.ModuleApiMonitor
import com.bytedance.ttgame.module.osdk.api.IOSDKCloudGameService
import com.bytedance.ttgame.module.osdk.api.IOSDKCommonService
import com.bytedance.ttgame.tob.common.host.api.GBCommonSDK
import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.union.api.IUnionService
import com.bytedance.ttgame.tob.optional.union.api.account.GameLoginInfo
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult
import java.util.HashMap

@ServiceVariant(variant = "unionaccount")
class OsdkCloudGameServiceImpl : IOSDKCloudGameService {
    /**
     * Exposed as a plain Java field with no getter; one monitor instance serves all three API
     * methods.
     */
    @JvmField
    val moduleApiMonitor = ModuleApiMonitor()
    override fun loginByGameAccount(
        context: Activity?,
        gameUserId: String,
        genCodeDelegate: IOSDKCloudGameService.IOSDKGameLoginCodeGenDelegate?,
        callBack: IOSDKCloudGameService.IOSDKLoginCallBack?
    ) {
        // The enter and exit calls must carry the same module, interface, class, method,
        // parameter-type and return-type strings so the monitor can pair them.
        moduleApiMonitor.onApiEnter(
            "osdk:impl:unionaccount",
            "com.bytedance.ttgame.module.osdk.api.IOSDKCloudGameService",
            "com.bytedance.ttgame.module.osdk.impl.unionaccount.OsdkCloudGameServiceImpl",
            "loginByGameAccount", arrayOf(
                "android.app.Activity",
                "java.lang.String",
                "com.bytedance.ttgame.module.osdk.api.IOSDKCloudGameService\$IOSDKGameLoginCodeGenDelegate",
                "com.bytedance.ttgame.module.osdk.api.IOSDKCloudGameService\$IOSDKLoginCallBack"
            ), "void"
        )
        // If the common service was not registered, isCloudRuntime is logged as "null".
        logImp?.i(LOG_PREF, "loginByGameAccount gameUserId:$gameUserId, isCloudRuntime:${commonService?.isCloudRuntime()}")
        // When no IUnionService is available the whole call is skipped, so neither the delegate
        // nor callBack is ever invoked. The caller's code-gen delegate is wrapped together with
        // this instance.
        GBCommonSDK.getService(IUnionService::class.java)?.loginByGameAccount(
            context,
            GameLoginInfo(gameUserId),
            GenCodeDelegateWrapper(genCodeDelegate, this),
            object : IAccountCallback<UserInfoResult> {
                override fun onSuccess(result: UserInfoResult) {
                    handleSuccess(result)
                }

                override fun onFailed(failResult: UserInfoResult) {
                    handleFailure(failResult)
                }

                private fun handleSuccess(result: UserInfoResult) {
                    // Missing data falls back to fixed defaults: userId and ttUserId 0, age 0,
                    // ageType -1, identityType 0, userType 2, every flag false, and string fields
                    // null. For example, a result whose data is null yields a LoginUserInfo made
                    // only of these defaults and a null accessToken.
                    val userInfo = IOSDKCloudGameService.LoginUserInfo()
                    userInfo.accessToken = result.data?.token
                    userInfo.userId = result.data?.extraData?.userId?: 0L
                    userInfo.age = result.data?.extraData?.age?: 0
                    userInfo.ageType = result.data?.extraData?.ageType?: -1
                    userInfo.identityType = result.data?.extraData?.identityType?: 0
                    userInfo.userType = result.data?.extraData?.userType?: 2
                    userInfo.channel = result.data?.extraData?.channel
                    userInfo.channelId = result.data?.extraData?.channelId
                    userInfo.nickname = result.data?.extraData?.nickname
                    userInfo.avatarUrl = result.data?.extraData?.avatarUrl
                    userInfo.token = result.data?.extraData?.token
                    userInfo.isVerified = result.data?.extraData?.isVerified?: false
                    userInfo.isNewUser = result.data?.extraData?.isNewUser?: false
                    userInfo.isBound = result.data?.extraData?.isBound?: false
                    userInfo.hasPwd = result.data?.extraData?.isHasPwd?: false
                    userInfo.mobile = result.data?.extraData?.mobile
                    userInfo.ttUserId = result.data?.extraData?.ttUserId?: 0L
                    userInfo.isDeviceEntrance = result.data?.extraData?.isDeviceEntrance?: false
                    userInfo.anti_addiction_tips = result.data?.extraData?.anti_addiction_tips
                    userInfo.loginTime = result.data?.extraData?.loginTime?: 0L
                    // The open id comes from ICoreDataService through ServiceManager, not from the
                    // union result, and is null if that service is absent.
                    userInfo.sdkOpenId = ServiceManager.getService(ICoreDataService::class.java)?.getUserUniqueId()
                    getLogService()?.i(LOG_PREF, "loginByGameAccount onSuccess:${result.code}, msg:${result.message}, sdkOpenId：${userInfo.sdkOpenId}")
                    // The report is sent before the callback and always records result 0, an empty
                    // message and is_cloud false, whatever result.code holds.
                    reportOSDKLoginResult(0, "", userInfo.sdkOpenId, false)
                    // The callback receives the union result's own code and message alongside the
                    // built user info.
                    callBack?.onResult(result.code, result.message, userInfo)
                }

                private fun handleFailure(failResult: UserInfoResult) {
                    getLogService()?.i(LOG_PREF, "loginByGameAccount fail:${failResult.code}, msg:${failResult.message}")
                    // Failures report the real code and message with an empty open id.
                    reportOSDKLoginResult(failResult.code, failResult.message, "", false)
                    // A fresh default LoginUserInfo is passed so the callback never receives a
                    // null user object.
                    callBack?.onResult(failResult.code, failResult.message, IOSDKCloudGameService.LoginUserInfo())
                }
            })
        moduleApiMonitor.onApiExit(
            "osdk:impl:unionaccount",
            "com.bytedance.ttgame.module.osdk.api.IOSDKCloudGameService",
            "com.bytedance.ttgame.module.osdk.impl.unionaccount.OsdkCloudGameServiceImpl",
            "loginByGameAccount", arrayOf(
                "android.app.Activity",
                "java.lang.String",
                "com.bytedance.ttgame.module.osdk.api.IOSDKCloudGameService\$IOSDKGameLoginCodeGenDelegate",
                "com.bytedance.ttgame.module.osdk.api.IOSDKCloudGameService\$IOSDKLoginCallBack"
            ), "void"
        )
    }

    override fun logoutByGameAccount(
        context: Activity?,
        callBack: IOSDKCloudGameService.IOSDKLogoutCallBack?
    ) {
        moduleApiMonitor.onApiEnter(
            "osdk:impl:unionaccount",
            "com.bytedance.ttgame.module.osdk.api.IOSDKCloudGameService",
            "com.bytedance.ttgame.module.osdk.impl.unionaccount.OsdkCloudGameServiceImpl",
            "logoutByGameAccount", arrayOf(
                "android.app.Activity",
                "com.bytedance.ttgame.module.osdk.api.IOSDKCloudGameService\$IOSDKLogoutCallBack"
            ), "void"
        )
        logImp?.i(LOG_PREF, "logoutByGameAccount!")
        // The caller's callback is wrapped before being handed on; if IUnionService is missing,
        // callBack is never called.
        GBCommonSDK.getService(IUnionService::class.java)?.logoutByGameAccount(
            context,
            LogoutCallbackWrapper(callBack)
        )
        moduleApiMonitor.onApiExit(
            "osdk:impl:unionaccount",
            "com.bytedance.ttgame.module.osdk.api.IOSDKCloudGameService",
            "com.bytedance.ttgame.module.osdk.impl.unionaccount.OsdkCloudGameServiceImpl",
            "logoutByGameAccount", arrayOf(
                "android.app.Activity",
                "com.bytedance.ttgame.module.osdk.api.IOSDKCloudGameService\$IOSDKLogoutCallBack"
            ), "void"
        )
    }

    override fun getRiskControlInfo(): String? {
        moduleApiMonitor.onApiEnter(
            "osdk:impl:unionaccount",
            "com.bytedance.ttgame.module.osdk.api.IOSDKCloudGameService",
            "com.bytedance.ttgame.module.osdk.impl.unionaccount.OsdkCloudGameServiceImpl",
            "getRiskControlInfo", arrayOf(), "java.lang.String"
        )
        // Returns null when IUnionService is not available.
        val ret = GBCommonSDK.getService(IUnionService::class.java)?.getRiskControlInfo()
        moduleApiMonitor.onApiExit(
            "osdk:impl:unionaccount",
            "com.bytedance.ttgame.module.osdk.api.IOSDKCloudGameService",
            "com.bytedance.ttgame.module.osdk.impl.unionaccount.OsdkCloudGameServiceImpl",
            "getRiskControlInfo", arrayOf(), "java.lang.String"
        )
        return ret
    }

    /**
     * Adds only the non-null arguments to the event map, so a null code, risk or flag leaves its
     * key out entirely. For example code "abc", risk null and isCloudRuntime true give
     * {game_code=abc, is_cloud=true}.
     */
    internal fun reportLoginCode(code: String?, risk: String?, isCloudRuntime: Boolean?) {
        val jsonParams = HashMap<String,String>()
        code?.let { jsonParams.put("game_code", it) }
        risk?.let { jsonParams.put("game_risk", it) }
        isCloudRuntime?.let {  jsonParams.put("is_cloud", it.toString()) }
        // The common service is looked up again on each report rather than read from the companion
        // field.
        ModuleManager.getService(IOSDKCommonService::class.java)?.reportEvent("osdk_login_code", jsonParams)
    }

    /**
     * Like reportLoginCode, each null argument drops its key. With result 0, msg "" and openId
     * null the event carries live_result "0", live_msg "" and is_cloud only when a flag is given.
     */
    private fun reportOSDKLoginResult(result: Int?, msg: String?, openId: String?, isCloudRuntime: Boolean?) {
        val jsonParams = HashMap<String,String>()
        result?.let { jsonParams.put("live_result", it.toString()) }
        msg?.let { jsonParams.put("live_msg", it) }
        openId?.let {  jsonParams.put("openId", it) }
        isCloudRuntime?.let {  jsonParams.put("is_cloud", it.toString()) }
        ModuleManager.getService(IOSDKCommonService::class.java)?.reportEvent("osdk_login_result", jsonParams)
    }

    companion object {
        const val LOG_PREF = "[OSDK]"
        /**
         * Resolved once when the companion object is initialised; if the service is not registered
         * by then it stays null for the rest of the process.
         */
        private val logImp: IGLogService? = ModuleManager.getService(IGLogService::class.java)
        private val commonService: IOSDKCommonService? = ModuleManager.getService(IOSDKCommonService::class.java)
        /**
         * Give non-companion code read access to the cached services.
         */
        fun getLogService() = logImp
        fun getCommonService() = commonService
    }
}
