/*
 * Flushes buffered analytics logs now, and once more ten seconds later. Each flush hands
 * CloudEventImpl.callWithFallback two tasks: one that flushes through the IAppLogService looked up
 * from ServiceManager, and one that calls AppLog.flush directly. The service lookup is lazy, so it
 * first happens when the service task runs and is reused after that.
 */
package jaldalix.optional.cloudgame

import android.os.Handler
import android.os.Looper
import com.bytedance.applog.AppLog
import com.bytedance.ttgame.tob.common.host.base.api.applog.IAppLogService
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager

object AppLogUtil {

    private val TAG = "AppLogUtil"
    private val FLUSH_DELAY_MS = 10_000L

    /**
     * Uses the default synchronized lazy, so ServiceManager is queried only once even if two
     * flushes race for the first lookup.
     */
    private val appLogServiceLazy: Lazy<IAppLogService> = lazy(AppLogServiceProvider())

    private val appLogService: IAppLogService
        get() = appLogServiceLazy.value

    fun flushAndScheduleRetry() {
        flushWithFallback()
        // The Handler is bound to the main looper, so the delayed flush always runs on the main
        // thread, whatever thread the caller is on. Every call schedules its own delayed flush.
        Handler(Looper.getMainLooper()).postDelayed(
            { flushDelayed() },
            FLUSH_DELAY_MS
        )
    }

    private fun flushDelayed() {
        CloudGameLogger.i(TAG, "reflush after 10 seconds")
        flushWithFallback()
    }

    private fun flushWithFallback() {
        CloudEventImpl.callWithFallback(ServiceFlushTask(), AppLogFlushTask())
    }

    private class AppLogServiceProvider :
        Function0<IAppLogService> {
        override fun invoke(): IAppLogService {
            return getAppLogService()
        }

        private fun getAppLogService(): IAppLogService {
            return ServiceManager.getService(IAppLogService::class.java)
        }
    }

    private class ServiceFlushTask :
        Function0<Unit> {
        override fun invoke() {
            flushAppLogService()
        }

        private fun flushAppLogService() {
            appLogService.flush()
        }
    }

    private class AppLogFlushTask :
        Function0<Unit> {
        override fun invoke() {
            flushAppLog()
        }

        private fun flushAppLog() {
            AppLog.flush()
        }
    }

}
