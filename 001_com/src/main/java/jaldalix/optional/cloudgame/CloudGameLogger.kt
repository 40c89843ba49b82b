/*
 * Routes plug-in log calls to LogUtils. The short forms use the fixed CloudGame tag. The tagged
 * forms take a caller tag and an optional throwable.
 */
package jaldalix.optional.cloudgame

import android.util.Log
import com.bytedance.cloudplay.gamesdk.impl.utils.LogUtils

/** The plug-in's log, handed on to the SDK's LogUtils; a throwable is appended as its stack trace. */
object CloudGameLogger {
    private const val TAG = "CloudGame"

    @JvmStatic
    fun d(msg: String) = LogUtils.d(TAG, msg)

    @JvmStatic
    fun w(msg: String) = LogUtils.w(TAG, msg)

    @JvmStatic
    @JvmOverloads
    fun i(tag: String, msg: String, t: Throwable? = null) = LogUtils.i(tag, withTrace(msg, t))

    @JvmStatic
    @JvmOverloads
    fun w(tag: String, msg: String, t: Throwable? = null) = LogUtils.w(tag, withTrace(msg, t))

    /**
     * e passes the throwable to LogUtils.e as an argument instead of folding its trace into the
     * message.
     */
    @JvmStatic
    @JvmOverloads
    fun e(tag: String, msg: String, t: Throwable? = null) = LogUtils.e(tag, msg, t)

    /**
     * The stack trace is appended after a newline only when a throwable is given; with null the
     * message passes unchanged.
     */
    private fun withTrace(msg: String, t: Throwable?) = if (t == null) msg else msg + "\n" + Log.getStackTraceString(t)
}

/** The name most plug-in files log under. */
typealias Logger = CloudGameLogger
