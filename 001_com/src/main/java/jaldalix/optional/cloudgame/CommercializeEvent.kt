/*
 * Reports cloud-game commercialization events (register, login, product creation, checkout,
 * payment start and payment result) by passing two matching lambdas to
 * CloudEventImpl.callWithFallback. One lambda targets the host's IAppLogService and the other
 * targets the AppLog SDK through AppLog or GameReportHelper. Events with custom parameters build a
 * JSONObject once before that call, so whichever branch runs sends the same object. Null product
 * fields from CloudGamePayInfo become empty strings, and the currency is fixed to CNY.
 */
package jaldalix.optional.cloudgame

import com.bytedance.applog.AppLog
import com.bytedance.applog.game.GameReportHelper
import com.bytedance.ttgame.tob.common.host.base.api.applog.IAppLogService
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.cloudgame.api.bean.CloudGamePayInfo
import org.json.JSONObject

/**
 * 云游戏商业化事件上报：先尝试通过宿主的 IAppLogService 上报，再由 CloudEventImpl 决定是否直接调用 AppLog。
 */
object CommercializeEvent {
    private const val TAG = "CommercializeEvent"

    /**
     * Resolved through ServiceManager on first access, which only happens when a host-service
     * lambda runs. The AppLog lambdas never reference it, so a call that goes straight to AppLog
     * does not trigger the lookup.
     */
    private val appLogService: IAppLogService by lazy {
        ServiceManager.getService(IAppLogService::class.java)
    }

    /**
     * Passed as the third argument of every onEventV3 call on both the host branch and the AppLog
     * branch.
     */
    private const val EVENT_FLAG_V3 = 1

    //事件名
    private const val LOGIN_EVENT = "dt_login_request"
    private const val CREATE_PRODUCT_EVENT = "dt_create_product_request"
    private const val PAY_EVENT = "dt_pay_request"
    private const val PURCHASE_EVENT = "purchase"



    //事件参数
    private const val KEY_METHOD = "method" //	登录方式。
    private const val KEY_CONTENT_TYPE = "content_type" //	具体的产品类型。
    private const val KEY_CONTENT_NAME = "content_name" //	产品名称。
    private const val KEY_CONTENT_ID = "content_id" //	产品编码。
    private const val KEY_CONTENT_NUM = "content_num" //	产品数量。

    //支付相关参数
    private const val KEY_PAYMENT_CHANNEL = "payment_channel" //	支付方式。
    private const val KEY_CURRENCY = "currency" //	货币种类代码。
    private const val KEY_IS_SUCCESS = "is_success" //	是否成功
    private const val KEY_CURRENCY_AMOUNT = "currency_amount" //	订单总金额
    private const val KEY_CP_ORDER_ID = "cp_order_id" //	开发者订单
    private const val KEY_ORDER_ID = "order_id" //	CloudGame订单
    private const val KEY_OUT_ORDER_ID = "out_order_id" //	支付渠道订单

    /**
     * Together with VALUE_NULL and CURRENCY_CNY, this is passed by position to onEventCheckOut in
     * reportCheckOut, identically on both branches.
     */
    private const val DEFAULT_FLAG = false
    private const val VALUE_NULL = "NULL"
    private const val CURRENCY_CNY = "CNY"
    private const val VALUE_YES = "yes"
    private const val VALUE_NO = "no"


    /**
     * Register and login go through each side's dedicated API rather than a V3 event, so no JSON
     * payload is built for them.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    fun reportRegister(success: Boolean, registerMethod: String) {
        // The first lambda goes through the host service and the second calls AppLog directly;
        // CloudEventImpl decides which one runs.
        CloudEventImpl.callWithFallback(
            {
                appLogService.onEventRegister(registerMethod, success)
            },
            {
                GameReportHelper.onEventRegister(registerMethod, success)
            }
        )
    }

    @Suppress("unused")
    fun reportLoginMethod(loginMethod: String) {
        val params = JSONObject().apply {
            // runCatching swallows an exception from put without logging it. In that case params
            // stays empty and the login event is still sent without a method field.
            runCatching {
                put(KEY_METHOD, loginMethod)
            }
        }
        CloudEventImpl.callWithFallback(
            {
                appLogService.onEventV3(LOGIN_EVENT, params, EVENT_FLAG_V3)
            },
            {
                AppLog.onEventV3(LOGIN_EVENT, params, EVENT_FLAG_V3)
            }
        )
    }

    @Suppress("unused")
    fun reportLogin(success: Boolean, loginMethod: String) {
        CloudEventImpl.callWithFallback(
            {
                appLogService.onEventLogin(loginMethod, success)
            },
            {
                GameReportHelper.onEventLogin(loginMethod, success)
            }
        )
    }


    /**
     * 创建订单
     */
    @Suppress("unused")
    fun reportCreateProduct(info: CloudGamePayInfo) {
        // The four puts run in order inside one runCatching, so if one throws, the earlier keys
        // stay and the later ones are missing, with nothing logged. For example, a failure at
        // content_id leaves only content_type and content_name, and the event is still reported.
        val params = JSONObject().apply {
            runCatching {
                put(KEY_CONTENT_TYPE, info.productType ?: "")
                put(KEY_CONTENT_NAME, info.productName ?: "")
                put(KEY_CONTENT_ID, info.productId ?: "")
                put(KEY_CONTENT_NUM, info.productNumber)
            }
        }
        CloudEventImpl.callWithFallback(
            {
                appLogService.onEventV3(CREATE_PRODUCT_EVENT, params, EVENT_FLAG_V3)
            },
            {
                AppLog.onEventV3(CREATE_PRODUCT_EVENT, params, EVENT_FLAG_V3)
            }
        )
    }

    /**
     * 支付前检查
     */
    @Suppress("SameParameterValue")
    fun reportCheckOut(info: CloudGamePayInfo, success: Boolean) {
        // Both lambdas receive the same nine arguments in the same order. A change to one list
        // must be mirrored in the other to keep both channels reporting the same checkout data.
        CloudEventImpl.callWithFallback(
            {
                appLogService.onEventCheckOut(
                    info.productType ?: "",
                    info.productName ?: "",
                    info.productId ?: "",
                    info.productNumber,
                    DEFAULT_FLAG,
                    VALUE_NULL,
                    CURRENCY_CNY,
                    success,
                    info.amountInCent
                )
            },
            {
                GameReportHelper.onEventCheckOut(
                    info.productType ?: "",
                    info.productName ?: "",
                    info.productId ?: "",
                    info.productNumber,
                    DEFAULT_FLAG,
                    VALUE_NULL,
                    CURRENCY_CNY,
                    success,
                    info.amountInCent,
                )
            }
        )
    }

    /**
     * 发起支付
     */
    @Suppress("unused")
    fun reportPay(info: CloudGamePayInfo) {
        // Builds the product fields of reportCreateProduct plus currency, a success flag and the
        // amount, with the same partial-on-failure behaviour.
        val params = JSONObject().apply {
            runCatching {
                put(KEY_CONTENT_TYPE, info.productType ?: "")
                put(KEY_CONTENT_NAME, info.productName ?: "")
                put(KEY_CONTENT_ID, info.productId ?: "")
                put(KEY_CONTENT_NUM, info.productNumber)
                put(KEY_CURRENCY, CURRENCY_CNY)
                // is_success is fixed to "yes" here whatever happens later. A success flag taken
                // from the caller is only reported by reportPurchase.
                put(KEY_IS_SUCCESS, VALUE_YES)
                put(KEY_CURRENCY_AMOUNT, info.amountInCent)
            }
        }
        CloudEventImpl.callWithFallback(
            {
                appLogService.onEventV3(PAY_EVENT, params, EVENT_FLAG_V3)
            },
            {
                AppLog.onEventV3(PAY_EVENT, params, EVENT_FLAG_V3)
            }
        )
    }

    /**
     * 支付结果
     */
    @Suppress("unused")
    fun reportPurchase(
        info: CloudGamePayInfo,
        orderId: String,
        outOrderId: String,
        success: Boolean
    ) {
        // Unlike the other builders, runCatching wraps the whole apply block and any failure is
        // logged through CloudGameLogger. The partly filled params is still reported below.
        val params = JSONObject()
        runCatching {
            params.apply {
                put(KEY_CONTENT_TYPE, info.productType ?: "")
                put(KEY_CONTENT_NAME, info.productName ?: "")
                put(KEY_CONTENT_ID, info.productId ?: "")
                put(KEY_CONTENT_NUM, info.productNumber)
                // payment_channel is always sent as an empty string.
                put(KEY_PAYMENT_CHANNEL, "")
                put(KEY_CURRENCY, CURRENCY_CNY)
                // A failed payment is reported as "no" under the same purchase event name, not as
                // a separate event.
                put(KEY_IS_SUCCESS, if (success) VALUE_YES else VALUE_NO)
                put(KEY_CURRENCY_AMOUNT, info.amountInCent)
                put(KEY_CP_ORDER_ID, info.cpOrderId ?: "")
                put(KEY_ORDER_ID, orderId)
                put(KEY_OUT_ORDER_ID, outOrderId)
            }
        }.onFailure {
            CloudGameLogger.w(TAG, "onPayResult get pay params error", it)
        }
        // Reached whether or not the builder above failed, so this method does not skip the
        // purchase event because of a parameter error.
        CloudEventImpl.callWithFallback(
            {
                appLogService.onEventV3(PURCHASE_EVENT, params, EVENT_FLAG_V3)
            },
            {
                AppLog.onEventV3(PURCHASE_EVENT, params, EVENT_FLAG_V3)
            }
        )
    }
}
