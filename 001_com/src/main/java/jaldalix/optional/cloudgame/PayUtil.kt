/*
 * Maps the cloud game payment result codes listed in PayResultCode onto UnionSDK result codes
 * through toUnionSdkCode, logging each input. Codes it does not recognise are passed through
 * unchanged, so callers may receive either kind of code.
 */
package jaldalix.optional.cloudgame

/**
 * 云游戏支付结果码转换工具
 */
object PayUtil {
    
    private const val TAG = "PayUtil"
    
    // UnionSDK 支付回调结果码
    const val UNION_ERROR_PARAMETER = -1001     // 请求参数错误
    const val UNION_ERROR_NO_LOGIN = -1002      // 未登录
    const val UNION_ERROR_REQUEST = -5000       // 请求错误
    const val UNION_ERROR_NETWORK = 500         // 网络错误
    const val UNION_ERROR_RISK = -40001         // 风控错误
    const val UNION_ERROR_LIMIT = -400000       // 充值超过限额
    const val UNION_PAY_CANCEL = 104            // 支付取消
    const val UNION_UNKNOWN_101 = 101
    const val UNION_PAY_TIMEOUT = 103           // 支付超时
    const val UNION_PARAM_INVALID = 102
    const val UNION_NOT_ENOUGH_MONEY = 113      // 余额不足

    // 云游戏支付结果码
    enum class PayResultCode(val code: Int, val description: String) {
        SUCCESS(0, "成功"),
        ERROR_PARAMETER(102, "请求参数错误"),
        ERROR_REQUEST_PARAMETER(201, "请求服务错误"),
        ERROR_PAY_TIME_OUT(301, "支付超时"),
        ERROR_PAY_CANCEL(302, "支付取消"),
        ERROR_PAY_NOT_ENOUGH_MONEY(303, "余额不足"),
        ERROR_USER_NO_LOGIN(401, "用户未登陆"),
        ERROR_USER_RISK(402, "风控取消"),
        ERROR_NETWORK(501, "网络错误"),
        ERROR_LIMIT(701, "充值超过限额")
    }

    /**
     * 把云游戏支付结果码转换成 UnionSDK 结果码，未知结果码原样返回
     */
    fun toUnionSdkCode(code: Int): Int {
        // Starts as the input, so any code outside the when branches comes back as is. For
        // example, 999 returns 999.
        var innerResultCode = code
        Logger.i(TAG, "cloudGameCode2UnionSDKCode code $code")
        // Worked examples: 301 gives 103, 302 gives 104, 501 gives 500, and 0 stays 0.
        when (code) {
            PayResultCode.SUCCESS.code -> innerResultCode = PayResultCode.SUCCESS.code
            // A cloud-side 102 maps to -1001, not to UNION_PARAM_INVALID, which holds the same
            // value 102.
            PayResultCode.ERROR_PARAMETER.code -> innerResultCode = UNION_ERROR_PARAMETER
            PayResultCode.ERROR_REQUEST_PARAMETER.code -> innerResultCode = UNION_ERROR_REQUEST
            PayResultCode.ERROR_PAY_TIME_OUT.code -> innerResultCode = UNION_PAY_TIMEOUT
            PayResultCode.ERROR_PAY_CANCEL.code -> innerResultCode = UNION_PAY_CANCEL
            PayResultCode.ERROR_PAY_NOT_ENOUGH_MONEY.code -> innerResultCode = UNION_NOT_ENOUGH_MONEY
            PayResultCode.ERROR_USER_NO_LOGIN.code -> innerResultCode = UNION_ERROR_NO_LOGIN
            PayResultCode.ERROR_USER_RISK.code -> innerResultCode = UNION_ERROR_RISK
            PayResultCode.ERROR_NETWORK.code -> innerResultCode = UNION_ERROR_NETWORK
            PayResultCode.ERROR_LIMIT.code -> innerResultCode = UNION_ERROR_LIMIT
        }
        return innerResultCode
    }
}
