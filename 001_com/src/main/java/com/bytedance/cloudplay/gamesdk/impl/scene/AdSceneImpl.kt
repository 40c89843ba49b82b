/*
 * Sends ad display requests through the environment's extension and reports both results to
 * SceneReporter and the listener. A request's ack carries code and message in its extra, and its
 * req keeps the extra JSON the caller sent, so the data handed back is the caller's own. A
 * watch-result command carries its own code, message and extra. TAG, CMD_CLOUD_AD_DISPLAY and
 * KEY_EXTRA are internal, so other code in the module can use the same names.
 */
package com.bytedance.cloudplay.gamesdk.impl.scene

import com.bytedance.cloudplay.gamesdk.api.base.Result
import com.bytedance.cloudplay.gamesdk.api.scene.AdScene
import com.bytedance.cloudplay.gamesdk.impl.utils.LogUtils
import com.bytedance.cloudplay.gamesdk.impl.utils.MapUtil
import com.bytedance.cloudplay.gamesdk.impl.utils.ReflectUtil
import com.bytedance.cloudplay.gamesdk.impl.ws.Ack
import com.bytedance.cloudplay.gamesdk.impl.ws.WsChannelCmd
import jaldalix.optional.cloudgame.PlainGsonUtil
import jaldalix.optional.cloudgame.SceneReporter

/**
 * Rewarded ads shown by the client: the ack of the display request is the request result, and
 * the client's cloud_ad_watch_result the watch result. Both hand back the caller's data.
 */
class AdSceneImpl : ChannelScene<AdScene.AdListener>(CMD_CLOUD_AD_DISPLAY_NAME, CMD_CLOUD_AD_WATCH_RESULT), AdScene {

    internal val TAG: String = AdScene.SCENE_NAME
    internal val CMD_CLOUD_AD_DISPLAY = CMD_CLOUD_AD_DISPLAY_NAME
    internal val KEY_EXTRA = "extra"
    private var mAdListener: AdScene.AdListener? = null

    override fun requestAd() {
        // Same as requestAd with no data; the answer then carries an empty map.
        requestAd(null)
    }

    override fun requestAd(data: Map<String, Any>?) {
        // Dispatched by name to the environment's requestAd; on the phone side the answer is
        // NOT_IN_CLOUD with the data unchanged, or empty if it was null.
        ReflectUtil.callExtensionFunctionInEnv(this, "requestAd", data)
    }

    fun callOnRequestAdResult(result: Result, data: Map<String, Any>) {
        LogUtils.i(TAG, "onRequestAdResult: $result")
        // The report is made before the listener is called, so it happens even when no listener is
        // set.
        SceneReporter.reportCallback(sceneName, "onRequestAdResult", MapUtil.of("result", result, "extra", data))
        mAdListener?.onRequestAdResult(result, data)
    }

    override fun onMessageReceiveAck(ack: Ack) {
        // The data is read back from ack.req, the request this ack answers, not from the ack
        // itself.
        callOnRequestAdResult(resultOf(ack), dataOf(ack.req))
    }

    override fun onMessageReceiveCmd(cmd: WsChannelCmd) {
        val result = resultOf(cmd)
        SceneReporter.reportCallback(sceneName, "onWatchAdResult", MapUtil.of("result", result))
        // Unlike the request result, the watch result is reported without its data.
        mAdListener?.onWatchAdResult(result, dataOf(cmd))
    }

    /**
     * Numbers from the channel come as doubles, so the code is read as a double and truncated; a
     * missing code becomes -1.
     */
    private fun resultOf(msg: Ack) = resultOf(msg.getExtraDouble("code", -1.0).toInt(), msg.getExtraString("message"), null, null)

    @Suppress("UNCHECKED_CAST")
    private fun dataOf(cmd: Ack): Map<String, Any> =
        (PlainGsonUtil.fromJson(cmd.getExtraString(KEY_EXTRA), Map::class.java) as Map<String, Any>?) ?: emptyMap()

    override fun getSceneName(): String = AdScene.SCENE_NAME

    override fun setSceneListener(listener: AdScene.AdListener?) {
        mAdListener = listener
    }

    companion object {
        private const val CMD_CLOUD_AD_DISPLAY_NAME = "cloud_ad_display"
        private const val CMD_CLOUD_AD_WATCH_RESULT = "cloud_ad_watch_result"
    }
}
