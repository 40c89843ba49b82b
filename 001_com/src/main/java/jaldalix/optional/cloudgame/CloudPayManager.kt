/*
 * Drives one cloud pay from request to answer. pay checks login, reports stages and posts a
 * create-order form on the cloud domain; the LiveData result is observed on the main thread and
 * handed to onOrderCreated. A created order is stored in payingOrders and sent to the cloud client
 * as a JSON message. Its outcome arrives later through PayResultListener or, if the send fails,
 * through PaySendCallback. Both paths remove the order from the map before calling finish, so each
 * caller is answered at most once. init must run before pay, or client results are never heard.
 */
package jaldalix.optional.cloudgame

import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofitService
import com.bytedance.ttgame.tob.common.host.framework.network.settings.NetworkSettingsConfig
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.cloudgame.api.bean.CloudGamePayInfo
import com.bytedance.ttgame.tob.optional.cloudgame.api.bean.CloudGamePayResult
import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.CloudGamePayCallback
import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.MessageCallback
import com.bytedance.ttgame.tob.optional.cloudgame.impl.pay.net.PayNetApi
import jaldalix.android.arch.lifecycle.LiveData
import jaldalix.android.arch.lifecycle.Observer
import jaldalix.optional.cloudgame.PayUtil.PayResultCode
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

/**
 * 云游戏支付：登录校验，创建订单，把订单通过消息通道交给云端客户端支付，客户端的支付结果转换成 UnionSDK 结果码回调。
 */
object CloudPayManager {
    private const val TAG = "CloudPayManager"
    /**
     * Action value of the outgoing pay message; PayResultListener accepts only messages whose
     * action equals ACTION_PAY_RESULT.
     */
    private const val ACTION_PAY = "cloud_pay"
    private const val ACTION_PAY_RESULT = "cloud_pay_result"
    private const val PAY_PATH = CloudEventImpl.NEW_PATH

    /** Orders handed to the cloud client and waiting for its pay result, by order id. */
    private val payingOrders = ConcurrentHashMap<String, CloudGamePayOrder>()

    /**
     * Without this registration, PayResultListener never sees client results, and successfully
     * sent orders stay in payingOrders with no answer.
     */
    fun init() {
        CustomMessageManager.addListener(PayResultListener)
    }

    fun pay(info: CloudGamePayInfo, callback: CloudGamePayCallback) {
        Logger.i(TAG, "pay cpOrderId = ${info.cpOrderId}")
        CgMonitor.instance.reportPayStage(CgMonitor.STAGE_START_PAY, true)
        // When the user is not logged in, the caller is answered at once with the no-login code
        // mapped for UnionSDK, and no order is created.
        if (!CloudGameLoginManager.isLogin()) {
            val noLogin = PayResultCode.ERROR_USER_NO_LOGIN
            CgMonitor.instance.reportPayStage(CgMonitor.STAGE_PRE_PAY, false, noLogin.description)
            callback.onResult(CloudGamePayResult(PayUtil.toUnionSdkCode(noLogin.code), noLogin.description))
            return
        }
        CgMonitor.instance.reportPayStage(CgMonitor.STAGE_PRE_PAY, true)
        CloudEventImpl.onCreateProductRequest(info)
        CloudGameReporter.reportCreateOrderRequest(PAY_PATH, info.cpOrderId ?: "", "", "")
        // Form fields of the create-order request. The amount and the product number are sent as
        // decimal strings, and null fields of info are put in as null.
        val form = hashMapOf<String?, String?>(
            "app_id" to ServiceManager.getService(ICoreDataService::class.java).config.appId,
            "cp_order_id" to info.cpOrderId,
            "amount_in_cent" to info.amountInCent.toString(),
            "product_id" to info.productId,
            "product_name" to info.productName,
            "product_desc" to info.productDesc,
            "product_type" to info.productType,
            "product_number" to info.productNumber.toString(),
            "sdk_param" to info.sdkParam
        )
        // createOrder returns LiveData that is observed with observeForever on the main thread.
        // The observer detaches itself on the first value it gets.
        val data = ServiceManager.getService(IRetrofitService::class.java)
            .getRetrofit(NetworkSettingsConfig.getInstance().cloudDomain)
            .create(PayNetApi::class.java)
            .createOrder(form)
        runOnMainThread { data?.observeForever(CreateOrderObserver(data, info, callback)) }
    }

    private fun onOrderCreated(info: CloudGamePayInfo, callback: CloudGamePayCallback, response: ApiResponse<CreateOrderResponse?>?) {
        val body = response?.body
        val order = body?.data
        val cpOrderId = info.cpOrderId ?: ""
        if (response == null || !response.isSuccessful || body == null || !body.isSuccess || order == null) {
            // A server refusal keeps its message; a failed request is a network error.
            val result = if (body == null) PayResultCode.ERROR_NETWORK else PayResultCode.ERROR_REQUEST_PARAMETER
            val msg = body?.message ?: response?.errorMessage ?: result.description
            // code and msg prefer the server body, then the HTTP response, then the fallback. For
            // example, no body with HTTP 500 gives 500 and the response's error message. These
            // values only feed the logs and reports; the caller always gets result.code, mapped
            // through toUnionSdkCode, together with msg.
            val code = body?.code ?: response?.httpStatusCode ?: result.code
            Logger.w(TAG, "createOrder failed $code $msg")
            CloudEventImpl.onCreateProductResult(info, "", "", "", false, code, msg)
            CloudGameReporter.reportCreateOrderResult(PAY_PATH, cpOrderId, "", "", code, msg)
            CgMonitor.instance.reportPayStage(CgMonitor.STAGE_CREATE_ORDER, false, msg)
            callback.onResult(CloudGamePayResult(PayUtil.toUnionSdkCode(result.code), msg))
            return
        }
        CloudEventImpl.onCreateProductResult(info, order.orderId, order.outOrderId, order.scheme, true, 0, "")
        CloudGameReporter.reportCreateOrderResult(PAY_PATH, cpOrderId, order.orderId, order.outOrderId)
        CgMonitor.instance.reportPayStage(CgMonitor.STAGE_CREATE_ORDER, true)

        // The order is stored before the message is sent, so a fast result or a send failure
        // always finds it in payingOrders.
        val payOrder = CloudGamePayOrder(order.orderId, order.outOrderId, order.scheme, info, callback, PAY_PATH)
        payingOrders[payOrder.orderId] = payOrder
        // The client's reply must echo this order_id for PayResultListener to match it to the
        // stored order.
        val message = JSONObject().apply {
            put("action", ACTION_PAY)
            put("order_id", payOrder.orderId)
            put("scheme", payOrder.scheme)
            put("cp_order_id", cpOrderId)
        }.toString()
        CloudEventImpl.onPayRequest(info, payOrder.orderId, payOrder.outOrderId, payOrder.scheme, PAY_PATH)
        CloudGameReporter.reportPayRequest(PAY_PATH, cpOrderId, payOrder.orderId, payOrder.outOrderId)
        // The returned message id is used only for the report that follows.
        val messageId = CustomMessageManager.sendRawMessage(message, PaySendCallback(payOrder.orderId))
        CloudGameReporter.reportSendMessagePay(PAY_PATH, cpOrderId, payOrder.orderId, payOrder.outOrderId, message, messageId)
    }

    /** Answers the order's caller once: the client's pay result code mapped to the UnionSDK code. */
    private fun finish(payOrder: CloudGamePayOrder, code: Int, msg: String) {
        val info = payOrder.payInfo
        val cpOrderId = info.cpOrderId ?: ""
        Logger.i(TAG, "pay result orderId = ${payOrder.orderId} code = $code msg = $msg")
        CloudGameReporter.reportPayResult(payOrder.payPathMethod, cpOrderId, payOrder.orderId, payOrder.outOrderId, code, msg)
        // Success means exact equality with PayResultCode.SUCCESS.code. Any other value, including
        // the -1 given for a missing code, is reported as a failure.
        CgMonitor.instance.reportPayStage(CgMonitor.STAGE_RECEIVE_PAY_RESULT, code == PayResultCode.SUCCESS.code, msg)
        CloudEventImpl.onPayResult(info, payOrder.orderId, payOrder.outOrderId, payOrder.scheme,
            code == PayResultCode.SUCCESS.code, code, msg, payOrder.payPathMethod)
        // The raw client code goes to the reports unchanged but reaches the game only through
        // toUnionSdkCode.
        payOrder.getCallback().onResult(CloudGamePayResult(PayUtil.toUnionSdkCode(code), msg))
    }

    /**
     * Observer for one create-order response. It removes itself before handling, so a later value
     * of the same LiveData cannot answer the caller a second time.
     */
    private class CreateOrderObserver(
        private val data: LiveData<ApiResponse<CreateOrderResponse?>?>,
        private val info: CloudGamePayInfo,
        private val callback: CloudGamePayCallback
    ) : Observer<ApiResponse<CreateOrderResponse?>?> {
        override fun onChanged(t: ApiResponse<CreateOrderResponse?>?) {
            data.removeObserver(this)
            onOrderCreated(info, callback, t)
        }
    }

    /** A pay request that never reached the cloud client gets no result from it: it ends here. */
    private class PaySendCallback(private val orderId: String) : MessageCallback {
        override fun onSuccess() {
            Logger.i(TAG, "pay message sent, orderId = $orderId")
        }

        /**
         * remove returns null when the result listener has already claimed the order, so a late
         * send failure never produces a second answer.
         */
        override fun onFail(code: Int, errorMsg: String?) {
            payingOrders.remove(orderId)?.let {
                finish(it, PayResultCode.ERROR_NETWORK.code, errorMsg ?: PayResultCode.ERROR_NETWORK.description)
            }
        }
    }

    /** The cloud client's pay results: {"action":"cloud_pay_result","order_id","code","message"}. */
    private object PayResultListener : CustomMessageManager.CustomMessageListener {
        override fun onReceive(message: String?, messageId: String?) {
            // Null or unparseable text becomes null through runCatching and is ignored, as are
            // messages with any other action.
            val json = runCatching { JSONObject(message ?: "") }.getOrNull() ?: return
            if (json.optString("action") != ACTION_PAY_RESULT) return
            // remove both matches and claims the order. Unknown ids, and repeats of a result
            // already handled, stop here.
            val payOrder = payingOrders.remove(json.optString("order_id")) ?: return
            // A missing or non-numeric code becomes -1, which finish treats as a failure.
            val code = json.optInt("code", -1)
            val msg = json.optString("message")
            CloudGameReporter.reportReceiveMessagePay(payOrder.payPathMethod, payOrder.payInfo.cpOrderId ?: "",
                payOrder.orderId, payOrder.outOrderId, message ?: "", messageId ?: "", code, msg)
            finish(payOrder, code, msg)
        }
    }
}
