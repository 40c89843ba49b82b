/*
 * Both outcomes become one osdk_cloud_authorize_result event sent through IOSDKCommonService;
 * nothing is sent when that service is absent.
 */
package gsdk.impl.osdk.douyin_cloudgame

import com.bytedance.ttgame.base.GSDKError
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.module.osdk.api.IOSDKCommonService

/**
 * Reports the outcome of a cloud authorize as osdk_cloud_authorize_result.
 */
object CloudAuthReporter {
    fun reportSuccess() {
        report(0, "")
    }

    fun reportFailure(error: GSDKError?) {
        // A null error is reported as code -1 with an empty message; success is reported as 0 with
        // an empty message.
        report(error?.code ?: -1, error?.message ?: "")
    }

    private fun report(code: Int, msg: String) {
        val params = hashMapOf("live_result" to code.toString(), "live_msg" to msg)
        ModuleManager.getService(IOSDKCommonService::class.java)?.reportEvent("osdk_cloud_authorize_result", params)
    }
}
