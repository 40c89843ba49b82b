/*
 * Runs the cloud game setup as an init step: it initialises the environment, then the cloud scene,
 * and reports through the callback whether startup may go on. With pre-start enabled, the callback
 * fires after environment init, and a successful scene result counts down the shared latch under
 * the game SDK init tag. Without pre-start, the callback waits for the scene result. Outside the
 * cloud, the callback gets true at once and nothing else runs. Both stages report their elapsed
 * time from the same start timestamp.
 */
package jaldalix.optional.cloudgame

import android.app.Activity
import com.bytedance.cloudplay.gamesdk.api.base.Result
import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService
import com.bytedance.ttgame.tob.common.host.base.api.core.InitInterceptor
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.cloudgame.impl.CloudGameServiceImpl
import org.json.JSONObject
import java.util.HashMap

class CloudGameInitInterceptor(val latch: TagCountDownLatch) : InitInterceptor {

    companion object {
        private const val TAG = "InitInterceptor"
        private const val APP_ID = "15005"
    }

    override fun intercept(activity: Activity, callback: (Boolean, String?) -> Unit) {
        // The id joins the app id and the current nanosecond clock with " _ ", so each intercept
        // call gets a new id.
        val identifyId = "$APP_ID _ ${System.nanoTime()}"
        val startTime = System.currentTimeMillis()
        CloudGameLogger.i(TAG, "cg intercept start")
        MockEnvProxy.instance.initEnv(activity.applicationContext, identifyId) { result ->
            injectRunningCloudState()
            if (result == Result.NOT_IN_CLOUD) {
                CloudGameLogger.i(TAG, "cg intercept not in cloud return!")
                callback(true, result.message)
                return@initEnv
            }
            reportPreStartStatus()
            // With pre-start, the callback gets the environment result even when it failed, and
            // scene init is still attempted afterwards.
            if (CloudPreStartConfig.isPreStartEnabled()) {
                callback(result.isSuccess, result.message)
            }
            CloudGameLogger.i(TAG, "initCloudScene_start preStart enable = ${CloudPreStartConfig.isPreStartEnabled()}")
            MockEnvProxy.instance.initCloudScene(APP_ID) { sceneResult ->
                if (sceneResult.isSuccess) {
                    onCloudSceneSuccess()
                }
                // With pre-start on, only a successful scene counts down the latch; a failed scene
                // does neither that nor the callback.
                if (CloudPreStartConfig.isPreStartEnabled() && sceneResult.isSuccess) {
                    latch.countDown(CloudGameServiceImpl.LATCH_TAG_GAME_SDK_INIT)
                } else if (!CloudPreStartConfig.isPreStartEnabled()) {
                    callback(sceneResult.isSuccess, sceneResult.message)
                }
                sendInitMessageToXplay()
                val sceneDuration = System.currentTimeMillis() - startTime
                CgMonitor.instance.reportWithDuration(CgMonitor.STAGE_INIT_CLOUD_SCENE, sceneResult.isSuccess, sceneResult.toString(), sceneDuration)
                CloudGameReporter.reportInitCloudScene(sceneDuration, sceneResult.code, sceneResult.message ?: "")
            }
            // This is measured right after initCloudScene is called, not after its callback runs,
            // so it can be shorter than the scene duration.
            val duration = System.currentTimeMillis() - startTime
            CgMonitor.instance.reportWithDuration(CgMonitor.STAGE_INIT_ENV, result.isSuccess, result.toString(), duration)
        }
    }

    private fun injectRunningCloudState() {
        val isRunningCloud = CloudGameEnvService.isRunningCloud
        CloudGameLogger.i(TAG, "injectIsRunningCloudToOsdk isRunningCloud = $isRunningCloud")
        ServiceManager.getService(ICoreDataService::class.java).setRunningCloud(isRunningCloud)
    }

    private fun reportPreStartStatus() {
        val logMap = HashMap<String, Any>()
        logMap["cg_support_pre_start"] = if (CloudPreStartConfig.isPreStartEnabled()) 1 else 0
        logMap["is_cloud_game_init"] = 0
        CloudEventImpl.updateHeaderInfo(logMap)
    }

    /**
     * Errors are caught and logged, so a failure in these setup steps does not stop the latch,
     * callback and reports that follow.
     */
    private fun onCloudSceneSuccess() {
        try {
            CloudGameEnvService.init()
            TraceImpl.fillParams()
            CloudEventImpl.initEnvPre()
            CloudEventImpl.onCloudGameLaunch()
            CloudGameLogger.i(TAG, "onInitCloudScene success")
        } catch (e: Throwable) {
            CloudGameLogger.e(TAG, "onInitCloudScene error", e)
        }
    }

    private fun sendInitMessageToXplay() {
        val json = JSONObject()
        json.put("action", "init_from_gameCPSDK")
        val msg = json.toString()
        val msgId = CustomMessageManager.sendRawMessage(msg)
        CloudGameLogger.i(TAG, "sendInitMsgToXplay msgId = $msgId")
    }
}
