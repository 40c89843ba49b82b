/*
 * Turns the cloud-game service's authorization reply into a CloudAuthorizeResult for the account
 * callback, then reports the outcome through CloudAuthReporter. A reply with a non-empty authCode
 * counts as success and carries that code. An empty or null authCode, or an onFail from the
 * service, is answered through onFailed with a GSDKError. callback may be null; in that case only
 * the logging and the report happen.
 */
package com.bytedance.ttgame.module.osdk.impl.cloudgame

import android.text.TextUtils
import com.bytedance.ttgame.base.GSDKError
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.module.account.api.IAccountErrorHandleService
import com.bytedance.ttgame.module.osdk.api.pojo.CloudAuthorizeResult
import com.bytedance.ttgame.rocketapi.account.IAccountCallback
import com.bytedance.ttgame.tob.optional.cloudgame.api.bean.CloudGameAuthResponse
import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.CloudGameCallback
import gsdk.impl.osdk.douyin_cloudgame.CloudAuthReporter

class CloudAuthorizeCallback(private val callback: IAccountCallback<CloudAuthorizeResult>?) : CloudGameCallback<CloudGameAuthResponse> {
    override fun onSuccess(result: CloudGameAuthResponse) {
        // A null result throws NullPointerException.
        handleAuthResponse(result)
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so both take the failure branch. That branch
     * uses the localized login-failure text, which is null when no app context is available.
     */
    fun handleAuthResponse(response: CloudGameAuthResponse) {
        if (!TextUtils.isEmpty(response.authCode)) {
            OsdkCloudGameServiceImpl.logImp?.d(OsdkCloudGameServiceImpl.LOG_PREF, "cloudAuthorize onSuccess")

            if (callback != null) {
                val authorizeResult = CloudAuthorizeResult()
                authorizeResult.gsdkError = GSDKError(0, "success")
                authorizeResult.authCode = response.authCode
                callback.onSuccess(authorizeResult)
            }

            CloudAuthReporter.reportSuccess()
        } else {
            OsdkCloudGameServiceImpl.logImp?.d(OsdkCloudGameServiceImpl.LOG_PREF, "cloudAuthorize onSuccess authCode is null")

            val gsdkError = GSDKError(-600999, ModuleManager.getAppContext()?.resources?.getString(R.string.gsdk_osdk_login_fail))

            if (callback != null) {
                val authorizeResult = CloudAuthorizeResult()
                authorizeResult.gsdkError = gsdkError
                callback.onFailed(authorizeResult)
            }

            CloudAuthReporter.reportFailure(gsdkError)
        }
    }

    override fun onFail(errCode: Int, errMsg: String) {
        OsdkCloudGameServiceImpl.logImp?.d(OsdkCloudGameServiceImpl.LOG_PREF, "cloudAuthorize onFail errCode:$errCode, errorMsg:$errMsg")

        // gsdkError is null when IAccountErrorHandleService is not registered. That null is then
        // passed into both the result and the failure report.
        val errorHandleService = ModuleManager.getService(IAccountErrorHandleService::class.java)
        val gsdkError = errorHandleService?.convertOSDKError(errCode, errMsg)
        if (callback != null) {
            val authorizeResult = CloudAuthorizeResult()
            authorizeResult.gsdkError = gsdkError
            callback.onFailed(authorizeResult)
        }

        CloudAuthReporter.reportFailure(gsdkError)
    }
}
