/*
 * Logs scene calls and callbacks through LogUtils, and each line appends a snapshot of the shared
 * common parameters. putParam ignores null values, so a key that has been set keeps its last
 * non-null value. MinorState stores its pay time under minor_pay_time in the same way.
 */
package jaldalix.optional.cloudgame

import com.bytedance.cloudplay.gamesdk.impl.utils.LogUtils
import java.util.concurrent.ConcurrentHashMap

/**
 * The scenes' call and callback log: each line carries the scene, the method, its parameters and
 * the common parameters put so far.
 */
object SceneReporter {
    private const val TAG = "SceneReporter"
    private val commonParams = ConcurrentHashMap<String, String>()

    @JvmStatic
    fun putParam(key: String, value: String?) {
        // A null value neither adds the key nor clears an earlier value.
        if (value != null) commonParams[key] = value
    }

    @JvmStatic
    fun reportCall(scene: String?, method: String, params: Map<String, *>?) =
        LogUtils.i(TAG, "call $scene.$method $params $commonParams")

    @JvmStatic
    fun reportCallback(scene: String?, method: String, params: Map<String, *>?) =
        LogUtils.i(TAG, "callback $scene.$method $params $commonParams")

    /** A player who is not an adult: the last pay time goes with the reports. */
    object MinorState {
        @JvmStatic
        fun markPayTime(time: String) = putParam("minor_pay_time", time)
    }
}
