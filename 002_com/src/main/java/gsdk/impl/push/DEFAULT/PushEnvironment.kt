/*
 * Only the exact string "true" turns it on; a missing or other value leaves it off.
 */
package gsdk.impl.push.DEFAULT

import com.bytedance.ttgame.library.module_manager.ModuleManager

/** The push test environment, switched on by the host setting push_debug. */
internal object PushEnvironment {
    fun isEnabled(): Boolean = ModuleManager.setting("push_debug") == "true"
}
