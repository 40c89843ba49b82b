/*
 * Runs a self-reposting tick on the main handler, and each tick reports the seconds elapsed since
 * the previous one. A tick sends them to the anti-addiction endpoint when required and to the
 * play-session event when credentials exist. startHealthPolling registers this object for app
 * lifecycle callbacks and schedules the first tick 10 s later. enterBackground or
 * stopHealthPolling removes the pending runnable, and enterForeground starts over through
 * startHealthPolling, which resets lastTick so background time is not reported. A server operation
 * of 3 or 4 stops polling and opens CloudGameHealthActivity; loginData is read fresh on every
 * tick.
 */
package jaldalix.optional.cloudgame

import android.content.Intent
import android.os.SystemClock
import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService
import com.bytedance.ttgame.tob.common.host.framework.lifecycle.ActivityLifecycleManager
import com.bytedance.ttgame.tob.common.host.framework.lifecycle.AppLifecycleManager
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofitService
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.cloudgame.impl.login.antiaddiction.net.ICloudGameHealthApi
import com.bytedance.ttgame.tob.optional.cloudgame.impl.login.antiaddiction.ui.CloudGameHealthActivity
import java.text.DecimalFormat
import java.util.HashMap
import java.util.UUID

/**
 * Polls the anti-addiction service on the main looper (LiveData observes there) while the app is
 * in the foreground. The same tick also reports the play session.
 */
class HealthPollingHelper(cloudGameLoginData: CloudGameLoginResponse.LoginPayload) : AppLifecycleManager.LifecycleAdapter() {
    /**
     * Read on each tick, so updateLoginData takes effect at the next tick without restarting the
     * timer.
     */
    var loginData: CloudGameLoginResponse.LoginPayload = cloudGameLoginData
    /**
     * Kept so removeCallbacks can target the exact runnable that was posted; null means no tick is
     * pending.
     */
    private var timer: Runnable? = null
    /** When the time the next tick reports began (elapsed realtime, ms). */
    private var lastTick = 0L
    /**
     * Read once, on first use, so later config changes do not affect this instance. The value is
     * the timer period in seconds; a tick reports the seconds that really passed since the last.
     */
    private val lazyDuration = lazy { CloudGameTeamplayConfig.loadConfig().healthInterval }
    private val scheduleDuration: Int
        get() = lazyDuration.value
    /**
     * Each access builds a new Retrofit proxy for gmsApiUrl; it is accessed once per health
     * request.
     */
    private val healthApi: ICloudGameHealthApi
        get() {
            val retrofit = ServiceManager.getService(IRetrofitService::class.java).getRetrofit(gmsApiUrl)
            return retrofit.create(ICloudGameHealthApi::class.java)
        }

    override fun enterForeground() {
        Logger.i(TAG, "enterForeground call")
        startHealthPolling()
    }

    /**
     * Cancels the pending tick but stays registered, so the next enterForeground resumes polling.
     */
    override fun enterBackground() {
        Logger.i(TAG, "enterBackground call")
        timer?.let { getMainHandler().removeCallbacks(it) }
        timer = null
    }

    fun updateLoginData(data: CloudGameLoginResponse.LoginPayload) {
        this.loginData = data
    }

    /**
     * After this, foreground changes no longer restart the timer; only a new startHealthPolling
     * call resumes it.
     */
    fun stopHealthPolling() {
        Logger.i(TAG, "stopReportPlaySession call")
        timer?.let { getMainHandler().removeCallbacks(it) }
        timer = null
        AppLifecycleManager.getInstance().unregisterLifecycleListener(this)
    }

    /**
     * Runs from the response observer; with no top activity the result is dropped and polling
     * keeps running.
     */
    private fun handleHealthResult(result: CloudGameHealthResponse.CloudGameHealthData) {
        val activity = ActivityLifecycleManager.getInstance().topActivity
        if (activity == null) {
            Logger.e(TAG, "handleHealthResult but activity=null operation=${result.operation}")
            return
        }
        Logger.i(TAG, "handleHealthResult call operation=${result.operation}")
        when (result.operation) {
            // maxTime is shown divided by 3600: 7200 gives "2", 5400 gives "1.5", 4000 gives
            // "1.1", and 0 falls back to "1".
            3 -> {
                // 达到防沉迷时间限制
                val exitTimeNode = if (result.maxTime != 0) {
                    if (result.maxTime % 3600 == 0) {
                        "${result.maxTime / 3600}"
                    } else {
                        val decimalFormat = DecimalFormat("0.0") // 保留一位小数
                        decimalFormat.format(result.maxTime.toFloat() / 3600)
                    }
                } else {
                    "1"
                }
                // Stopped before launching so no further ticks fire while the notice is shown.
                stopHealthPolling()
                Intent(activity, CloudGameHealthActivity::class.java).apply {
                    // With CLEAR_TOP and SINGLE_TOP, an existing CloudGameHealthActivity in the
                    // task is brought to the top and receives the intent instead of being stacked
                    // again.
                    addFlags(
                        Intent.FLAG_ACTIVITY_CLEAR_TOP
                                or Intent.FLAG_ACTIVITY_SINGLE_TOP
                    )
                    putExtra(CloudGameHealthActivity.EXIT_TIME_NODE_KEY, exitTimeNode)
                    putExtra(CloudGameHealthActivity.HEALTH_TYPE_KEY, CloudGameHealthActivity.HEALTH_TYPE_NOTICE)
                }.also {
                    activity.startActivity(it)
                }
            }
            // Same launch without an exit time, using the reminder type; any other operation is
            // ignored and polling continues.
            4 -> {
                // 强制下线时刻
                stopHealthPolling()
                Intent(activity, CloudGameHealthActivity::class.java).apply {
                    addFlags(
                        Intent.FLAG_ACTIVITY_CLEAR_TOP
                                or Intent.FLAG_ACTIVITY_SINGLE_TOP
                    )
                    putExtra(CloudGameHealthActivity.HEALTH_TYPE_KEY, CloudGameHealthActivity.HEALTH_TYPE_REMINDER)
                }.also {
                    activity.startActivity(it)
                }
            }
            else -> {}
        }
    }

    fun startHealthPolling() {
        Logger.i(TAG, "startHealthPolling scheduleDuration=${scheduleDuration}")
        // Unregistering first keeps a single registration when startHealthPolling is called
        // repeatedly, as enterForeground does.
        AppLifecycleManager.getInstance().unregisterLifecycleListener(this)
        AppLifecycleManager.getInstance().registerLifecycleListener(this)
        // A new tick replaces the old one. Only one timer runs at a time.
        if (timer != null) {
            timer?.let { getMainHandler().removeCallbacks(it) }
        }
        // Starting the interval here makes the first tick report about 10 seconds.
        lastTick = SystemClock.elapsedRealtime()
        timer = object : Runnable {
            override fun run() {
                // Reposting before any work keeps the chain alive even if later code in run
                // throws; a period of 60 posts the next run 60000 ms later.
                getMainHandler().postDelayed(this, scheduleDuration * 1000L)
                val now = SystemClock.elapsedRealtime()
                // Integer division truncates, so 61900 ms reports 61 s, and because lastTick jumps
                // to now, the dropped 900 ms is never reported.
                val duration = ((now - lastTick) / 1000).toInt()
                lastTick = now
                // The health request runs only when isOsdkMerged is false and the login requires
                // anti-addiction; the play session below is reported either way.
                val isCooperationModeOne = CloudGameHealthManager.isOsdkMerged
                val needAntiAddiction = loginData.isNeedAntiAddiction
                Logger.i(TAG, "healthPollingTimer schedule isCooperationModeOne = $isCooperationModeOne needAnti = $needAntiAddiction")
                if (!isCooperationModeOne && needAntiAddiction) {
                    try {
                        Logger.i(TAG, "startHealthPolling call duration=${duration}")
                        val openId = loginData.sdkOpenId
                        val token = loginData.accessToken
                        val map = HashMap<String?, String?>()
                        map["app_id"] = ServiceManager.getService(ICoreDataService::class.java).config.appId
                        map["source"] = "3"
                        map["platform_id"] = "2"
                        // A fresh UUID per tick gives each report its own sequence id.
                        map["seq_id"] = UUID.randomUUID().toString()
                        map["open_id"] = openId
                        map["access_token"] = token
                        map["duration"] = "${duration}"

                        // The result is observed with observeForever and handled on the main
                        // thread whenever a value arrives.
                        val data = healthApi.updateTime(map)

                        data?.observeForever {
                            // 处理更新时间的返回值
                            val healthResponse = it?.body
                            val healthData = healthResponse?.healthData

                            // A result is acted on only when the wrapper is non-null and
                            // successful, the body reports success and healthData is present;
                            // anything else is just logged.
                            if (it != null && it.isSuccessful && healthResponse != null && healthResponse.isSuccess && healthData != null) {
                                handleHealthResult(healthData)
                            } else {
                                Logger.i(TAG, "startHealthPolling updateTime failed")
                            }
                        }
                    } catch (e: Exception) {
                        Logger.e(TAG, "startHealthPolling call exception=${e.message}")
                    }
                }

                val openId = loginData.sdkOpenId
                val token = loginData.accessToken
                // Reported only when both the open id and the token are non-empty, using the same
                // duration as the health request.
                if (!openId.isNullOrEmpty() && !token.isNullOrEmpty()) {
                    CloudEventImpl.onPlaySession(duration)
                }
            }
        }
        // The first tick waits 10 s regardless of scheduleDuration; later ticks use the configured
        // period.
        getMainHandler().postDelayed(timer!!, 10 * 1000L)
    }

    companion object {
        private const val TAG = "HealthPollingHelper"
        private const val gmsApiUrl = "https://gms-api.example/"
    }
}
