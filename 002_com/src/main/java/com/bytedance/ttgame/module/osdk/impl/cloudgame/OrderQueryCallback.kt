/*
 * Turns an order-status code into the final pay answer. Status 0 sets channelCode to 0 with a
 * success message and calls onResult(0, …). Any other status, including the -1 that callers pass
 * to force this path, sets channelCode to PAY_CANCEL_CODE with a cancel message and calls
 * onResult(1, …). Both branches overwrite channelCode and channelMsg, so values set earlier on
 * payResult do not survive.
 */
package com.bytedance.ttgame.module.osdk.impl.cloudgame

import com.bytedance.ttgame.channelapi.ChannelPayResult
import com.bytedance.ttgame.channelapi.IChannelCallback
import com.bytedance.ttgame.module.osdk.api.utils.OSDKLogger
import com.bytedance.ttgame.module.osdk.impl.cloudgame.OsdkCloudGameServiceImpl.Companion.LOG_TAG_CLOUD
import com.bytedance.ttgame.module.osdk.impl.cloudgame.OsdkCloudGameServiceImpl.Companion.PAY_CANCEL_CODE

class OrderQueryCallback(
    private val payResult: ChannelPayResult,
    private val callback: IChannelCallback<ChannelPayResult>
) : Function1<Int, Unit> {
    /**
     * Lets an instance act as an (Int) -> Unit function; callers also call invoke(-1) directly.
     */
    override fun invoke(status: Int) {
        handleQueryResult(status)
    }

    private fun handleQueryResult(status: Int) {
        OSDKLogger.d(LOG_TAG_CLOUD, "query order returns: " + status)
        if (status == 0) {
            OSDKLogger.d(LOG_TAG_CLOUD, "query succ ")
            OsdkCloudGameServiceImpl.logImp?.i(LOG_TAG_CLOUD, "misc errCode:0, step:1 succ to send product")
            OsdkCloudGameServiceImpl.logImp?.i(LOG_TAG_CLOUD, "pay errCode:0 succ to send product")
            payResult.channelMsg = "购买成功"
            payResult.channelCode = 0
            callback.onResult(0, payResult)
        } else {
            OsdkCloudGameServiceImpl.logImp?.i(LOG_TAG_CLOUD, "misc errCode:991, step:1 fail to send product")
            OsdkCloudGameServiceImpl.logImp?.i(LOG_TAG_CLOUD, "pay_fail errCode:-1 fail to send product")
            payResult.channelCode = PAY_CANCEL_CODE
            payResult.channelMsg = "支付取消"
            callback.onResult(1, payResult)
        }
    }
}
