/*
 * Builds monitoring events for the cloud game flow and sends each one through the core data
 * service's log channel, with a local log line as well. Each public method fills a JSON object
 * with stage, status and message, and the init method also adds a duration. The private report
 * method then adds the environment's common parameters before sending, so every event carries the
 * same shared fields. Init, login and pay stages go out under three separate event names.
 */
package jaldalix.optional.cloudgame

import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import org.json.JSONObject

class CgMonitor private constructor() {

    companion object {

        /**
         * Callers pass these constants as the "stage" value, though the methods accept any string.
         */
        const val STAGE_GET_TOKEN = "getToken"
        const val STAGE_START_PAY = "startPay"
        const val STAGE_INIT_ENV = "initEnv"
        const val STAGE_START_LOGIN = "startLogin"
        const val STAGE_TOKEN2_SESSION = "token2Session"
        const val STAGE_PRE_PAY = "prePay"
        const val STAGE_INIT_CLOUD_SCENE = "initCloudScene"
        const val STAGE_CREATE_ORDER = "createOrder"
        const val STAGE_RECEIVE_PAY_RESULT = "receivePayResult"

        private const val TAG = "CgMonitor"
        private const val KEY_STAGE = "stage"
        private const val KEY_STATUS = "status"
        private const val KEY_MSG = "msg"
        private const val KEY_DURATION = "duration"

        @JvmField
        val instance = CgMonitor()
    }

    fun reportWithDuration(stage: String, status: Boolean, msg: String, duration: Long) {
        val json = JSONObject()
        json.put(KEY_STAGE, stage)
        // Status is sent as the string "true" or "false", not as a JSON boolean, and
        // reportPayStage produces the same strings.
        json.put(KEY_STATUS, status.toString())
        json.put(KEY_MSG, msg)
        json.put(KEY_DURATION, duration)
        report("osdk_cg_init", json)
    }

    fun reportLoginStage(stage: String, status: Boolean, msg: String = "") {
        val json = JSONObject()
        json.put(KEY_STAGE, stage)
        json.put(KEY_STATUS, status.toString())
        json.put(KEY_MSG, msg)
        report("osdk_cg_login", json)
    }

    fun reportPayStage(stage: String, status: Boolean, msg: String = "") {
        val json = JSONObject()
        json.put(KEY_STAGE, stage)
        json.put(KEY_STATUS, if (status) "true" else "false")
        json.put(KEY_MSG, msg)
        report("osdk_cg_pay", json)
    }

    /**
     * Common parameters are added to the caller's object before it is sent and logged, so the
     * logged JSON matches what was sent.
     */
    private fun report(event: String, json: JSONObject) {
        CloudGameEnvService.appendCommonParams(json)
        ServiceManager.getService(ICoreDataService::class.java).sendLog(event, json)
        CloudGameLogger.i(TAG, "$event $json")
    }

}
