/*
 * Defines, as companion extension functions on the SDK and its scenes, the phone-side answers for
 * requests that depend on the environment. Each one takes the same arguments as the scene call it
 * answers. It replies at once through the scene's own result method, so listeners and callbacks
 * fire on the calling thread and nothing goes over the channel.
 */
package com.bytedance.cloudplay.gamesdk.impl.extension

import com.bytedance.cloudplay.gamesdk.api.base.InitCallBack
import com.bytedance.cloudplay.gamesdk.api.base.Result
import com.bytedance.cloudplay.gamesdk.api.model.PayOrder
import com.bytedance.cloudplay.gamesdk.api.scene.HighlightScene
import com.bytedance.cloudplay.gamesdk.api.scene.Scene
import com.bytedance.cloudplay.gamesdk.impl.ByteCloudGameSdkImpl
import com.bytedance.cloudplay.gamesdk.impl.scene.AccountSceneImpl
import com.bytedance.cloudplay.gamesdk.impl.scene.AdSceneImpl
import com.bytedance.cloudplay.gamesdk.impl.scene.GameSceneImpl
import com.bytedance.cloudplay.gamesdk.impl.scene.HighlightSceneImpl
import com.bytedance.cloudplay.gamesdk.impl.scene.PaySceneImpl
import com.bytedance.cloudplay.gamesdk.impl.utils.LogUtils

/**
 * The phone side (not in a cloud pod): the cloud's open info, channel and host are absent, so
 * every request is answered NOT_IN_CLOUD.
 */
class LocalExtension {
    companion object {
        private const val TAG = "LocalExtension"

        fun ByteCloudGameSdkImpl.initLocal(gameId: String?, callBack: InitCallBack?) {
            LogUtils.i(TAG, "init $gameId: not in cloud")
            callBack?.onResult(Result.NOT_IN_CLOUD.deepCopy())
        }

        fun AccountSceneImpl.requestAuthTokenLocal() {
            // Off the cloud there is no token or extra data, so both are passed as null.
            callBackCheckTokenResult(Result.NOT_IN_CLOUD, null, null)
        }

        fun GameSceneImpl.exitCloudLocal(callBack: Scene.CallBack<Result>?) {
            // This must be stored first: callbackCloudExit reads and clears mExitCallBack, so
            // without it the result would reach no one.
            mExitCallBack = callBack
            callbackCloudExit(Result.NOT_IN_CLOUD.code, Result.NOT_IN_CLOUD.message)
        }

        fun PaySceneImpl.sendPayOrderLocal(order: PayOrder) {
            // The order goes back to the listener unchanged, together with the result.
            callOnSendPayOrderResult(Result.NOT_IN_CLOUD, order)
        }

        fun HighlightSceneImpl.publishHighlightLocal(
            cover: String, pictures: Array<String>?, videos: Array<String>?, topicsInfo: HighlightScene.HighlightTextInfo?, anchorInfo: HighlightScene.HighlightAnchor?,
        ) {
            // The publish listener takes a PublishResultCode rather than a Result, so NO_AUTH is
            // given here; none of the arguments are used.
            callPublishHighlightResult(HighlightScene.PublishResultCode.NO_AUTH)
        }

        fun AdSceneImpl.requestAdLocal(extra: Map<String, Any>?) {
            // callOnRequestAdResult needs a non-null map, so a null extra becomes the empty map.
            callOnRequestAdResult(Result.NOT_IN_CLOUD, extra ?: emptyMap())
        }
    }
}
