/*
 * Runs the SDK's cloud-side work as extension functions on the SDK, websocket and scene classes.
 * These cover startup, the websocket connection, login token commands, exit, payment, ad requests
 * and highlight publishing. initCloud builds the shared SDK config from the config string that
 * msgSdk returns, sets the network environment and connects the websocket. The scene functions
 * then read ByteCloudGameSdk.inst().sdkConfig and stop early when it is missing or, for ads and
 * highlights, has no token. Most requests go to the host as WsChannelCmd messages on the Open
 * router, while payment and highlight rules use NetworkClient HTTP calls with asynchronous
 * callbacks.
 */
package com.bytedance.cloudplay.gamesdk.impl.extension

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.widget.Toast
import com.bytedance.cloudplay.gamesdk.api.ByteCloudGameSdk
import com.bytedance.cloudplay.gamesdk.api.base.InitCallBack
import com.bytedance.cloudplay.gamesdk.api.base.Result
import com.bytedance.cloudplay.gamesdk.api.model.PayOrder
import com.bytedance.cloudplay.gamesdk.api.model.RoomInfo
import com.bytedance.cloudplay.gamesdk.api.model.SdkConfig
import com.bytedance.cloudplay.gamesdk.api.scene.HighlightScene
import com.bytedance.cloudplay.gamesdk.api.scene.Scene
import com.bytedance.cloudplay.gamesdk.debug.DebugTool
import com.bytedance.cloudplay.gamesdk.impl.ByteCloudGameSdkImpl
import com.bytedance.cloudplay.gamesdk.impl.base.Api
import com.bytedance.cloudplay.gamesdk.impl.config.ConfigHelper
import com.bytedance.cloudplay.gamesdk.impl.config.HighlightRulesData
import com.bytedance.cloudplay.gamesdk.impl.model.Coupon
import com.bytedance.cloudplay.gamesdk.impl.model.OpenCloudGameInfo
import com.bytedance.cloudplay.gamesdk.impl.scene.AccountSceneImpl
import com.bytedance.cloudplay.gamesdk.impl.scene.AdSceneImpl
import com.bytedance.cloudplay.gamesdk.impl.scene.GameSceneImpl
import com.bytedance.cloudplay.gamesdk.impl.scene.HighlightSceneImpl
import com.bytedance.cloudplay.gamesdk.impl.scene.PaySceneImpl
import com.bytedance.cloudplay.gamesdk.impl.scene.RealNameVerifyScene
import com.bytedance.cloudplay.gamesdk.impl.scene.SceneCommon
import com.bytedance.cloudplay.gamesdk.impl.scene.SceneUtils
import com.bytedance.cloudplay.gamesdk.impl.utils.AppLifecycle
import com.bytedance.cloudplay.gamesdk.impl.utils.CustomToast
import com.bytedance.cloudplay.gamesdk.impl.utils.DeviceUtils
import com.bytedance.cloudplay.gamesdk.impl.utils.LogUtils
import com.bytedance.cloudplay.gamesdk.impl.utils.MapUtil
import com.bytedance.cloudplay.gamesdk.impl.utils.NetworkClient
import com.bytedance.cloudplay.gamesdk.impl.utils.SignatureUtils
import com.bytedance.cloudplay.gamesdk.impl.utils.UploaderUtils
import com.bytedance.cloudplay.gamesdk.impl.ws.Ack
import com.bytedance.cloudplay.gamesdk.impl.ws.WsChannelCmd
import com.bytedance.cloudplay.gamesdk.impl.ws.WsChannelManager
import com.bytedance.cloudplay.gamesdk.impl.ws.WsChannelRouter
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import jaldalix.optional.cloudgame.CloudGameCore
import jaldalix.optional.cloudgame.PlainGsonUtil
import jaldalix.optional.cloudgame.IMsgSdk
import jaldalix.optional.cloudgame.PayLauncher
import jaldalix.optional.cloudgame.PayListener
import jaldalix.optional.cloudgame.SceneReporter
import java.io.File
import java.lang.reflect.Type
import org.json.JSONObject

/**
 * Every function is a member extension declared in the companion object, so callers can only use
 * it where the companion is in scope, for example inside with(CloudExtension) { ... } or inside
 * this class.
 */
class CloudExtension {
    companion object {

        /**
         * Works on the WsChannelManager.inst() singleton rather than the receiver: it drops any
         * live connection, initialises a cloud connection from the config's cloud device id and
         * the install id, then connects.
         */
        fun WsChannelManager.connectToOpenPlatformInCloud(config: SdkConfig) {
            val context: Context? = ByteCloudGameSdkImpl.mAppCtx
            // Without an application context it returns at once, with no log and no connection
            // attempt.
            if (null == context) {
                return
            }

            LogUtils.d("WsChannelManager", "connectToOpenPlatformInCloud start");
            val channelManager = WsChannelManager.inst();

            // An existing connection is released before re-initialising, so calling this a second
            // time replaces the old connection instead of leaving two open.
            if (channelManager.isConnected) {
                LogUtils.d("ByteCloudGameSdk", "connectToOpenPlatformInCloud: release old connection");
                WsChannelManager.inst().release()
            }

            // The cloud device id is stringified with toString(), so whatever getCloudDeviceId
            // returns becomes the device id text sent to initCloud.
            val deviceId = config.getCloudDeviceId().toString()
            val installId = DeviceUtils.getInstallId();
            LogUtils.d("ByteCloudGameSdk", "deviceId: $deviceId, installId: $installId")

            // initCloud has to run before connect() so the connection is made with this device and
            // install id.
            WsChannelManager.inst().initCloud(ByteCloudGameSdkImpl.mAppCtx, deviceId, installId)
            LogUtils.d("ByteCloudGameSdk", "connectToOpenPlatformInCloud start connect")
            WsChannelManager.inst().connect()
        }

        /**
         * Does nothing at all unless isRunningCloud() is true; in that case callBack is never
         * invoked. Otherwise it starts the cloud core and stores the app id, then fetches the
         * config asynchronously. Every later step, including the single invocation of callBack,
         * happens inside the receive callback.
         */
        fun ByteCloudGameSdkImpl.initCloud(appId: String, callBack: InitCallBack?) {
            if (isRunningCloud()) {
                //云端运行时初始化
                CloudGameCore.getInstance().init(mAppCtx)
                SceneUtils.setAppId(mSdkConfig, appId)
                LogUtils.i("ByteCloudGameSdk", "cloud core: ${msgSdk.getPlatform()}")
                LogUtils.i("ByteCloudGameSdk", "get room info")
                // The room info is only logged here; nothing below waits for or uses it.
                getRoomInfo(object : Scene.CallBack<RoomInfo> {
                    override fun onResult(info: RoomInfo?) {
                        LogUtils.i("ByteCloudGameSdk", "room info: ${PlainGsonUtil.toJson(info)}")
                    }
                })
                LogUtils.d("ByteCloudGameSdk", "get config info")
                msgSdk.getConfigInfo(object : IMsgSdk.Callback<String> {
                    override fun receive(result: String) {
                        LogUtils.i("ByteCloudGameSdk", "config info: $result")
                        // These defaults are what the finally block uses if parsing stops early:
                        // debug flag 0, a DATA_PARSE_FAIL result and network detection switched
                        // on.
                        var debugFlag = 0
                        SceneUtils.setType(mSdkConfig, 0)
                        var callbackResult = Result.DATA_PARSE_FAIL.deepCopy()
                        var networkDetectSwitch = true
                        try {
                            // The whole config string must be a JSON object; otherwise JSONObject
                            // throws and the catch below turns it into DATA_PARSE_FAIL with debug
                            // flag 1.
                            mExtra = JSONObject(result)
                            // optInt returns a non-null Int whenever mExtra is set, so this comes
                            // down to optInt("orientation"). {"orientation":1} gives 1, and a
                            // missing or non-numeric key gives 0.
                            val orientation = if (mExtra?.let { ext ->
                                    ext.optInt("orientation")
                                } != null
                            ) mExtra?.optInt("orientation") else 0
                            SceneUtils.setOrientation(mSdkConfig, orientation!!)
                            // remove both reads the open info and strips it from mExtra, so the
                            // extra stored at setExtra no longer carries it. A missing key gives
                            // null, and a value that isn't a string fails the cast and falls into
                            // the catch.
                            val openInfoJson = mExtra!!.remove("cloud_game_open_info");
                            LogUtils.i("ByteCloudGameSdk", "openInfo info: $openInfoJson");
                            val openInfo = openInfoJson?.let { PlainGsonUtil.fromJson(it as String, OpenCloudGameInfo::class.java) }
                            // Missing or unparsable open info keeps DATA_PARSE_FAIL and turns the
                            // debug flag on, but still goes on to loadConfig.
                            if (openInfo == null) {
                                LogUtils.w("ByteCloudGameSdk", "parse config info fail")
                                debugFlag = 1
                                callbackResult = Result.DATA_PARSE_FAIL.deepCopy()
                            } else {
                                // isBoe() forces debug flag 1 whatever getDebugFlag() returns, and
                                // the same isBoe value is passed to Api.
                                debugFlag = if (openInfo.isBoe()) 1 else openInfo.getDebugFlag()
                                Api.setBoe(openInfo.isBoe())
                                SceneUtils.setOpenInfo(mSdkConfig, openInfo)
                                SceneUtils.setExtra(mSdkConfig, mExtra)
                                NetworkClient.inst().setSandBox(openInfo.isSandBox)
                                // isPpe is true only for a non-empty env other than "prod". For
                                // example, "prod", "" or null give false and "test" gives true.
                                val isPpe = !openInfo.env.isNullOrEmpty() && (openInfo.env != "prod")
                                NetworkClient.inst().setPpe(isPpe, openInfo.env)
                                // The websocket manager gets the same ppe flag and env as the HTTP
                                // client, and both are set before connectToOpenPlatformInCloud so
                                // the connection uses them.
                                WsChannelManager.inst().setPpe(isPpe, openInfo.env)
                                LogUtils.i("ByteCloudGameSdk", "setPpe: $isPpe, name ${openInfo.env}")
                                addApmCrashTags(mSdkConfig)
                                initMonitor(mAppCtx!!, mSdkConfig, openInfo)
                                // Connects only on the success path, after the open info, extra
                                // and environment have been stored in mSdkConfig.
                                WsChannelManager.inst().connectToOpenPlatformInCloud(mSdkConfig)
                                //通过反射把归因参数传给 AttributionHelper
                                val deviceInfoJson = mSdkConfig.extra?.optString("device_info");
                                // This parse sits outside the inner try, so an exception here
                                // reaches the outer catch and turns the whole init into
                                // DATA_PARSE_FAIL.
                                val deviceInfo: JsonObject? = PlainGsonUtil.fromJson(deviceInfoJson, JsonObject::class.java)
                                val clickId: String? = deviceInfo?.get("click_id")?.asString
                                val clickNatureId: String? = deviceInfo?.get("click_id_nature")?.asString
                                // The attribution classes are reached only by name, so this file
                                // has no compile-time reference to them. If one is missing, or any
                                // reflective step fails, the catch only logs and init still
                                // reports success.
                                try {
                                    val attributionHelperClass = Class.forName("com.bytedance.cloudplay.gamesdk.api.attribution.AttributionHelper")
                                    val instanceField = attributionHelperClass?.getDeclaredField("INSTANCE")

                                    val hostAttributionInfoClass = Class.forName("com.bytedance.cloudplay.gamesdk.api.attribution.HostAttributionInfo")

                                    val setHostDeviceInfoMethod = attributionHelperClass?.getMethod("setHostDeviceInfo", hostAttributionInfoClass)

                                    // Looks up the (int, String, String) constructor of
                                    // HostAttributionInfo.
                                    val hostAttributionInfoConstructor = hostAttributionInfoClass?.getDeclaredConstructor(Integer.TYPE, String::class.java, String::class.java)

                                    LogUtils.d("ByteCloudGameSdk", "attributionHelper:$attributionHelperClass,hostAttributionInfo:$hostAttributionInfoClass,setHostDeviceInfo:$setHostDeviceInfoMethod,hostAttributionInfoConstructor:$hostAttributionInfoConstructor,attributionHelperInstance:$instanceField")

                                    // get(null) reads the static INSTANCE field, the singleton
                                    // that a Kotlin object exposes.
                                    val attributionHelper = instanceField?.get(null)
                                    // 构造HostAttributionInfo实例

                                    val hostAttributionInfo = hostAttributionInfoConstructor?.newInstance(1, clickId ?: "", clickNatureId ?: "")

                                    // The info is built with 1 and the two click ids, with ""
                                    // standing in for any id missing from device_info, and then
                                    // passed to setHostDeviceInfo.
                                    setHostDeviceInfoMethod?.invoke(attributionHelper, hostAttributionInfo)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    LogUtils.w("ByteCloudGameSdk", "setHostDeviceInfo fail: $e")
                                }
                                // networkDetectSwitch is read here only on the success path; every
                                // failure keeps the default of true.
                                networkDetectSwitch = openInfo.networkDetectSwitch
                                callbackResult = Result.SUCCESS.deepCopy()
                            }
                            //刷新配置信息
                            ConfigHelper.loadConfig()
                        } catch (e: Exception) {
                            // Any exception thrown after mExtra is parsed, including failures from
                            // the calls above, also lands here and marks the result
                            // DATA_PARSE_FAIL.
                            e.printStackTrace()
                            LogUtils.e("ByteCloudGameSdk", "extra is not json string", e)
                            debugFlag = 1
                            callbackResult = Result.DATA_PARSE_FAIL.deepCopy()
                        } finally {
                            // The finally block always runs once, on success, parse failure or
                            // exception, so the debug flag is applied and callBack can fire
                            // exactly once.
                            DebugTool.inst().setDebugFlag(debugFlag)
                            if (debugFlag == DebugTool.FLAG_DEBUG_ENABLE) {
                                // The widget is posted to the main handler, so it is shown on the
                                // main looper whatever thread receive runs on.
                                SceneUtils.sMainHandler.post { DebugTool.inst().showDebugWidget(true) }
                            }
                            // With a null callBack the init still happens; only the notification
                            // is skipped.
                            if (callBack != null) {
                                //SDK初始化完成后先去轮询下宿主是否在线
                                if (callbackResult.isSuccess() && networkDetectSwitch) {
                                    // On success with detection on, the result is held back until
                                    // queryHostOnline answers. Its online value is ignored, so
                                    // SUCCESS is reported whether or not the host is online.
                                    getScene(SceneCommon::class.java)!!.queryHostOnline(object : Scene.CallBack<Boolean> {
                                        override fun onResult(online: Boolean?) {
                                            callBack.onResult(Result.SUCCESS.deepCopy())
                                        }
                                    })
                                } else {
                                    //原来的能力正常返回
                                    callBack.onResult(callbackResult)
                                }
                            }
                        }
                    }
                })
            }
        }

        /**
         * Only sends the CMD_CLOUD_AUTH command with the common params and returns. A failure
         * comes back through handleChannelAckCloud, and a null config just logs with no callback.
         */
        fun AccountSceneImpl.requestAuthTokenCloud() {
            SceneReporter.reportCall(getSceneName(), "requestAuthToken", null)
            val sdkConfig = ByteCloudGameSdk.inst().sdkConfig
            if (sdkConfig == null) {
                LogUtils.e(TAG, "not init sdk")
                return
            }
            val cmd = WsChannelCmd.create(WsChannelRouter.Open.name, CMD_CLOUD_AUTH)
                .putComm(SceneUtils.getCommonParams(sdkConfig))
            WsChannelManager.inst().sendMsg(WsChannelRouter.Open, cmd)
        }

        /**
         * Dispatches a websocket ack by the instruction of its original request; acks for any
         * other instruction are logged and otherwise ignored.
         */
        fun AccountSceneImpl.handleChannelAckCloud(ack: Ack) {
            LogUtils.i(TAG, "handleChannelAck:" + ack.toJson());
            val req = ack.req
            var error: Int
            var token: String?
            if (CMD_CHECK_TOKEN == req.inst) { //校验token
                // The code arrives as a double; a missing code defaults to -1.0, which becomes -1
                // and takes the error branch. A code of 0.0 becomes 0 and counts as success.
                error = ack.getExtraDouble("code", -1.0).toInt()
                token = req.getCommString("token")
                if (error == 0) {
                    // The token from the request is saved in the config before the success
                    // callback runs, so code in that callback already sees it.
                    SceneUtils.setToken(ByteCloudGameSdk.inst().sdkConfig, token)
                    callBackCheckTokenResult(Result.SUCCESS, token, ack.extraObj)
                } else {
                    val message: String? = ack.getExtraString("message")
                    callBackCheckTokenResult(Result.create(error, message), token, ack.extraObj)
                }
            } else if (CMD_CLOUD_AUTH == req.inst) { //云端调用登录
                // For a cloud login only a non-zero code produces a callback here; a zero code
                // ends this function without any callback.
                error = ack.getExtraDouble("code", -1.0).toInt()
                if (error != 0) { //失败回调
                    token = req.getCommString("token")
                    val message: String? = ack.getExtraString("message")
                    callBackCheckTokenResult(Result.create(error, message), token, ack.extraObj)
                }
            }
        }

        /**
         * Stores the callback, then either fails at once with -1 and "config is null" or sends an
         * info-transmit command to the host. That command carries the common params plus FUNC_EXIT
         * as the function name.
         */
        fun GameSceneImpl.exitCloudCloud(callBack: Scene.CallBack<Result>?) {
            SceneReporter.reportCall(getSceneName(), "exitCloud", null)
            // mExitCallBack is set before the config check, so it is already in place on both the
            // failure path and the message path.
            mExitCallBack = callBack
            val sdkConfig = ByteCloudGameSdk.inst().sdkConfig
            if (sdkConfig == null) {
                callbackCloudExit(-1, "config is null")
                return
            }
            //云端游戏处理：发送游戏退出消息给宿主
            val cmd = WsChannelCmd.create(WsChannelRouter.Open.name, CMD_CLOUD_INFO_TRANSMIT)
            cmd.putComm(SceneUtils.getCommonParams(sdkConfig))
            cmd.putComm(KEY_FUNC_NAME, FUNC_EXIT)
            // Nothing here waits for a reply; this function only sends the command.
            WsChannelManager.inst().sendMsg(WsChannelRouter.Open, cmd)
        }

        /**
         * Flow: validate the order, require a config, mark pay time for non-adults and open the
         * pay UI. Choosing to pay posts a signed order-create request and maps the response codes
         * to a result, while closing the UI reports CANCEL.
         */
        fun PaySceneImpl.sendPayOrderCloud(order: PayOrder) {
            SceneReporter.reportCall(getSceneName(), "sendPayOrder", MapUtil.of("order", order))
            // An invalid order is rejected before any config or UI work, with EMPTY_ORDER_INFO and
            // the same order object.
            if (!order.isValid()) {
                LogUtils.e(TAG, "sendPayOrder fail," + Result.EMPTY_ORDER_INFO.message)
                callOnSendPayOrderResult(Result.EMPTY_ORDER_INFO, order)
                return
            }

            val sdkConfig = ByteCloudGameSdk.inst().sdkConfig
            // A null config is reported as NOT_IN_CLOUD rather than as not initialised.
            if (sdkConfig == null) {
                LogUtils.e(
                    TAG,
                    "sendPayOrder fail," + Result.NOT_IN_CLOUD.message
                )
                callOnSendPayOrderResult(Result.NOT_IN_CLOUD, order)
                return
            }

            LogUtils.e(TAG, "adult:" + RealNameVerifyScene.adult)
            // When the player isn't marked adult, the current time in milliseconds is recorded as
            // a string before the pay UI opens.
            if (!RealNameVerifyScene.adult) {
                SceneReporter.MinorState.markPayTime(System.currentTimeMillis().toString())
            }

            // The pay UI is started on the current activity, and its listener decides between the
            // order request and a cancel.
            PayLauncher.launch(AppLifecycle.getCurrentAt(), order, object : PayListener {
                override fun onPay(payOrder: PayOrder, coupon: Coupon?) {
                    // The config is read again inside the listener rather than reusing the one
                    // checked above.
                    val sdkConfig = ByteCloudGameSdk.inst().sdkConfig
                    val url = Api.getFullUrl("/open/api/v1/pay/order/create")
                    val token: String? = sdkConfig.token
                    // Keys are added in this order and "sign" goes in last, so the signature
                    // covers every key above. The batch and coupon ids are included only when a
                    // coupon was chosen.
                    val params = HashMap<String, Any?>()
                    params["app_id"] = sdkConfig.appId
                    params["game_id"] = sdkConfig.gameId
                    params["token"] = token
                    params["order_id"] = payOrder.orderId
                    params["order_amount"] = payOrder.orderAmount
                    params["goods_id"] = payOrder.goodsId
                    params["goods_name"] = payOrder.goodsName
                    if (coupon != null) {
                        params["batch_id"] = coupon.batchId
                        params["coupon_id"] = coupon.couponId
                    }
                    params["extra"] = payOrder.extra
                    // The signature is computed from the map as it stands at this point, so any
                    // key added after this line would not be signed.
                    params.put("sign", SignatureUtils.genParamsSignature("", params))
                    // The token is filtered out of the logged copy of the params; the request
                    // itself still sends it.
                    LogUtils.d(TAG, "sendPayOrder:$url ${JSONObject(params.filterKeys { it != "token" })}")
                    SceneReporter.putParam("game_order_id", payOrder.orderId)
                    NetworkClient.inst()
                        .postJsonAsync(
                            url,
                            params,
                            object : NetworkClient.CallBack<JsonObject?> {
                                override fun onResult(response: NetworkClient.HttpResponse<JsonObject?>) {
                                    if (response.isSuccess) {
                                        // An HTTP success with no body is reported as
                                        // DATA_PARSE_FAIL.
                                        val body = response.body ?: return callOnSendPayOrderResult(Result.DATA_PARSE_FAIL.deepCopy(), payOrder)
                                        if (body.code == 0) {
                                            callOnSendPayOrderResult(Result.SUCCESS, order)
                                        } else if (Result.CODE_PAY_ADDICTION == body.code) {
                                            // The addiction code is handed to handlerPayAddiction
                                            // on the main handler, and no pay result is reported
                                            // from this branch.
                                            SceneUtils.sMainHandler.post {
                                                handlerPayAddiction(
                                                    Result.CODE_PAY_ADDICTION,
                                                    body.message,
                                                    payOrder
                                                )
                                            }
                                        } else if (Result.PAY_NOT_SUPPORT.code == body.code) {
                                            // The toast is posted to the main looper, while the
                                            // PAY_NOT_SUPPORT result is delivered right away on
                                            // the thread that runs this callback.
                                            Handler(Looper.getMainLooper()).post {
                                                CustomToast.makeText(
                                                    AppLifecycle.getCurrentAt(),
                                                    "暂不支持支付",
                                                    Toast.LENGTH_SHORT
                                                ).show()
                                            }
                                            callOnSendPayOrderResult(
                                                Result.PAY_NOT_SUPPORT.deepCopy(),
                                                payOrder
                                            )
                                        } else {
                                            // Any other non-zero code is passed through as a new
                                            // Result with the server's code and message.
                                            callOnSendPayOrderResult(
                                                Result.create(body.code, body.message),
                                                payOrder
                                            )
                                        }
                                    } else {
                                        // A failed HTTP call becomes HTTP_ERROR, with the HTTP
                                        // code and message attached as a sub result.
                                        val result = Result.HTTP_ERROR.deepCopy()
                                        result.setSubResult(
                                            Result.create(
                                                response.code,
                                                response.message
                                            )
                                        )
                                        callOnSendPayOrderResult(result, payOrder)
                                    }
                                }

                                // Returns the full generic type Body<JsonObject?> through an
                                // anonymous TypeToken, because erasure would otherwise lose the
                                // type argument the parser needs.
                                override fun getType(): Type {
                                    return object :
                                        TypeToken<NetworkClient.Body<JsonObject?>?>() {}.type
                                }
                            })
                }

                // Closing the pay UI without paying reports CANCEL for the order the UI held.
                override fun onClose(payOrder: PayOrder) {
                    callOnSendPayOrderResult(Result.CANCEL, payOrder)
                }
            })
        }

        /**
         * A null extra is treated as an empty map, and a missing config or empty token fails with
         * NOT_INIT_SDK. Otherwise it only sends an ad-display command over the websocket; this
         * function reports no success result itself.
         */
        fun AdSceneImpl.requestAdCloud(extra: Map<String, Any>?) {
            val extraTmp = extra ?: emptyMap()
            LogUtils.i(TAG, "requestAd: extra = $extraTmp")
            SceneReporter.reportCall(getSceneName(), "requestAd", MapUtil.of("extra", extraTmp))

            LogUtils.d(TAG, "requestAd: extra = $extraTmp")

            val sdkConfig = ByteCloudGameSdk.inst().sdkConfig
            if (sdkConfig == null || TextUtils.isEmpty(sdkConfig.token)) {
                LogUtils.e(TAG, "requestAd: not init sdk")
                callOnRequestAdResult(Result.NOT_INIT_SDK, extraTmp)
                return
            }

            val cmd = WsChannelCmd.create(WsChannelRouter.Open.name, CMD_CLOUD_AD_DISPLAY)
                .putComm(SceneUtils.getCommonParams(sdkConfig))
            // The extra map travels as a JSON string under KEY_EXTRA, for example mapOf("a" to 1)
            // is sent as {"a":1}.
            val jo = JSONObject(extraTmp)
            cmd.putExtra(KEY_EXTRA, jo.toString())
            WsChannelManager.inst().sendMsg(WsChannelRouter.Open, cmd)
        }

        /**
         * Checks run in a fixed order: auth, app version, cover rules, fetched rules, storage
         * credentials, the publish switch and the content metadata. Only then are the files
         * uploaded. Each failure reports its own code with null info, and the cover is always the
         * first file uploaded.
         */
        fun HighlightSceneImpl.publishHighlightCloud(
            cover: String, pictures: Array<String>?, videos: Array<String>?, topicsInfo: HighlightScene.HighlightTextInfo?, anchorInfo: HighlightScene.HighlightAnchor?,
        ) {
            val params = HashMap<String, Any>()
            val sdkConfig = ByteCloudGameSdk.inst().sdkConfig
            if (sdkConfig == null || sdkConfig.token.isNullOrEmpty()) {
                callPublishHighlightResult(HighlightScene.PublishResultCode.NO_AUTH, null)
                LogUtils.w(TAG, "Please auth")
                return
            }
            if (!checkAppVersion()) {
                callPublishHighlightResult(HighlightScene.PublishResultCode.VERSION_NOT_SUPPORTED, null)
                LogUtils.w(TAG, "Please update app version")
                return
            }
            // The cover is treated as a local file path, and only the cover is checked before the
            // network call; pictures and videos are checked later against the fetched rules.
            val coverFile = File(cover)
            if (!checkPictureRule(coverFile)) {
                callPublishHighlightResult(HighlightScene.PublishResultCode.RULES_CHECK_FAIL, null)
                LogUtils.w(TAG, "cover is invalid")
                return
            }

            val appContext = ByteCloudGameSdk.inst().appContext
            // The package name, sent with the token, is taken from the app context, which is
            // dereferenced with !!.
            val packageName = appContext!!.packageName
            params["package_name"] = packageName
            val token = sdkConfig.token
            params["token"] = token
            NetworkClient.inst()
                .getAsync(Api.getFullUrl("/open/highlight/rules/get"), params,
                    object : NetworkClient.CallBack<HighlightRulesData> {
                        override fun onResult(response: NetworkClient.HttpResponse<HighlightRulesData>) {
                            LogUtils.d(TAG, "HIGHLIGHT_RULES_GET response : code=" + response.code)
                            // An HTTP failure, a missing body and a non-zero body code all map to
                            // the same GET_RULES_FAIL.
                            if (!response.isSuccess) {
                                callPublishHighlightResult(HighlightScene.PublishResultCode.GET_RULES_FAIL, null)
                                return
                            }
                            val body: NetworkClient.Body<HighlightRulesData> = response.body ?: run {
                                callPublishHighlightResult(HighlightScene.PublishResultCode.GET_RULES_FAIL, null)
                                return
                            }
                            if (body.code != 0) {
                                callPublishHighlightResult(HighlightScene.PublishResultCode.GET_RULES_FAIL, null)
                                return
                            }
                            val highlightRulesData = body.data
                            val storage = highlightRulesData.storage
                            // Uploading needs all three credentials, and an empty access key,
                            // secret key or session token counts as a rules failure.
                            if (storage == null || storage.accessKey.isNullOrEmpty() || storage.secretKey.isNullOrEmpty() || storage.sessionToken.isNullOrEmpty()) {
                                callPublishHighlightResult(HighlightScene.PublishResultCode.GET_RULES_FAIL, null)
                                return
                            }
                            // A false switch is reported as NO_PUBLISH_TIMES, after the
                            // credentials have already passed.
                            if (!highlightRulesData.switch) {
                                callPublishHighlightResult(HighlightScene.PublishResultCode.NO_PUBLISH_TIMES, null)
                                LogUtils.w(TAG, "highlightRulesData switch is false, because no publish times")
                                return
                            }

                            // Pictures and videos are checked against the fetched rules only at
                            // this point, after the rules have been downloaded.
                            if (!checkHighlightContentMetadata(pictures, videos, highlightRulesData)) {
                                callPublishHighlightResult(HighlightScene.PublishResultCode.RULES_CHECK_FAIL, null)
                                return
                            }
                            val sdkConfig = ByteCloudGameSdk.inst().sdkConfig
                            // The upload folder is ad/, then the log id, then the current time in
                            // milliseconds. For example, log id "abc" at time 1000 gives
                            // "ad/abc/1000", which is also returned as directoryPath.
                            val rootPath = "ad/" + sdkConfig.logId + "/" + System.currentTimeMillis()
                            LogUtils.i(TAG, "put object to tos rootPath: $rootPath")
                            try {
                                val uploaderStorage = UploaderUtils.Storage()
                                uploaderStorage.endPoint = storage.endPoint
                                uploaderStorage.region = storage.region
                                uploaderStorage.accessKey = storage.accessKey
                                uploaderStorage.secretKey = storage.secretKey
                                uploaderStorage.bucketName = storage.bucketName
                                uploaderStorage.sessionToken = storage.sessionToken
                                // The cover always goes first. Pictures [p1, p2] give [cover, p1,
                                // p2], and null or empty pictures give just [cover].
                                val uploadFiles = if (pictures == null || pictures.isEmpty()) arrayOf(cover) else arrayOf(cover, *pictures)
                                // Null videos are sent as an empty array. The lambda receives the
                                // success flag plus the object keys given to the picture and video
                                // uploads.
                                UploaderUtils.uploadHighlightObject(uploadFiles,
                                    videos ?: arrayOf(),
                                    rootPath,
                                    uploaderStorage
                                ) { isSuccess, pictureObjectKeys, videoObjectKeys ->
                                    if (isSuccess) {
                                        callPublishHighlightResult(
                                            HighlightScene.PublishResultCode.SUCCESS,
                                            HighlightSceneImpl.HighlightInfo().apply {
                                                directoryPath = rootPath
                                                pictureFiles = pictureObjectKeys
                                                videoFiles = videoObjectKeys
                                                // Extra is an inner class, so a separate
                                                // HighlightInfo instance is built only to construct
                                                // it; the result is then assigned to the outer
                                                // info's extra.
                                                val extra: HighlightSceneImpl.HighlightInfo.Extra? = HighlightSceneImpl.HighlightInfo().Extra().apply {
                                                    anchor = anchorInfo
                                                    textInfo = topicsInfo
                                                }

                                                this.extra = extra
                                            }
                                        )
                                    } else {
                                        // A failed upload reports UPLOAD_FAIL with no info.
                                        callPublishHighlightResult(HighlightScene.PublishResultCode.UPLOAD_FAIL, null)
                                    }
                                }
                            } catch (e: Exception) {
                                // An exception thrown while setting up or starting the upload is
                                // reported as RULES_CHECK_FAIL, not UPLOAD_FAIL.
                                LogUtils.e(TAG, "put object to tos fail: $e")
                                callPublishHighlightResult(HighlightScene.PublishResultCode.RULES_CHECK_FAIL, null)
                            }
                        }

                        // Supplies the parser with the generic Body<HighlightRulesData> type, as
                        // the pay request does for its response.
                        override fun getType(): Type {
                            return object : TypeToken<NetworkClient.Body<HighlightRulesData>>() {}.type
                        }
                    })
        }
    }
}
