/*
 * Starts a VerifyTask on the IO dispatcher and returns at once; the task receives this service
 * along with the caller's arguments. isNeedServiceMouth compares with true, so a missing cloud
 * service or a null value counts as false.
 */
package com.bytedance.ttgame.module.compliance.impl.realname

import android.app.Activity
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.module.apimonitor.ModuleApiMonitor
import com.bytedance.ttgame.module.cloud.api.ICloudService
import com.bytedance.ttgame.module.compliance.api.realname.IRealNameService
import com.bytedance.ttgame.module.compliance.api.realname.callback.IRealNameCallback
import com.bytedance.ttgame.rocketapi.RocketCn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Runs the twice verify of the latest account off the main thread. */
class RealNameService : IRealNameService {
    @JvmField
    val moduleApiMonitor = ModuleApiMonitor()

    /** The cloud setting realname_service_mouth asks the verify center for its service-mouth page. */
    val isNeedServiceMouth: Boolean
        get() = ModuleManager.getService(ICloudService::class.java)?.fetchValue("realname_service_mouth") == true

    /**
     * BOE is checked before sandbox, so with both enabled the result is "boe"; with neither it is
     * "online".
     */
    val environment: String
        get() {
            val context = ModuleManager.getAppContext()
            return when {
                RocketCn.getInstance().isBOEEnable(context) -> "boe"
                RocketCn.getInstance().isSandboxEnable(context) -> "sandbox"
                else -> "online"
            }
        }

    override fun twiceVerify(activity: Activity, requestCode: Int, callback: IRealNameCallback) {
        // A fresh CoroutineScope on Dispatchers.IO for each call, so twiceVerify returns before
        // the verification runs and the work happens on a background thread.
        CoroutineScope(Dispatchers.IO).launch {
            // runCoroutine receives the launching coroutine's scope, while this@RealNameService
            // passes the service itself.
            VerifyTask(activity, requestCode, callback, this@RealNameService).runCoroutine(this)
        }
    }
}
