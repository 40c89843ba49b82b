/*
 * Turns cloud game events (scene init, token fetches, logout, payment and order steps, and in-game
 * messages) into trace reports. Each public method picks a category from CategoryNames and an
 * operation from OperationNames. It then builds a fresh JSONObject of its arguments through one of
 * three private builders and hands everything to TraceImpl.report, filling the JSON slots it does
 * not use with the shared EMPTY_JSON. Building and reporting run inside runCatching, so a failure
 * there is dropped instead of reaching the caller. The object keeps no state between calls and
 * needs no call order; code and statusMsg default to 0 and "success".
 */
package jaldalix.optional.cloudgame

import org.json.JSONObject

/**
 * 云游戏厂商打点工具类（启动/支付/登录/消息）
 */
object CloudGameReporter {
    
    /**
     * Default result code for every report method. Together with DEFAULT_STATUS it means a caller
     * that passes neither argument records a success, so a failure only shows up when the caller
     * passes its own code and message.
     */
    private const val DEFAULT_CODE = 0
    /**
     * This default is not derived from code, so a call that passes a nonzero code but no statusMsg
     * still sends "success" as its status text.
     */
    private const val DEFAULT_STATUS = "success"
    
    // 复用的空JSON对象，避免重复创建
    private val EMPTY_JSON = JSONObject()
    
    // JSON 参数键名常量
    private const val LOGIN_TYPE_KEY = "login_type"
    /**
     * Only reportInitCloudScene writes this key, and it stores the Long duration as a JSON number
     * rather than as a string.
     */
    private const val DURATION_KEY = "duration"
    /**
     * The four payment keys here are always written together by buildPayParams, so every PAYMENT
     * report carries all four of them.
     */
    private const val PAY_PATH_METHOD_KEY = "pay_path_method"
    private const val CP_ORDER_ID_KEY = "cp_order_id"
    private const val ORDER_ID_KEY = "order_id"
    private const val OUT_ORDER_ID_KEY = "out_order_id"
    /**
     * The message keys are shared by the two payment-message reports and the MESSAGE category
     * reports, so both kinds of event expose message and message_id under the same names.
     */
    private const val MESSAGE_ID_KEY = "message_id"
    private const val KEY_MESSAGE = "message"
    const val OLD_PATH_KEY = "old_path"
    const val NEW_PATH_KEY = "new_path"
    
    // 分类常量
    object CategoryNames {
        // 启动
        const val INIT = "ttlive_init"
        // 登录
        const val LOGIN = "ttlive_login"
        // 支付
        const val PAYMENT = "ttlive_payment"
        /**
         * The five commercialize and plain message operations use this category; the two
         * message-pay operations are filed under PAYMENT instead.
         */
        const val MESSAGE = "ttlive_message"
    }
    
    // 操作名称常量
    object OperationNames {
        // 启动
        object InitOperations {
            /**
             * This is the only init operation, and its report places duration in a different JSON
             * slot from every other operation in this object.
             */
            const val INIT_CLOUD_SCENE = "osdk_init_cloud_scene"
        }
        
        // 登录操作
        object LoginOperations {
            /**
             * Each request/result pair sends identical parameters, a single login_type, so only
             * the operation name tells the start of a token fetch from its outcome.
             */
            const val GET_GP_TOKEN_REQUEST = "osdk_get_gp_token_request"
            const val GET_GP_TOKEN_RESULT = "osdk_get_gp_token_result"
            const val GET_ACCESS_TOKEN_REQUEST = "osdk_get_access_token_request"
            const val GET_ACCESS_TOKEN_RESULT = "osdk_get_access_token_result"
            /**
             * Logout and exit-cloud are both filed under the LOGIN category and carry no
             * parameters at all.
             */
            const val LOGOUT = "osdk_logout"
            const val EXIT_CLOUD = "osdk_exit_cloud"
        }
        
        // 支付操作
        object PaymentOperations {
            const val PAY_REQUEST = "osdk_pay_request"
            const val PAY_RESULT = "osdk_pay_result"
            const val CREATE_ORDER_REQUEST = "osdk_create_order_request"
            const val CREATE_ORDER_RESULT = "osdk_create_order_result"
            /**
             * Although these two names mention messages, the operations are reported under
             * PAYMENT, and their params are the four payment keys plus message and message_id.
             */
            const val SEND_MESSAGE_PAY = "osdk_send_message_pay"
            const val RECEIVE_MESSAGE_PAY = "osdk_receive_message_pay"
        }

        // 云游戏消息
        object MessageOperations {
            const val SEND_COMMERCIALIZE = "osdk_send_commercialize"
            const val RECEIVE_COMMERCIALIZE = "osdk_receive_commercialize"
            const val SEND_MESSAGE = "osdk_send_message"
            const val SEND_MESSAGE_RESULT = "osdk_send_message_result"
            const val RECEIVE_MESSAGE = "osdk_receive_message"
        }
    }

    /**
     * 上报云游戏场景初始化耗时
     */
    fun reportInitCloudScene(
        duration: Long,
        code: Int = DEFAULT_CODE,
        statusMsg: String = DEFAULT_STATUS
    ) {
        // The Result returned by runCatching is discarded. Any exception from building params or
        // from TraceImpl.report is therefore swallowed, and the caller cannot tell that the event
        // was lost.
        runCatching {
            val params = JSONObject().apply {
                put(DURATION_KEY, duration)
            }
            // Here the params go in the sixth argument, the second JSON slot. Every other report
            // in this object places its params in the seventh argument and leaves this slot as
            // EMPTY_JSON.
            TraceImpl.report(
                CategoryNames.INIT,
                OperationNames.InitOperations.INIT_CLOUD_SCENE,
                code,
                statusMsg,
                EMPTY_JSON,
                params,
                EMPTY_JSON
            )
        }
    }

    /**
     * 获取GP token（请求）
     */
    fun reportGetGpTokenRequest(
        loginType: String,
        code: Int = DEFAULT_CODE,
        statusMsg: String = DEFAULT_STATUS
    ) {
        runCatching {
            // buildLoginParams creates a new object on each call, so two reports running at the
            // same time never write into the same params object.
            TraceImpl.report(
                CategoryNames.LOGIN,
                OperationNames.LoginOperations.GET_GP_TOKEN_REQUEST,
                code,
                statusMsg,
                EMPTY_JSON,
                EMPTY_JSON,
                buildLoginParams(loginType)
            )
        }
    }

    /**
     * 获取GP token（结果）
     */
    fun reportGetGpTokenResult(
        loginType: String,
        code: Int = DEFAULT_CODE,
        statusMsg: String = DEFAULT_STATUS
    ) {
        runCatching {
            TraceImpl.report(
                CategoryNames.LOGIN,
                OperationNames.LoginOperations.GET_GP_TOKEN_RESULT,
                code,
                statusMsg,
                EMPTY_JSON,
                EMPTY_JSON,
                buildLoginParams(loginType)
            )
        }
    }

    /**
     * 获取access token（请求）
     */
    fun reportGetAccessTokenRequest(
        loginType: String,
        code: Int = DEFAULT_CODE,
        statusMsg: String = DEFAULT_STATUS
    ) {
        runCatching {
            TraceImpl.report(
                CategoryNames.LOGIN,
                OperationNames.LoginOperations.GET_ACCESS_TOKEN_REQUEST,
                code,
                statusMsg,
                EMPTY_JSON,
                EMPTY_JSON,
                buildLoginParams(loginType)
            )
        }
    }

    /**
     * 获取access token（结果）
     */
    fun reportGetAccessTokenResult(
        loginType: String,
        code: Int = DEFAULT_CODE,
        statusMsg: String = DEFAULT_STATUS
    ) {
        runCatching {
            TraceImpl.report(
                CategoryNames.LOGIN,
                OperationNames.LoginOperations.GET_ACCESS_TOKEN_RESULT,
                code,
                statusMsg,
                EMPTY_JSON,
                EMPTY_JSON,
                buildLoginParams(loginType)
            )
        }
    }

    /**
     * 退出登录
     */
    fun reportLogout(code: Int = DEFAULT_CODE, statusMsg: String = DEFAULT_STATUS) {
        runCatching {
            // All three JSON slots receive the same EMPTY_JSON instance, so this event carries
            // only its category, operation, code and statusMsg.
            TraceImpl.report(
                CategoryNames.LOGIN,
                OperationNames.LoginOperations.LOGOUT,
                code,
                statusMsg,
                EMPTY_JSON,
                EMPTY_JSON,
                EMPTY_JSON
            )
        }
    }

    /**
     * 退出云游戏
     */
    fun reportExitCloud(code: Int = DEFAULT_CODE, statusMsg: String = DEFAULT_STATUS) {
        runCatching {
            TraceImpl.report(
                CategoryNames.LOGIN,
                OperationNames.LoginOperations.EXIT_CLOUD,
                code,
                statusMsg,
                EMPTY_JSON,
                EMPTY_JSON,
                EMPTY_JSON
            )
        }
    }

    /**
     * 支付（请求）
     */
    fun reportPayRequest(
        payPathMethod: String,
        cpOrderId: String,
        orderId: String,
        outOrderId: String,
        code: Int = DEFAULT_CODE,
        statusMsg: String = DEFAULT_STATUS
    ) {
        runCatching {
            // Example: payPathMethod "h5", cpOrderId "c1", orderId "o1" and outOrderId "x1" become
            // {pay_path_method:"h5", cp_order_id:"c1", order_id:"o1", out_order_id:"x1"} in the
            // last slot.
            TraceImpl.report(
                CategoryNames.PAYMENT,
                OperationNames.PaymentOperations.PAY_REQUEST,
                code,
                statusMsg,
                EMPTY_JSON,
                EMPTY_JSON,
                buildPayParams(payPathMethod, cpOrderId, orderId, outOrderId)
            )
        }
    }

    /**
     * 支付（结果）
     */
    fun reportPayResult(
        payPathMethod: String,
        cpOrderId: String,
        orderId: String,
        outOrderId: String,
        code: Int = DEFAULT_CODE,
        statusMsg: String = DEFAULT_STATUS
    ) {
        runCatching {
            TraceImpl.report(
                CategoryNames.PAYMENT,
                OperationNames.PaymentOperations.PAY_RESULT,
                code,
                statusMsg,
                EMPTY_JSON,
                EMPTY_JSON,
                buildPayParams(payPathMethod, cpOrderId, orderId, outOrderId)
            )
        }
    }

    /**
     * 创建订单（请求）
     */
    fun reportCreateOrderRequest(
        payPathMethod: String,
        cpOrderId: String,
        orderId: String,
        outOrderId: String,
        code: Int = DEFAULT_CODE,
        statusMsg: String = DEFAULT_STATUS
    ) {
        runCatching {
            // Order creation sends exactly the same four-key payload as payment; only the
            // operation name separates the order step from the pay step.
            TraceImpl.report(
                CategoryNames.PAYMENT,
                OperationNames.PaymentOperations.CREATE_ORDER_REQUEST,
                code,
                statusMsg,
                EMPTY_JSON,
                EMPTY_JSON,
                buildPayParams(payPathMethod, cpOrderId, orderId, outOrderId)
            )
        }
    }

    /**
     * 创建订单（结果）
     */
    fun reportCreateOrderResult(
        payPathMethod: String,
        cpOrderId: String,
        orderId: String,
        outOrderId: String,
        code: Int = DEFAULT_CODE,
        statusMsg: String = DEFAULT_STATUS
    ) {
        runCatching {
            TraceImpl.report(
                CategoryNames.PAYMENT,
                OperationNames.PaymentOperations.CREATE_ORDER_RESULT,
                code,
                statusMsg,
                EMPTY_JSON,
                EMPTY_JSON,
                buildPayParams(payPathMethod, cpOrderId, orderId, outOrderId)
            )
        }
    }

    /**
     * 发送消息支付的数据
     */
    fun reportSendMessagePay(
        payPathMethod: String,
        cpOrderId: String,
        orderId: String,
        outOrderId: String,
        message: String,
        messageId: String,
        code: Int = DEFAULT_CODE,
        statusMsg: String = DEFAULT_STATUS
    ) {
        runCatching {
            TraceImpl.report(
                CategoryNames.PAYMENT,
                OperationNames.PaymentOperations.SEND_MESSAGE_PAY,
                code,
                statusMsg,
                EMPTY_JSON,
                EMPTY_JSON,
                buildPayParams(payPathMethod, cpOrderId, orderId, outOrderId).apply {
                    // apply adds these keys to the fresh object returned by buildPayParams and
                    // yields that object, so the report gets six keys. Because none of the names
                    // clash with the payment keys, nothing is overwritten.
                    put(KEY_MESSAGE, message)
                    put(MESSAGE_ID_KEY, messageId)
                }
            )
        }
    }

    /**
     * 接收消息支付的数据
     */
    fun reportReceiveMessagePay(
        payPathMethod: String,
        cpOrderId: String,
        orderId: String,
        outOrderId: String,
        message: String,
        messageId: String,
        code: Int = DEFAULT_CODE,
        statusMsg: String = DEFAULT_STATUS
    ) {
        runCatching {
            TraceImpl.report(
                CategoryNames.PAYMENT,
                OperationNames.PaymentOperations.RECEIVE_MESSAGE_PAY,
                code,
                statusMsg,
                EMPTY_JSON,
                EMPTY_JSON,
                buildPayParams(payPathMethod, cpOrderId, orderId, outOrderId).apply {
                    // This uses the same six-key layout as reportSendMessagePay, so a sent event
                    // and a received event carry the same fields.
                    put(KEY_MESSAGE, message)
                    put(MESSAGE_ID_KEY, messageId)
                }
            )
        }
    }
  
    /**
     * 发送商业化消息
     */
    fun reportSendCommercialize(
        message: String,
        messageId: String,
        code: Int = DEFAULT_CODE,
        statusMsg: String = DEFAULT_STATUS
    ) {
        runCatching {
            // The params match those of reportSendMessage, {message, message_id}, so only the
            // operation name separates a commercialize event from a plain message.
            TraceImpl.report(
                CategoryNames.MESSAGE,
                OperationNames.MessageOperations.SEND_COMMERCIALIZE,
                code,
                statusMsg,
                EMPTY_JSON,
                EMPTY_JSON,
                buildMessageParams(message, messageId)
            )
        }
    }

    /**
     * 接收商业化消息
     */
    fun reportReceiveCommercialize(
        message: String,
        messageId: String,
        code: Int = DEFAULT_CODE,
        statusMsg: String = DEFAULT_STATUS
    ) {
        runCatching {
            TraceImpl.report(
                CategoryNames.MESSAGE,
                OperationNames.MessageOperations.RECEIVE_COMMERCIALIZE,
                code,
                statusMsg,
                EMPTY_JSON,
                EMPTY_JSON,
                buildMessageParams(message, messageId)
            )
        }
    }

    /**
     * 发送消息
     */
    fun reportSendMessage(
        message: String,
        messageId: String,
        code: Int = DEFAULT_CODE,
        statusMsg: String = DEFAULT_STATUS
    ) {
        // Only the three message reports check isMessageReportEnabled(), and they check before
        // building params. When tracing is closed they skip the JSONObject work too. All other
        // methods here call TraceImpl without this check.
        if (!CloudTraceReportConfig.isMessageReportEnabled()) return
        runCatching {
            TraceImpl.report(
                CategoryNames.MESSAGE,
                OperationNames.MessageOperations.SEND_MESSAGE,
                code,
                statusMsg,
                EMPTY_JSON,
                EMPTY_JSON,
                buildMessageParams(message, messageId)
            )
        }
    }

    /**
     * 发送消息结果
     */
    fun reportSendMessageResult(
        message: String,
        messageId: String,
        code: Int = DEFAULT_CODE,
        statusMsg: String = DEFAULT_STATUS
    ) {
        // The config check sits outside runCatching, so an exception thrown by
        // isMessageReportEnabled reaches the caller instead of being swallowed like a reporting
        // failure.
        if (!CloudTraceReportConfig.isMessageReportEnabled()) return
        runCatching {
            TraceImpl.report(
                CategoryNames.MESSAGE,
                OperationNames.MessageOperations.SEND_MESSAGE_RESULT,
                code,
                statusMsg,
                EMPTY_JSON,
                EMPTY_JSON,
                buildMessageParams(message, messageId)
            )
        }
    }

    /**
     * 接收消息
     */
    fun reportReceiveMessage(
        message: String,
        messageId: String,
        code: Int = DEFAULT_CODE,
        statusMsg: String = DEFAULT_STATUS
    ) {
        if (!CloudTraceReportConfig.isMessageReportEnabled()) return
        runCatching {
            // This is the last of the three gated reports; when the switch is off, no event for
            // this operation is sent and no params are built.
            TraceImpl.report(
                CategoryNames.MESSAGE,
                OperationNames.MessageOperations.RECEIVE_MESSAGE,
                code,
                statusMsg,
                EMPTY_JSON,
                EMPTY_JSON,
                buildMessageParams(message, messageId)
            )
        }
        
    }

    /**
     * 构建登录相关参数
     */
    private fun buildLoginParams(loginType: String): JSONObject {
        // Each builder returns a new JSONObject and never EMPTY_JSON, so callers such as
        // reportSendMessagePay can add keys to the result without touching the shared instance.
        return JSONObject().apply {
            put(LOGIN_TYPE_KEY, loginType)
        }
    }
    
    /**
     * 构建支付相关参数
     */
    private fun buildPayParams(
        payPathMethod: String,
        cpOrderId: String,
        orderId: String,
        outOrderId: String
    ): JSONObject {
        // Each put replaces any earlier value for its key. Since the four keys are distinct and
        // the arguments are non-null Strings, the object always holds exactly four entries.
        return JSONObject().apply {
            put(PAY_PATH_METHOD_KEY, payPathMethod)
            put(CP_ORDER_ID_KEY, cpOrderId)
            put(ORDER_ID_KEY, orderId)
            put(OUT_ORDER_ID_KEY, outOrderId)
        }
    }
    
    /**
     * 构建消息相关参数
     */
    private fun buildMessageParams(message: String, messageId: String): JSONObject {
        // This builds the same two keys that the payment-message reports add by hand, so message
        // fields look alike across the PAYMENT and MESSAGE categories.
        return JSONObject().apply {
            put(KEY_MESSAGE, message)
            put(MESSAGE_ID_KEY, messageId)
        }
    }
}
