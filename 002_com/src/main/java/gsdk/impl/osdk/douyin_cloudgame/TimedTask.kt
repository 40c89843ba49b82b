/*
 * Polls a status function on its own thread, pausing between calls, and reports the last status
 * once on the main thread.
 */
package gsdk.impl.osdk.douyin_cloudgame

import android.os.Handler
import android.os.Looper

/**
 * Runs a status check off the main thread up to retryCount times, intervalMs apart, until it
 * returns 0; the last status goes to callback on the main thread.
 */
class TimedTask(
    private val retryCount: Int,
    private val intervalMs: Long,
    private val callback: (Int) -> Unit
) {
    fun execute(block: () -> Int) {
        Thread({
            var status = block()
            var tries = 1
            // The first call counts as a try, so block runs at most max(1, retryCount) times; with
            // retryCount 3 and statuses 5, 5, 5, the callback gets 5 after three calls.
            while (status != 0 && tries < retryCount) {
                Thread.sleep(intervalMs)
                status = block()
                tries++
            }
            Handler(Looper.getMainLooper()).post { callback(status) }
        }, "osdk-order-status").start()
    }
}
