/*
 * Both functions pass tag and message straight to android.util.Log, at debug or error level.
 */
package gsdk.impl.compliance.realname

import android.util.Log

/** The real-name module's log. */
object RealNameLogger {
    @JvmStatic
    fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    @JvmStatic
    fun e(tag: String, msg: String) {
        Log.e(tag, msg)
    }
}
