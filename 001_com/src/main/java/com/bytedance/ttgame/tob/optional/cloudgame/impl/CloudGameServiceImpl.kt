/*
 * Gives the host its cloud-game operations by forwarding each call to singleton managers for
 * login, pay, messages, authorization, device info and environment, and runs their one-time setup
 * in realInit. onPrepare registers an init interceptor and an AccessTokenInterceptor factory.
 * onInit stores the context and, only inside a cloud environment, either calls realInit at once
 * or, when pre-start is enabled, counts down the osdk tag of realInitLatch, whose constructor
 * lambda calls realInit. While pre-start is enabled, four operations are wrapped in small
 * Function0 actions and handed to the latch's runOnFinished instead of being called directly:
 * login, encrypted device info, GP-token fetch and authorization. Each incoming callback or
 * context goes through ZeusTransformUtils with the same plugin id string before use.
 */
package com.bytedance.ttgame.tob.optional.cloudgame.impl

import android.content.Context

import com.bytedance.retrofit2.intercept.Interceptor
import com.bytedance.ttgame.tob.common.host.base.api.core.IPluginContext
import com.bytedance.ttgame.tob.common.host.base.api.core.InitInterceptor
import com.bytedance.ttgame.tob.common.host.base.api.service.AbsOptionalService
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofitService
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.cloudgame.api.bean.CloudGameAuthResponse
import com.bytedance.ttgame.tob.optional.cloudgame.api.bean.CloudGamePayInfo
import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.CloudGameCallback
import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.CloudGameGetGPTokenCallback
import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.CloudGameLoginCallback
import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.CloudGameLoginInfo
import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.CloudGamePayCallback
import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.GameCustomMessage
import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.MessageCallback
import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.MessageHandler
import com.bytedance.ttgame.tob.optional.cloudgame.api.service.ICloudGameService
import com.volcengine.zeus.transform.ZeusTransformUtils

import jaldalix.optional.cloudgame.AuthImpl
import jaldalix.optional.cloudgame.CloudDeviceInfoConfig
import jaldalix.optional.cloudgame.AccessTokenInterceptor
import jaldalix.optional.cloudgame.CloudGameEnvService
import jaldalix.optional.cloudgame.CloudGameInitInterceptor
import jaldalix.optional.cloudgame.CloudGameLoginManager
import jaldalix.optional.cloudgame.CustomMessageManager
import jaldalix.optional.cloudgame.CloudPayManager
import jaldalix.optional.cloudgame.CommercializeImpl
import jaldalix.optional.cloudgame.EncryptDeviceInfoManager
import jaldalix.optional.cloudgame.CloudEventImpl
import jaldalix.optional.cloudgame.TagCountDownLatch
import jaldalix.optional.cloudgame.Logger
import jaldalix.optional.cloudgame.CloudPreStartConfig

import org.json.JSONObject

/**
 * The instance itself holds only context, realInitLatch and initImpl. Login, pay, message and auth
 * state live in the singleton managers it calls, not in this object.
 */
class CloudGameServiceImpl : AbsOptionalService(), ICloudGameService {
    /**
     * Assigned only in onInit. realInit reads it, so realInit must not run before onInit has
     * assigned it, or the lateinit access throws.
     */
    private lateinit var context: Context
    /**
     * The lambda given to this latch is the only route by which the pre-start flow reaches
     * realInit. The non-pre-start flow calls realInit directly from onInit.
     */
    private val realInitLatch: TagCountDownLatch = TagCountDownLatch(
        ZeusTransformUtils.preCheckCast(
            { realInit() },
            Function0::class.java,
            "jaldalix.plugin.cloudgame"
        ) as Function0<Unit>
    )

    /**
     * This block runs after realInitLatch is set up and before initImpl is built, so
     * CloudGameInitInterceptor receives a latch that already holds both tags.
     */
    init {
        // Both tags are set here, but onInit counts down only the osdk tag.
        realInitLatch.setCount(LATCH_TAG_OSDK_INIT)
        realInitLatch.setCount(LATCH_TAG_GAME_SDK_INIT)
    }

    /**
     * Receives the same latch instance, and is registered with the plugin context in onPrepare at
     * priority 99.
     */
    private val initImpl = CloudGameInitInterceptor(realInitLatch)

    companion object {
        // Public, unlike the osdk tag. This class sets it in the init block but never counts it
        // down itself.
        const val LATCH_TAG_GAME_SDK_INIT = "gamesdk_init"
        private const val LATCH_TAG_OSDK_INIT = "osdk_init"
        private const val TAG = "CloudGameService"
    }

    override fun onPrepare(context: Context) {
        ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "jaldalix.plugin.cloudgame")
        CloudGameEnvService.initUuid()
        // Nullable. If no IPluginContext service is returned, the safe call below skips
        // interceptor registration without error.
        val pluginContext = ZeusTransformUtils.preCheckCast(
            ServiceManager.getService(IPluginContext::class.java),
            IPluginContext::class.java,
            "jaldalix.plugin.cloudgame"
        ) as IPluginContext?
        pluginContext?.registerInitInterceptorWithPriority(
            ZeusTransformUtils.preCheckCast(
                initImpl,
                InitInterceptor::class.java,
                "jaldalix.plugin.cloudgame"
            ) as InitInterceptor?, 99
        )
        // Cast to a non-null type, so a missing IRetrofitService makes onPrepare throw here. By
        // this point the init interceptor has already been registered.
        val retrofitService = ZeusTransformUtils.preCheckCast(
            ServiceManager.getService(IRetrofitService::class.java),
            IRetrofitService::class.java,
            "jaldalix.plugin.cloudgame"
        ) as IRetrofitService
        // The lambda builds a new AccessTokenInterceptor each time it is invoked.
        retrofitService.addInterceptor {
            ZeusTransformUtils.preCheckCast(
                AccessTokenInterceptor(),
                Interceptor::class.java,
                "jaldalix.plugin.cloudgame"
            ) as Interceptor
        }
    }


    override fun onInit(context: Context) {
        val zeusTransformContext =
            ZeusTransformUtils.wrapperContextForParams(
                context,
                Context::class.java,
                "jaldalix.plugin.cloudgame"
            ) as Context
        Logger.w(
            TAG,
            "on cloud game service init, cloud plugin version: 2.4.4.0-gsdk-alpha307"
        )
        // Stored before the cloud check, so context is assigned even outside a cloud environment,
        // where realInit is then never called from this method.
        this.context = ZeusTransformUtils.wrapperContext(
            zeusTransformContext,
            "jaldalix.plugin.cloudgame"
        ) as Context
        // Outside a cloud environment, neither realInit nor the osdk count-down happens. Actions
        // queued on the latch by the pre-start branches are therefore not released by this method.
        if (!CloudGameEnvService.isRunningCloud) {
            return
        }
        // Example: in a cloud environment with pre-start off, realInit runs directly and both
        // latch tags stay set. With pre-start on, only the osdk tag is counted down here.
        val gameSdkPreStart = CloudPreStartConfig.isPreStartEnabled()
        if (!gameSdkPreStart) {
            realInit()
        } else {
            realInitLatch.countDown(LATCH_TAG_OSDK_INIT)
        }
    }

    override fun login(callback: CloudGameLoginCallback) {
        val wrappedCallback = ZeusTransformUtils.wrapperContextForParams(
            callback,
            CloudGameLoginCallback::class.java,
            "jaldalix.plugin.cloudgame"
        ) as CloudGameLoginCallback
        Logger.i(TAG, "login_request")
        // During pre-start the managers may not be initialized yet, so login is queued on the
        // latch instead of calling CloudGameLoginManager now.
        if (CloudPreStartConfig.isPreStartEnabled()) {
            realInitLatch.runOnFinished(
                ZeusTransformUtils.preCheckCast(
                    LoginAction(wrappedCallback),
                    Function0::class.java,
                    "jaldalix.plugin.cloudgame"
                ) as Function0<Unit>
            )
        } else {
            // The direct path relies on realInit having already run from onInit, since pre-start
            // is off.
            CloudGameLoginManager.login(wrappedCallback)
        }
    }

    override fun isLogin(): Boolean {
        return CloudGameLoginManager.isLogin()
    }

    override fun getAgeType(): Int {
        return CloudGameLoginManager.getAgeType()
    }

    override fun getAccessToken(): String {
        return CloudGameLoginManager.getAccessToken()
    }

    /**
     * Not gated on pre-start, unlike login. The payment reaches CloudPayManager immediately
     * whether or not realInit has run.
     */
    override fun pay(info: CloudGamePayInfo, callback: CloudGamePayCallback) {
        val wrappedCallback = ZeusTransformUtils.wrapperContextForParams(
            callback,
            CloudGamePayCallback::class.java,
            "jaldalix.plugin.cloudgame"
        ) as CloudGamePayCallback
        CloudPayManager.pay(info, wrappedCallback)
    }

    override fun isRunningCloud(): Boolean {
        // Both this method and getDeviceInfo read the same flag that onInit uses to decide whether
        // any initialization happens.
        return CloudGameEnvService.isRunningCloud
    }

    override fun exitCloud() {
        return CloudGameEnvService.exitCloud()
    }

    override fun getRiskControlInfo(): String? {
        return CloudGameEnvService.riskControlInfo
    }

    override fun getCpExtra(): String? {
        return CloudGameEnvService.cpExtra
    }

    override fun getCloudGameLaunchScene(): String {
        return CloudGameEnvService.cloudGameLaunchScene
    }

    /**
     * A null message is dropped silently, and the callback, even if given, is never invoked.
     */
    override fun sendMessage(message: GameCustomMessage?, callback: MessageCallback?) {
        val wrappedCallback = ZeusTransformUtils.wrapperContextForParams(
            callback,
            MessageCallback::class.java,
            "jaldalix.plugin.cloudgame"
        ) as MessageCallback?
        if (message != null) {
            CustomMessageManager.sendMessage(message, wrappedCallback)
        }
    }

    override fun registerMessageHandler(handler: MessageHandler?) {
        val wrappedHandler = ZeusTransformUtils.wrapperContextForParams(
            handler,
            MessageHandler::class.java,
            "jaldalix.plugin.cloudgame"
        ) as MessageHandler?
        if (wrappedHandler != null) {
            // A null handler is ignored, so registering null does nothing.
            CustomMessageManager.addMessageHandler(wrappedHandler)
        }
    }

    override fun unregisterMessageHandler(handler: MessageHandler?) {
        val wrappedHandler = ZeusTransformUtils.wrapperContextForParams(
            handler,
            MessageHandler::class.java,
            "jaldalix.plugin.cloudgame"
        ) as MessageHandler?
        if (wrappedHandler != null) {
            // Removal receives a freshly wrapped handler. Whether it matches the registered one
            // depends on how CustomMessageManager compares handlers.
            CustomMessageManager.removeMessageHandler(wrappedHandler)
        }
    }

    override fun getDeviceInfo(): String {
        // Checks run in a fixed order and the first failure wins. Each failure returns a JSON
        // object with a Chinese msg field: not a cloud environment, user not logged in, or no
        // permission.
        if (!isRunningCloud()) {
            return "{\"msg\":\"非云游戏环境不支持调用当前接口\"}"
        }
        return if (!isLogin()) {
            "{\"msg\":\"用户未登录\"}"
        } else {
            // loadConfig runs on every request, and only an enabled config lets the call reach
            // CommercializeImpl. Example: in cloud and logged in but with the flag false, the
            // no-permission JSON is returned.
            if (!CloudDeviceInfoConfig.loadConfig().isDeviceInfoEnable) {
                "{\"msg\":\"无权限\"}"
            } else {
                CommercializeImpl.getDeviceInfo()
            }
        }
    }

    override fun getEncryptDeviceInfo(callback: CloudGameCallback<String>) {
        val wrappedCallback = ZeusTransformUtils.wrapperContextForParams(
            callback,
            CloudGameCallback::class.java,
            "jaldalix.plugin.cloudgame"
        ) as CloudGameCallback<String>
        Logger.i(TAG, "getEncryptDeviceInfo")
        // Same pre-start rule as login: the request is wrapped in EncryptDeviceInfoAction and
        // waits on the latch.
        if (CloudPreStartConfig.isPreStartEnabled()) {
            realInitLatch.runOnFinished(
                ZeusTransformUtils.preCheckCast(
                    EncryptDeviceInfoAction(wrappedCallback),
                    Function0::class.java,
                    "jaldalix.plugin.cloudgame"
                ) as Function0<Unit>
            )
        } else {
            EncryptDeviceInfoManager.getEncryptDeviceInfo(wrappedCallback)
        }
    }

    override fun loginByGameAccount(
        gameLoginInfo: CloudGameLoginInfo,
        callback: CloudGameLoginCallback
    ) {
        val wrappedCallback = ZeusTransformUtils.wrapperContextForParams(
            callback,
            CloudGameLoginCallback::class.java,
            "jaldalix.plugin.cloudgame"
        ) as CloudGameLoginCallback
        // Never deferred, even during pre-start, unlike plain login and the GP-token Before step.
        CloudGameLoginManager.loginByGameAccount(gameLoginInfo, wrappedCallback)
    }

    override fun loginByGameAccountGPTokenBefore(callback: CloudGameGetGPTokenCallback) {
        val wrappedCallback = ZeusTransformUtils.wrapperContextForParams(
            callback,
            CloudGameGetGPTokenCallback::class.java,
            "jaldalix.plugin.cloudgame"
        ) as CloudGameGetGPTokenCallback
        Logger.i(TAG, "loginByGameAccountGPTokenBefore: $wrappedCallback, preStart: " + CloudPreStartConfig.isPreStartEnabled())
        // Queued during pre-start, so the token request only reaches CloudGameLoginManager after
        // realInit.
        if (CloudPreStartConfig.isPreStartEnabled()) {
            realInitLatch.runOnFinished(
                ZeusTransformUtils.preCheckCast(
                    LoginGPTokenBeforeAction(wrappedCallback),
                    Function0::class.java,
                    "jaldalix.plugin.cloudgame"
                ) as Function0<Unit>
            )
        } else {
            // Without pre-start, the token request goes straight to CloudGameLoginManager. The
            // caller's later loginByGameAccountGPTokenAfter call is likewise direct.
            CloudGameLoginManager.loginByGameAccountGPTokenBefore(wrappedCallback)
        }
    }

    override fun loginByGameAccountGPTokenAfter(
        gameLoginInfo: CloudGameLoginInfo,
        callback: CloudGameLoginCallback
    ) {
        val wrappedCallback = ZeusTransformUtils.wrapperContextForParams(
            callback,
            CloudGameLoginCallback::class.java,
            "jaldalix.plugin.cloudgame"
        ) as CloudGameLoginCallback
        // Not deferred in pre-start. It is expected to follow a token obtained through
        // loginByGameAccountGPTokenBefore, which may itself have been queued.
        CloudGameLoginManager.loginByGameAccountGPTokenAfter(gameLoginInfo, wrappedCallback)
    }

    override fun logoutByGameAccount(callback: CloudGameLoginCallback) {
        val wrappedCallback = ZeusTransformUtils.wrapperContextForParams(
            callback,
            CloudGameLoginCallback::class.java,
            "jaldalix.plugin.cloudgame"
        ) as CloudGameLoginCallback
        // Not deferred in pre-start either, so logout reaches CloudGameLoginManager at once.
        CloudGameLoginManager.logoutByGameAccount(wrappedCallback)
    }

    override fun cloudAuthorize(
        scope: String,
        callback: CloudGameCallback<CloudGameAuthResponse>,
        clientKey: String?,
        extraInfo: JSONObject?
    ) {
        val wrappedCallback = ZeusTransformUtils.wrapperContextForParams(
            callback,
            CloudGameCallback::class.java,
            "jaldalix.plugin.cloudgame"
        ) as CloudGameCallback<CloudGameAuthResponse>
        // Logs scope, client key and the full extraInfo JSON before dispatching. Anything placed
        // in extraInfo ends up in the log.
        Logger.i(
            TAG,
            "cloudAuthorize, scope: $scope, callback: $wrappedCallback, clientKey: $clientKey, extraInfo: $extraInfo, preStart: " + CloudPreStartConfig.isPreStartEnabled()
        )
        // The four arguments are captured into CloudAuthorizeAction, so the deferred call uses the
        // values seen now.
        if (CloudPreStartConfig.isPreStartEnabled()) {
            realInitLatch.runOnFinished(
                ZeusTransformUtils.preCheckCast(
                    CloudAuthorizeAction(scope, wrappedCallback, clientKey, extraInfo),
                    Function0::class.java, "jaldalix.plugin.cloudgame"
                ) as Function0<Unit>
            )
        } else {
            AuthImpl.cloudAuthorize(scope, wrappedCallback, clientKey, extraInfo)
        }
    }

    /**
     * Reads the lateinit context through CloudGameLoginManager.initialize, so it can only succeed
     * after onInit has assigned context. It is reached either from onInit directly or through the
     * latch lambda.
     */
    private fun realInit() {
        CloudEventImpl.initEnv()
        AuthImpl.register()
        CloudGameLoginManager.initialize(context)
        CloudPayManager.init()
        CustomMessageManager.registerSceneListener()
        CommercializeImpl.init()
        EncryptDeviceInfoManager.init()
    }

    /**
     * Deferred form of login, passed to runOnFinished. The callback is wrapped again at
     * construction.
     */
    private class LoginAction(callback: CloudGameLoginCallback) : Function0<Unit> {
        private val callback: CloudGameLoginCallback = ZeusTransformUtils.wrapperContextForParams(
                callback,
                CloudGameLoginCallback::class.java,
                "jaldalix.plugin.cloudgame"
            ) as CloudGameLoginCallback

        override fun invoke() {
            CloudGameLoginManager.login(callback)
        }
    }

    /**
     * Deferred form of getEncryptDeviceInfo. Like LoginAction, it wraps its callback a second time
     * at construction.
     */
    private class EncryptDeviceInfoAction(callback: CloudGameCallback<String>) : Function0<Unit> {
        private val callback: CloudGameCallback<String> =
            ZeusTransformUtils.wrapperContextForParams(
                callback,
                CloudGameCallback::class.java,
                "jaldalix.plugin.cloudgame"
            ) as CloudGameCallback<String>

        override fun invoke() {
            EncryptDeviceInfoManager.getEncryptDeviceInfo(callback)
        }
    }

    /**
     * Deferred form of loginByGameAccountGPTokenBefore, queued only while pre-start is enabled.
     * Its callback is wrapped again here.
     */
    private class LoginGPTokenBeforeAction(callback: CloudGameGetGPTokenCallback) : Function0<Unit> {
        private val callback: CloudGameGetGPTokenCallback = ZeusTransformUtils.wrapperContextForParams(
                callback,
                CloudGameGetGPTokenCallback::class.java,
                "jaldalix.plugin.cloudgame"
            ) as CloudGameGetGPTokenCallback

        override fun invoke() {
            CloudGameLoginManager.loginByGameAccountGPTokenBefore(callback)
        }
    }

    /**
     * Keeps all four cloudAuthorize arguments so that invoke passes AuthImpl exactly what the
     * caller supplied. Nullable clientKey and extraInfo are forwarded as null unchanged.
     */
    private class CloudAuthorizeAction(
        private val scope: String,
        callback: CloudGameCallback<CloudGameAuthResponse>,
        private val clientKey: String?,
        private val extraInfo: JSONObject?
    ) : Function0<Unit> {
        private val callback: CloudGameCallback<CloudGameAuthResponse> = ZeusTransformUtils.wrapperContextForParams(
                callback,
                CloudGameCallback::class.java,
                "jaldalix.plugin.cloudgame"
            ) as CloudGameCallback<CloudGameAuthResponse>

        /**
         * Runs only when the latch invokes it via runOnFinished.
         */
        override fun invoke() {
            AuthImpl.cloudAuthorize(scope, callback, clientKey, extraInfo)
        }
    }
}
