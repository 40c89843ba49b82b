/*
 * Receives the cloud-game pay result and copies its sdk code and message into payResult. Whatever
 * the code, it then hands over to OsdkCloudGameServiceImpl.queryOrderStatus, which settles the
 * final answer through OrderQueryCallback.
 */
package com.bytedance.ttgame.module.osdk.impl.cloudgame

import android.app.Activity
import com.bytedance.ttgame.channelapi.ChannelPayResult
import com.bytedance.ttgame.channelapi.IChannelCallback
import com.bytedance.ttgame.module.osdk.impl.cloudgame.OsdkCloudGameServiceImpl.Companion.LOG_TAG_CLOUD
import com.bytedance.ttgame.tob.optional.cloudgame.api.bean.CloudGamePayResult
import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.CloudGamePayCallback

class PayResultCallback(
    private val payResult: ChannelPayResult,
    private val impl: OsdkCloudGameServiceImpl,
    private val activity: Activity,
    private val callback: IChannelCallback<ChannelPayResult>
) : CloudGamePayCallback {
    override fun onResult(result: CloudGamePayResult) {
        if (result.getSdkCode() == 0) {
            OsdkCloudGameServiceImpl.logImp?.i(LOG_TAG_CLOUD,"成功支付回调："+result.toString())
        } else {
            OsdkCloudGameServiceImpl.logImp?.i(LOG_TAG_CLOUD,"失败支付回调->error："+result.toString())
        }
        // These values are overwritten whenever OrderQueryCallback answers, so the sdk code mainly
        // decides which log line is written.
        payResult.channelCode = result.getSdkCode()
        payResult.channelMsg = result.getSdkMessage()
        impl.queryOrderStatus(activity, payResult.orderId, callback, payResult)
    }
}
