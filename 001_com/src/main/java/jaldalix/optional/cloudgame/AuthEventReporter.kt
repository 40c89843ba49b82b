/*
 * Sends the two authorize analytics events, one for the request and one for the result, as JSON
 * through ICoreDataService.sendLog, then logs each one. Both public methods wrap all their work in
 * runCatching, so a failure while building or sending an event is dropped and never reaches the
 * authorize flow.
 */
package jaldalix.optional.cloudgame

import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import org.json.JSONObject

internal object AuthEventReporter {

    private val TAG = "AuthEvent"
    private val REQUEST_EVENT = "osdk_cg_authorize_request"
    private val RESULT_EVENT = "osdk_cg_authorize_result"
    private val SCOPE_KEY = "scope"
    private val CLIENT_KEY_FIELD = "client_key"
    private val FAIL_STATUS_KEY = "fail_status"
    private val FAIL_MSG_KEY = "fail_msg"
    private val RESULT_KEY = "result"

    fun reportAuthorizeRequest(scope: String, clientKey: String) {
        runCatching {
            JSONObject().apply {
                put(SCOPE_KEY, scope)
                put(CLIENT_KEY_FIELD, clientKey)
            }.run {
                report(REQUEST_EVENT, this)
            }
        }
    }

    /**
     * The defaults describe a success: result "success", fail_status 0 and fail_msg "success". To
     * report a failure, callers pass success = false with a code and a message.
     */
    fun reportAuthorizeResult(
        scope: String,
        clientKey: String,
        success: Boolean = true,
        failStatus: Int = 0,
        failMsg: String = "success"
    ) {
        runCatching {
            JSONObject().apply {
                put(SCOPE_KEY, scope)
                put(CLIENT_KEY_FIELD, clientKey)
                put(RESULT_KEY, if (success) "success" else "fail")
                put(FAIL_STATUS_KEY, failStatus)
                put(FAIL_MSG_KEY, failMsg)
            }.run {
                report(RESULT_EVENT, this)
            }
        }
    }

    private fun report(
        event: String,
        params: JSONObject
    ) {
        // CloudGameEnvService adds its common parameters to this same object before it is sent, so
        // the logged line shows exactly what was sent.
        CloudGameEnvService.appendCommonParams(params)
        ServiceManager.getService(
            ICoreDataService::class.java,
        ).sendLog(
            event,
            params
        )
        CloudGameLogger.i(TAG, "$event $params")
    }

}
