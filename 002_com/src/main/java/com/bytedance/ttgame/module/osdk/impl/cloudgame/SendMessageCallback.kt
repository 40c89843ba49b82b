/*
 * Forwards the cloud-game send result to the caller's OSDKMessageCallback and then logs it. With a
 * null callback, only the log line is written.
 */
package com.bytedance.ttgame.module.osdk.impl.cloudgame

import com.bytedance.ttgame.module.osdk.api.IOSDKCloudGameService
import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.MessageCallback

class SendMessageCallback(private val callback: IOSDKCloudGameService.OSDKMessageCallback?) : MessageCallback {
    override fun onSuccess() {
        callback?.onSuccess()
        OsdkCloudGameServiceImpl.logImp?.i(OsdkCloudGameServiceImpl.LOG_PREF, "sendCloudGameMessage success")
    }

    override fun onFail(errCode: Int, errMsg: String?) {
        callback?.onFail(errCode, errMsg)
        OsdkCloudGameServiceImpl.logImp?.i(OsdkCloudGameServiceImpl.LOG_PREF, "sendCloudGameMessage errCode:$errCode, errMsg:$errMsg")
    }
}
