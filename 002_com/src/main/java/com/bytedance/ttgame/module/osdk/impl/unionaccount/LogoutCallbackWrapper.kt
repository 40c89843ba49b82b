/*
 * Logs every logout result, then passes the code and message on unchanged.
 */
package com.bytedance.ttgame.module.osdk.impl.unionaccount

import com.bytedance.ttgame.module.osdk.api.IOSDKCloudGameService
import com.bytedance.ttgame.tob.optional.union.api.account.ILogoutCallback

/**
 * Hands the Union SDK's logout result on to the game's callback.
 */
class LogoutCallbackWrapper(private val callBack: IOSDKCloudGameService.IOSDKLogoutCallBack?) : ILogoutCallback {
    override fun onResult(code: Int, message: String?) {
        OsdkCloudGameServiceImpl.getLogService()?.i(OsdkCloudGameServiceImpl.LOG_PREF, "logoutByGameAccount result code:$code, msg:$message")
        // With no game callback the result is only logged. The message may be null.
        callBack?.onResult(code, message)
    }
}
