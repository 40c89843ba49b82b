/*
 * Implements the public SDK entry point as one object for the process. initEnv stores the context
 * and a new config, then starts the message SDK. The message SDK's callback reports the init
 * result and also feeds send results and received messages to the message scene. Steps that depend
 * on the environment, such as scene init and exit, are dispatched by name through ReflectUtil to a
 * cloud or local extension function, and scene lookups go to SceneUtils. mAppCtx and mSdkConfig
 * are state that later scene commands read, and destroy resets the channel, scenes, queued
 * main-thread work and the message SDK.
 */
package com.bytedance.cloudplay.gamesdk.impl

import android.content.Context
import com.bytedance.cloudplay.gamesdk.api.ByteCloudGameSdkApi
import com.bytedance.cloudplay.gamesdk.api.base.InitCallBack
import com.bytedance.cloudplay.gamesdk.api.base.Result
import com.bytedance.cloudplay.gamesdk.api.model.RoomInfo
import com.bytedance.cloudplay.gamesdk.api.model.SdkConfig
import com.bytedance.cloudplay.gamesdk.api.scene.GameScene
import com.bytedance.cloudplay.gamesdk.api.scene.MessageScene
import com.bytedance.cloudplay.gamesdk.api.scene.Scene
import com.bytedance.cloudplay.gamesdk.debug.BuildConfig
import com.bytedance.cloudplay.gamesdk.impl.config.GameSDKConstants
import com.bytedance.cloudplay.gamesdk.impl.model.OpenCloudGameInfo
import com.bytedance.cloudplay.gamesdk.impl.scene.MessageSceneImpl
import com.bytedance.cloudplay.gamesdk.impl.scene.SceneCommon
import com.bytedance.cloudplay.gamesdk.impl.scene.SceneUtils
import com.bytedance.cloudplay.gamesdk.impl.utils.LogUtils
import com.bytedance.cloudplay.gamesdk.impl.utils.ReflectUtil
import com.bytedance.cloudplay.gamesdk.impl.ws.WsChannelManager
import jaldalix.optional.cloudgame.CloudMessage
import jaldalix.optional.cloudgame.IMsgSdk
import jaldalix.optional.cloudgame.PlainGsonUtil
import jaldalix.optional.cloudgame.MsgSdkCallback
import jaldalix.optional.cloudgame.MsgSdkManager
import org.json.JSONObject
import java.util.Collections
import java.util.HashMap
import standin.ApmMonitor

/**
 * The SDK behind ByteCloudGameSdk (read from INSTANCE). Cloud or phone specifics live in the
 * CloudExtension / LocalExtension functions that ReflectUtil picks.
 */
object ByteCloudGameSdkImpl : ByteCloudGameSdkApi {
    private const val TAG = "ByteCloudGameSdk"
    /**
     * Returned by getSdkVersionName and passed as the version to the monitor in initMonitor; the
     * code below is what getSdkVersionCode returns.
     */
    private const val SDK_VERSION_NAME = "2.4.4.0"
    private const val SDK_VERSION_CODE = 2040400

    /**
     * The application context of whatever initEnv was given, or that context itself when it has
     * none; null before initEnv or when initEnv got null.
     */
    var mAppCtx: Context? = null
    /**
     * Replaced by a new config on every initEnv. Outside code should go through getSdkConfig,
     * because reading this before initEnv throws UninitializedPropertyAccessException.
     */
    lateinit var mSdkConfig: SdkConfig
    var mExtra: JSONObject? = null
    /**
     * Fetched from the manager's getInstance on every access rather than kept in a field here.
     */
    val msgSdk: MsgSdkManager
        get() = MsgSdkManager.getInstance()

    // The scenes listen on the one channel for the process, so they are made with the SDK object.
    init {
        newScenes()
    }

    /**
     * Gives SceneUtils a new synchronized map to hold the scenes, so lookups from several threads
     * share one lock; it runs once when the object is created and again in destroy.
     */
    private fun newScenes() = SceneUtils.injectScenes(Collections.synchronizedMap(HashMap()))

    override fun initEnv(context: Context?, hostIp: String?, callBack: InitCallBack?) {
        // Falls back to the given context when its applicationContext is null, and stays null when
        // the context is null.
        mAppCtx = context?.applicationContext ?: context
        // A new config on each call, so commands built after a second initEnv carry the new
        // values.
        mSdkConfig = SceneUtils.newSdkConfig()
        // This one callback answers this init and, for as long as the message SDK lives, routes
        // its send results and incoming messages to the message scene.
        msgSdk.init(mAppCtx, hostIp, object : MsgSdkCallback {
            override fun onInitSuccess() {
                callBack?.onResult(Result.SUCCESS.deepCopy())
            }

            override fun onNotCloudRuntime() {
                callBack?.onResult(Result.NOT_IN_CLOUD.deepCopy())
            }

            override fun onFailed(code: Int, msg: String?) {
                callBack?.onResult(Result.create(code, msg))
            }

            override fun onSendResult(code: Int, mid: String?, msg: String?) {
                // Send results and received messages reach the app only through the
                // MessageSceneImpl listener; with no listener set they are dropped.
                messageScene().onSendResult(code, mid)
            }

            override fun onReceive(cmd: String?, message: CloudMessage?) {
                // A null message becomes onReceive(null, null), and the cmd argument is not passed
                // on.
                messageScene().onReceive(message?.message, message?.mid)
            }
        })
    }

    /**
     * Casts the scene held for MessageScene to MessageSceneImpl, which has the onSendResult and
     * onReceive that the callback above needs.
     */
    private fun messageScene() = getScene(MessageScene::class.java) as MessageSceneImpl

    override fun initCloudScene(roomId: String?, callBack: InitCallBack?) {
        // Hands the room id to the environment's extension init; on the phone side that answers
        // NOT_IN_CLOUD.
        ReflectUtil.callExtensionFunctionInEnv(this, "init", roomId, callBack)
    }

    override fun initLocalScene(gameId: String?, callBack: InitCallBack?) {
        ReflectUtil.callExtensionFunctionInEnv(this, "init", gameId, callBack)
    }

    /** initEnv, then the scene init of the environment found. */
    override fun init(context: Context?, hostIp: String?, gameId: String?, callBack: InitCallBack?) {
        // initEnv's result decides what happens next. SUCCESS or NOT_IN_CLOUD, matched by code,
        // goes on to the extension init, and that answer is the only one the caller gets. Any
        // other result, such as a code from onFailed, goes straight to callBack.
        initEnv(context, hostIp) { result ->
            if (result.isSuccess || result.code == Result.NOT_IN_CLOUD.code) {
                ReflectUtil.callExtensionFunctionInEnv(this, "init", gameId, callBack)
            } else {
                callBack?.onResult(result)
            }
        }
    }

    override fun isRunningCloud(): Boolean = msgSdk.isRunningCloud

    /**
     * Sends the raw text and returns nothing; MessageScene.sendCloudGameMessage is the call that
     * hands back a message id.
     */
    override fun sendToClient(message: String?) {
        msgSdk.sendMessage(message)
    }

    override fun getAppContext(): Context? = mAppCtx

    /**
     * Null until initEnv has run. ChannelScene.newCmd relies on this to build no command, and the
     * scenes then answer NOT_INIT_SDK.
     */
    override fun getSdkConfig(): SdkConfig? = if (::mSdkConfig.isInitialized) mSdkConfig else null

    override fun getGameExtra(resultCallBack: Scene.CallBack<JSONObject>?) {
        // Answered by the SceneCommon scene.
        getScene(SceneCommon::class.java).getGameExtra(resultCallBack)
    }

    override fun getRoomInfo(callback: Scene.CallBack<RoomInfo>?) {
        // The message SDK answers with JSON text, which PlainGsonUtil turns into a RoomInfo for
        // the callback.
        msgSdk.getRoomInfo(IMsgSdk.Callback<String> { json ->
            callback?.onResult(PlainGsonUtil.fromJson(json, RoomInfo::class.java))
        })
    }

    override fun exitCloud(callback: Scene.CallBack<Result>?) {
        // The GameScene picks the exit for the environment; on the phone side LocalExtension
        // answers NOT_IN_CLOUD at once.
        getScene(GameScene::class.java).exitCloud(callback)
    }

    override fun <S : Scene<out Scene.Listener>?> getScene(clazz: Class<out S>?): S =
        SceneUtils.getScene(clazz)

    /** Tears down the channel, its scenes and the message SDK; fresh scenes wait for a later initEnv. */
    override fun destroy() {
        // Order of teardown: the channel, then the scenes, then queued main-thread work, then the
        // message SDK.
        WsChannelManager.inst().destroy()
        newScenes()
        // Removes every pending runnable and message on the shared main handler,
        // MultiplayerSceneImpl's custom-message timeouts included, so none of them fires after
        // destroy.
        SceneUtils.sMainHandler.removeCallbacksAndMessages(null)
        msgSdk.destroy()
    }

    override fun getBuildVersion(): String = BuildConfig.SRC_INFO

    override fun getSdkVersionName(): String = SDK_VERSION_NAME

    override fun getSdkVersionCode(): Int = SDK_VERSION_CODE

    @Deprecated("no longer reported")
    override fun reportLoginResult(result: Result?, message: String?) {
        // Only writes the values to the log.
        LogUtils.i(TAG, "reportLoginResult: $result $message")
    }

    @Deprecated("no longer reported")
    override fun reportLoginResult(result: Result?) {
        reportLoginResult(result, null)
    }

    @Deprecated("no longer reported")
    override fun reportOrderRequest(orderInfo: String?, result: Result?) {
        reportOrderRequest(orderInfo, result, null)
    }

    @Deprecated("no longer reported")
    override fun reportOrderRequest(orderInfo: String?, result: Result?, message: String?) {
        LogUtils.i(TAG, "reportOrderRequest: $orderInfo $result $message")
    }

    /** Tags every crash report of the host's monitor with the cloud session. */
    fun addApmCrashTags(config: SdkConfig) {
        // Each value goes in as given, except cloudDeviceId, which is turned into text by
        // toString.
        ApmMonitor.addTags(mapOf(
            "cloud_game_id" to config.gameId,
            "cloud_device_id" to config.cloudDeviceId.toString(),
            "cloud_log_id" to config.logId,
            "cloud_sub_channel" to config.subChannel))
    }

    /** Starts the SDK's own monitor instance in the host's monitor. */
    fun initMonitor(context: Context, config: SdkConfig, openInfo: OpenCloudGameInfo) {
        // The device id is passed as text and the version is this SDK's own name; the sub channel
        // comes from the open info, not from config.
        ApmMonitor.init(context, GameSDKConstants.ApmConfig.APP_ID, GameSDKConstants.ApmConfig.TOKEN,
            config.cloudDeviceId.toString(), SDK_VERSION_NAME, openInfo.subChannel)
    }
}
