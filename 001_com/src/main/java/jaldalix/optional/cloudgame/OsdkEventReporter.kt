/*
 * Builds analytics events for a cloud-game session's play time, login and payment steps, and
 * forwards them to the core data service. Each public log method fills a fresh JSONObject with its
 * own keys. Some also add result and fail fields through putResult. All then pass the object to
 * sendLog, which merges in the shared commonParams map before logging and sending it. That map
 * starts with account_type set to 1, and putCommonParam can add to it or change it. Most methods
 * wrap their work in runCatching, so a failure while building or sending is dropped instead of
 * reaching the caller.
 */
package jaldalix.optional.cloudgame

import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.cloudgame.api.bean.CloudGamePayInfo
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

internal object OsdkEventReporter {

    private const val TAG = "OsdkEvent"

    private const val playSessionEvent = "osdk_play_session"
    private const val loginRegisterEvent = "osdk_login_register"
    private const val loginRequestEvent = "osdk_login_request"
    private const val loginResultEvent = "osdk_login_result"
    private const val createProductRequestEvent = "osdk_create_product_request"
    private const val createProductResultEvent = "osdk_create_product_result"
    private const val payRequestEvent = "osdk_pay_request"
    private const val payResultEvent = "osdk_pay_result"

    private const val durationKey = "duration"
    private const val methodKey = "method"
    private const val isSuccessKey = "is_success"
    private const val failStepKey = "fail_step"
    private const val failStatusKey = "fail_status"
    private const val failMsgKey = "fail_msg"
    private const val productIdKey = "product_id"
    private const val productNameKey = "product_name"
    private const val totalAmountKey = "total_amount"
    private const val actuallyAmountKey = "actually_amount"
    private const val cpOrderIdKey = "cp_order_id"
    private const val orderIdKey = "order_id"
    private const val outOrderIdKey = "out_order_id"
    private const val schemeKey = "scheme"
    private const val payChannelKey = "pay_channel"
    private const val isPayAgainKey = "is_pay_again"
    private const val currencyKey = "currency"
    private const val currencyUnitKey = "currency_unit"
    private const val payPathMethodKey = "pay_path_method"
    private const val accountTypeKey = "account_type"

    private const val resultKey = "result"
    private const val successValue = "success"
    private const val failValue = "fail"
    private const val currencyCnyValue = "CNY"
    private const val payAgainFalseValue = "0"
    private const val zeroValue = "0"
    private const val yesValue = "yes"
    private const val noValue = "no"
    private const val defaultAccountType = 1

    // Params appended to every event sent through sendLog.
    private val commonParams = ConcurrentHashMap<String, Any>()

    /**
     * Seeds account_type with 1. Events carry this value until putCommonParam stores a different
     * one under the same key.
     */
    init {
        commonParams[accountTypeKey] = defaultAccountType
    }

    /**
     * Each later sendLog call reads this map, so a key set here shows up on every event sent
     * afterwards. Setting the same key again replaces the old value. The ConcurrentHashMap lets
     * callers on different threads write while sendLog iterates.
     */
    fun putCommonParam(key: String, value: Any) {
        commonParams[key] = value
    }

    /**
     * Only duration is set, plus the common params added in sendLog.
     */
    fun logPlaySession(duration: Int) {
        runCatching {
            val params = JSONObject()
            params.put(durationKey, duration)
            sendLog(playSessionEvent, params)
        }
    }

    /**
     * Reports the outcome twice, in two forms: result is success/fail from putResult, and
     * is_success is yes/no.
     */
    fun logLoginRegister(
        success: Boolean,
        failStatus: Int,
        failMsg: String,
        registerMethod: String
    ) {
        runCatching {
            val params = JSONObject()
            putResult(params, success, failStatus, failMsg)
            params.put(methodKey, registerMethod)
            params.put(isSuccessKey, if (success) yesValue else noValue)
            sendLog(loginRegisterEvent, params)
        }
    }

    /**
     * Sends an empty payload, so the event holds only the common params.
     */
    fun logLoginRequest() {
        runCatching {
            val params = JSONObject()
            sendLog(loginRequestEvent, params)
        }
    }

    /**
     * The fail_* fields are written even when success is true. The caller decides what they hold
     * in that case.
     */
    fun logLoginResult(success: Boolean, failStatus: Int, failMsg: String, failStep: String) {
        runCatching {
            val params = JSONObject()
            putResult(params, success, failStatus, failMsg)
            params.put(failStepKey, failStep)
            sendLog(loginResultEvent, params)
        }
    }

    /**
     * A null productId, productName or cpOrderId is written as an empty string, so each key is
     * always present. amountInCent goes to total_amount unchanged, for example 600 stays 600.
     */
    fun logCreateProductRequest(payInfo: CloudGamePayInfo) {
        runCatching {
            val params = JSONObject()
            params.put(productIdKey, payInfo.productId ?: "")
            params.put(productNameKey, payInfo.productName ?: "")
            params.put(totalAmountKey, payInfo.amountInCent)
            params.put(cpOrderIdKey, payInfo.cpOrderId ?: "")
            sendLog(createProductRequestEvent, params)
        }
    }

    fun logCreateProductResult(
        payInfo: CloudGamePayInfo,
        orderId: String,
        outOrderId: String,
        scheme: String,
        success: Boolean,
        failStatus: Int,
        failMsg: String
    ) {
        // Here the params are built before runCatching, so only the sendLog step is guarded in
        // this method.
        val params = JSONObject()
        params.put(productIdKey, payInfo.productId ?: "")
        params.put(productNameKey, payInfo.productName ?: "")
        params.put(totalAmountKey, payInfo.amountInCent)
        params.put(cpOrderIdKey, payInfo.cpOrderId ?: "")
        params.put(orderIdKey, orderId)
        params.put(outOrderIdKey, outOrderId)
        params.put(schemeKey, scheme)
        putResult(params, success, failStatus, failMsg)
        runCatching {
            sendLog(createProductResultEvent, params)
        }
    }

    fun logPayRequest(
        payInfo: CloudGamePayInfo,
        orderId: String,
        outOrderId: String,
        scheme: String,
        payPathMethod: String
    ) {
        runCatching {
            val params = JSONObject()
            params.put(productIdKey, payInfo.productId ?: "")
            params.put(productNameKey, payInfo.productName ?: "")
            params.put(totalAmountKey, payInfo.amountInCent)
            params.put(cpOrderIdKey, payInfo.cpOrderId ?: "")
            params.put(orderIdKey, orderId)
            params.put(outOrderIdKey, outOrderId)
            params.put(schemeKey, scheme)
            // is_pay_again, currency and currency_unit are fixed at "0", CNY and "0" whatever
            // payInfo contains.
            params.put(isPayAgainKey, payAgainFalseValue)
            params.put(currencyKey, currencyCnyValue)
            params.put(currencyUnitKey, zeroValue)
            params.put(payPathMethodKey, payPathMethod)
            sendLog(payRequestEvent, params)
        }
    }

    fun logPayResult(
        payInfo: CloudGamePayInfo,
        orderId: String,
        outOrderId: String,
        scheme: String,
        success: Boolean,
        failStatus: Int,
        failMsg: String,
        payPathMethod: String
    ) {
        runCatching {
            val params = JSONObject()
            params.put(productIdKey, payInfo.productId ?: "")
            params.put(productNameKey, payInfo.productName ?: "")
            params.put(totalAmountKey, payInfo.amountInCent)
            // actually_amount repeats amountInCent. A payInfo of 600 cents reports 600 in both
            // total_amount and actually_amount.
            params.put(actuallyAmountKey, payInfo.amountInCent)
            params.put(cpOrderIdKey, payInfo.cpOrderId ?: "")
            params.put(orderIdKey, orderId)
            params.put(outOrderIdKey, outOrderId)
            params.put(schemeKey, scheme)
            // pay_channel is always sent as an empty string.
            params.put(payChannelKey, "")
            params.put(isPayAgainKey, payAgainFalseValue)
            params.put(currencyKey, currencyCnyValue)
            params.put(currencyUnitKey, zeroValue)
            params.put(payPathMethodKey, payPathMethod)
            putResult(params, success, failStatus, failMsg)
            sendLog(payResultEvent, params)
        }
    }

    /**
     * Always writes all three keys. For example, success=true, failStatus=0, failMsg="" gives
     * result=success, fail_status=0, fail_msg="". Its own runCatching means an error here does not
     * stop the caller from going on to sendLog.
     */
    private fun putResult(
        params: JSONObject,
        success: Boolean,
        failStatus: Int,
        failMsg: String
    ) {
        runCatching {
            params.put(resultKey, if (success) successValue else failValue)
            params.put(failStatusKey, failStatus)
            params.put(failMsgKey, failMsg)
        }
    }

    /**
     * Each common param is put inside its own runCatching, so one failing entry does not block the
     * rest. The common params are written last, so they overwrite any event key with the same
     * name. For example, a common "scheme" would replace the scheme from logPayRequest. sendLog
     * has no guard of its own and relies on its callers' runCatching.
     */
    private fun sendLog(event: String, jsonObject: JSONObject) {
        commonParams.forEach {
            runCatching {
                jsonObject.put(it.key, it.value)
            }
        }
        Logger.i(TAG, "event = $event, params = $jsonObject")
        // The service is looked up again on every call rather than cached.
        ServiceManager.getService(ICoreDataService::class.java).sendLog(event, jsonObject)
    }
}
