/*
 * Starts real-name verification for the first account in the local history. It picks a server base
 * URL for the environment and reads the operation type from cloud settings. It then builds a
 * string parameter map from the account, shared preferences, the cache and app info, and passes it
 * to TwiceVerifyManager.startVerify along with callback. Outcomes come back through
 * onDynamicCompleted, which reports to RealNameMonitor. The exception and failure paths send an
 * error to callback, as does the early exit when the history is empty.
 */
package com.bytedance.ttgame.module.compliance.impl.realname

import android.app.Activity
import com.bytedance.ttgame.base.GSDKError
import com.bytedance.ttgame.framework.module.util.SpUtil
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IGameSdkConfigService
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.main.internal.cache.ICacheService
import com.bytedance.ttgame.module.cloud.api.ICloudService
import com.bytedance.ttgame.module.compliance.api.realname.RealNameManager
import com.bytedance.ttgame.module.compliance.api.realname.callback.IRealNameCallback
import com.bytedance.ttgame.module.database.api.IDatabaseService
import com.bytedance.ttgame.module.database.api.UserInfoData
import com.bytedance.ttgame.module.dynamic.api.DynamicResult
import com.bytedance.ttgame.module.dynamic.api.IDynamicListener
import com.bytedance.ttgame.rocketapi.RocketCn
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants
import com.bytedance.ttgame.sdk.module.skin.constants.SkinConfig
import com.bytedance.ttgame.tob.common.host.framework.util.AppInfoUtil
import com.ss.android.cert.manager.constants.e
import gsdk.impl.compliance.realname.RealNameLogger
import gsdk.impl.compliance.realname.RealNameMonitor
import gsdk.impl.compliance.realname.TwiceVerifyManager
import kotlinx.coroutines.CoroutineScope

class VerifyTask(private val activity: Activity, private val requestCode: Int, private val callback: IRealNameCallback, private val service: RealNameService){


    suspend fun runCoroutine(verifyScope: CoroutineScope) {

        // BOE is checked before sandbox, so it wins when both are enabled; each !! throws
        // NullPointerException if IMainInternalService is not registered.
        val currentNameUrl: String = if (RocketCn.getInstance().isBOEEnable(activity)) {
            e.a("http://")
            e.b(e.a() + ".boe-gateway.example")
            ModuleManager.getService(IMainInternalService::class.java)!!.getUrl("gsdk_server_url_boe")
        } else if (RocketCn.getInstance().isSandboxEnable(activity)) {
            ModuleManager.getService(IMainInternalService::class.java)!!.getUrl("gsdk_server_url_sandbox")
        } else {
            ChannelConstants.GSDK_SERVER_URL
        }

        // 10: verify，11: verify_v2
        var operationType = "verify"
        // A missing setting, or any value other than 10 or 11, keeps "verify" and is only logged.
        val identityVerifyOption = ModuleManager.getService(ICloudService::class.java)!!.fetchValue("identity_verify_type") as? Int

        // as? Int yields null for a non-Int setting, such as the string "11", so that value also
        // falls to else and keeps "verify".
        when (identityVerifyOption) {
            10 -> {
                operationType = "verify"
            }
            11 -> {
                operationType = "verify_v2"
            }
            else -> {
                RealNameLogger.e("{gsdk_realname}", "identity_verify_type: The values obtained from Settings are unexpected")
            }
        }
        // These !! lookups throw before any callback is invoked if the service is missing.
        val databaseService = ModuleManager.getService(IDatabaseService::class.java)!!
        val userInfoList = databaseService.getUserInfoDao().getHistoryAccountByThread()

        // A null or empty history, or a null latest entry, stops here with -105999, which is reported and passed to
        // callback, so verification never starts.
        if (userInfoList.isNullOrEmpty() || userInfoList[0] == null) {
            RealNameLogger.e("{gsdk_realname}", "verify get userInfoList from Dao is empty.")
            RealNameMonitor.reportVerifyError(-105999, "UserInfoList from Dao is empty.", requestCode, false)
            callback.onResult(GSDKError(-105999, "UserInfoList from Dao is empty."))
            return
        }

        // Index 0 is non-null here because of the check above.
        val userInfoData: UserInfoData = userInfoList[0]
        val params = hashMapOf<String, String>()
        params["operationType"] = operationType
        // RealNameManager.needParent is global state, read once when the map is built: "4" when
        // set, otherwise "1".
        params["verify_status"] = if (RealNameManager.needParent) {
            "4"
        } else {
            "1"
        }

        // The same service flag is read again in onDynamicCompleted for reportVerifyUrl.
        params["serviceType"] = if (service.isNeedServiceMouth) {
            "1"
        } else {
            "0"
        }

        params["hide_nav_bar"] = "1"
        params["hide_title_bar"] = "1"

        params["token"] = userInfoData.token

        // 统一主题
        params["theme"] = if ("red" == SkinConfig.color) {
            "red"
        } else {
            "purple"
        }

        // 二次认证添加对应地域参数
        params["country"] = SpUtil.getSharedPreferences("location_country", activity)
        // Whatever SpUtil returns for an unset key is sent as is.
        params["city"] = SpUtil.getSharedPreferences("location_city", activity)
        params["province"] = SpUtil.getSharedPreferences("location_province", activity)
        // The default is a single space when no IP is cached; the second !! throws if getString
        // returns null.
        params["client_ip"] = ModuleManager.getService(ICacheService::class.java)!!.getString("gsdk_cache_repo", "client_ip", " ")!!

        params["real_packge_name"] = activity.packageName
        params["environment"] = service.environment

        // The map holds only strings, so the numeric version code is converted here.
        params["version_code"] = AppInfoUtil.getAppVersionCode(activity.applicationContext).toString()
        params["app_version_minor"] = AppInfoUtil.getAppVersionName(activity.applicationContext)
        params["login_way"] = ModuleManager.getService(IGameSdkConfigService::class.java)!!.loginWay
        params["ban_odin"] = "1"
        // Any other stored value, including none, sends "cp".
        params["enter_type"] = if ("user_center" == SpUtil.getSharedPreferences("enter_type", activity)) {
            "user_center"
        } else {
            "cp"
        }

        params["login_id"] = ModuleManager.getService(IGameSdkConfigService::class.java)!!.loginId

        // Only onDynamicCompleted acts; the start, success and error events are ignored by this
        // listener.
        TwiceVerifyManager.startVerify(activity, params, callback, object : IDynamicListener {

            override fun onDynamicStart(dynamicApiName: String?) {}
            override fun onDynamicSuccess(fetchType: Int, latency: Long) {}
            override fun onDynamicError(fetchType: Int, error: Throwable) {}
            override fun onDynamicCompleted(message: DynamicResult) {
                val dynamicApiUrl = message.url
                // The URL is reported before branching, so it is recorded for every outcome.
                RealNameMonitor.reportVerifyUrl(dynamicApiUrl, requestCode, service.isNeedServiceMouth)
                when (val twiceVerifyResult: TwiceVerifyManager.VerifyResult = message.getTypedResult()) {
                    is TwiceVerifyManager.VerifyResult.SUCCESS -> {
                        val jsonObject = message.jsonObject
                        // "status" is added before the JSON is stored on the result, so the stored
                        // data includes it; a null jsonObject skips this and stores null.
                        jsonObject?.addProperty("status", twiceVerifyResult.status)
                        twiceVerifyResult.data = jsonObject
                        val serviceMouthData = ServiceMouthData()
                        // A missing "data" member leaves serviceMouthData.data null. Gson's
                        // getAsJsonObject throws if the member exists but is not an object.
                        val dataJson = jsonObject?.getAsJsonObject("data")
                        serviceMouthData.data = dataJson?.getAsJsonObject("service_mouth_common_data")
                        // The numeric result code is kept as a string in ServiceMouthData.
                        serviceMouthData.code = twiceVerifyResult.resultCode.toString()
                        // parseServiceMouthFlag reads the whole response JSON, not just the
                        // extracted data object.
                        RealNameMonitor.reportVerifySuccess(serviceMouthData, twiceVerifyResult.resultCode, RealNameMonitor.parseServiceMouthFlag(jsonObject))
                        // This branch reports and logs but does not call callback.onResult itself.
                        RealNameLogger.d("{gsdk_realname}", callback.toString())
                    }
                    is TwiceVerifyManager.VerifyResult.EXCEPTION -> {
                        RealNameLogger.e("{gsdk_realname}", "verify EXCEPTION")
                        twiceVerifyResult.exception?.printStackTrace()
                        // A null exception is replaced, so the GSDKError below always carries a
                        // non-null exception.
                        val exception = twiceVerifyResult.exception?: Exception("twiceVerifyResult exception is null")
                        callback.onResult(GSDKError(ERROR_CODE_HTTP_PASSPORT_STATUS_COMMON, exception = exception))
                    }
                    is TwiceVerifyManager.VerifyResult.FAILED -> {
                        RealNameLogger.e("{gsdk_realname}", "verify FAILED")
                        val jsonObject = message.jsonObject
                        // The failure is reported with its code and stringified data before the
                        // code is turned into the error for callback.
                        RealNameMonitor.reportVerifyError(twiceVerifyResult.code, twiceVerifyResult.data.toString(), requestCode, RealNameMonitor.parseServiceMouthFlag(jsonObject))
                        // getErrorByCode builds the error from the server's failure code and
                        // requestCode; the other arguments are fixed for this path.
                        callback.onResult(
                            RealNameExtensionManager.getErrorByCode(
                                activity,
                                twiceVerifyResult.code, "verify FAILED", null, true, requestCode, false
                            )
                        )
                    }
                }
            }
        })
    }
}
