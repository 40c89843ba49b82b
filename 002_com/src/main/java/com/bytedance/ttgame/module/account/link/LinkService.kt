/*
 * Manages account links: it queries which platforms are linked to the current account, links a new
 * one through an OAuth flow, a cloud-game authorization or a phone dialog, and unlinks one. The
 * OAuth and cloud-game flows end in startGSDKLinkAuth, while queries and unlinks send their own
 * request through LinkApi; every request carries the access token from gameSdkConfigService. Every
 * outcome goes through a success or error handler, which calls the caller's ICallback with a
 * LinkResult and then sends an analytics event. Services are resolved lazily through ModuleManager
 * and cached, and the OAuth handler and phone-link callback are kept in mutable fields between
 * calls. Requests are enqueued, so their callbacks usually arrive after the public method has
 * returned.
 */
package com.bytedance.ttgame.module.account.link

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.Callback
import com.bytedance.retrofit2.SsResponse
import com.bytedance.sdk.account.platform.base.ActivityResultHandler
import com.bytedance.sdk.account.platform.base.a_2
import com.bytedance.sdk.account.platform.base.c
import com.bytedance.ttgame.base.GSDKError
import com.bytedance.ttgame.channel.event.AppLogEventUtils
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IGameSdkConfigService
import com.bytedance.ttgame.main.internal.net.IRetrofitService
import com.bytedance.ttgame.module.account.api.LoginLogger
import com.bytedance.ttgame.module.account.link.api.LinkApi
import com.bytedance.ttgame.module.account.link.pojo.LinkData
import com.bytedance.ttgame.module.account.link.pojo.LinkReleaseModel
import com.bytedance.ttgame.module.account.link.pojo.LinkResponse
import com.bytedance.ttgame.module.account.link.ui.NBLinkPhoneDialog
import com.bytedance.ttgame.module.account.link.utils.ErrorCodeManager
import com.bytedance.ttgame.module.account.passport.IBdTuringService
import com.bytedance.ttgame.module.apimonitor.ModuleApiMonitor
import com.bytedance.ttgame.module.gameroom.api.IGameRoomService
import com.bytedance.ttgame.module.osdk.api.IOSDKCloudGameService
import com.bytedance.ttgame.module.osdk.api.IOSDKCommonService
import com.bytedance.ttgame.module.osdk.api.pojo.CloudAuthorizeResult
import com.bytedance.ttgame.rocketapi.account.IAccountCallback
import com.bytedance.ttgame.sdk.module.account.platform.api.IThirdAuthorizeService
import com.bytedance.ttgame.sdk.module.account.platform.api.LoginPlatformUtil
import com.bytedance.ttgame.sdk.module.account.platform.api.Platform
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * One instance holds the state for the latest OAuth and phone-link flows; starting a new flow of
 * the same kind replaces the stored handler or callback.
 */
class LinkService : ILinkService {
    /**
     * Set to the value douyinService.sendAuth returns, and replaced by each new OAuth link, so
     * onActivityResult only reaches the latest flow.
     */
    private var activityResultHandler: ActivityResultHandler? = null
    /**
     * Stored by startPhoneLinkAuth and never cleared here, so onEvent hands every later LinkResult
     * on the default EventBus to the last phone-link caller, not only the first one.
     */
    private var linkPhoneCallback: ICallback<LinkResult>? = null

    @JvmField
    val moduleApiMonitor: ModuleApiMonitor = ModuleApiMonitor()

    init {
        // Runs at construction, so the ticket SDK is initialised before any link call can be made
        // on this instance.
        LoginLogger.d(TAG, "start initTicketSDK")
        ModuleManager.getService<IGameRoomService>(IGameRoomService::class.java)?.initTicketSDK()
        // The isRegistered check prevents a second registration of the same instance; registration
        // is what lets onEvent receive LinkResult events.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Kotlin's lazy caches the first result even when it is null, so if the service is missing on
     * first access, douyinService stays null for this instance and linkAuth keeps reporting the
     * plugin error.
     */
    private val douyinServiceLazy = lazy {
        return@lazy ModuleManager.getService<IThirdAuthorizeService>(
            IThirdAuthorizeService::class.java,
            "douyin"
        )
    }

    private val douyinService: IThirdAuthorizeService?
        get() = douyinServiceLazy.value

    /**
     * Null when the retrofit service is missing, and cached like the others; each request then
     * takes its ?: run branch and reports an internal client error.
     */
    private val linkApiLazy = lazy {
        return@lazy ModuleManager.getService<IRetrofitService>(IRetrofitService::class.java)?.createAccountGsdkRetrofit()
            ?.create(LinkApi::class.java)
    }

    private val linkApi: LinkApi?
        get() = linkApiLazy.value

    /**
     * Supplies the access token sent with every request and holds the ui flag that linkAuth and
     * linkRelease set and startGSDKLinkAuth reads back.
     */
    private val gameSdkConfigServiceLazy = lazy {
        return@lazy ModuleManager.getService<IGameSdkConfigService>(
            IGameSdkConfigService::class.java
        )
    }

    private val gameSdkConfigService: IGameSdkConfigService?
        get() = gameSdkConfigServiceLazy.value

    companion object {
        private const val TAG = "gsdk_account_link"
    }

    /**
     * Delegates with hasUI false; since the inner overload also reports to the monitor, one call
     * records two nested pairs: this enter, inner enter, inner exit, this exit.
     */
    override fun queryLinkInfo(
        isNeedAnEncryptionToken: Boolean,
        callback: ICallback<LinkResult>?
    ) {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT",
                "com.bytedance.ttgame.module.account.link.ILinkService",
                "com.bytedance.ttgame.module.account.link.LinkService", "queryLinkInfo",
                arrayOf("boolean", "com.bytedance.ttgame.module.account.link.ICallback"), "void")
        queryLinkInfo(isNeedAnEncryptionToken, callback, false)
        moduleApiMonitor.onApiExit("account:impl:DEFAULT",
                "com.bytedance.ttgame.module.account.link.ILinkService",
                "com.bytedance.ttgame.module.account.link.LinkService", "queryLinkInfo",
                arrayOf("boolean", "com.bytedance.ttgame.module.account.link.ICallback"), "void")
    }

    /**
     * Asks the server for all linked platforms. A successful HTTP response whose body reports
     * success goes to successHandle, and one whose body reports failure goes to serverErrorHandle
     * with its code and message. A missing body, an unsuccessful HTTP response or a transport
     * failure all become the same network error. A null linkApi reports an internal error before
     * this method returns.
     */
    override fun queryLinkInfo(
        isNeedAnEncryptionToken: Boolean,
        callback: ICallback<LinkResult>?,
        hasUI: Boolean
    ) {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT",
                "com.bytedance.ttgame.module.account.link.ILinkService",
                "com.bytedance.ttgame.module.account.link.LinkService", "queryLinkInfo",
                arrayOf("boolean", "com.bytedance.ttgame.module.account.link.ICallback", "boolean"), "void")
        LoginLogger.d(TAG, "start query link info")
        val type = HandleType.QUERY
        // Captured before the request so each handler can report the elapsed time; for example, a
        // response arriving 350 ms later reports a duration of 350.
        val startTime = System.currentTimeMillis()
        // Stored on the config service rather than sent in this request; true becomes 1 and false
        // becomes 0.
        gameSdkConfigService?.setUiFlag(if (hasUI) 1 else 0)
        // Sent before the request, so every later failure pairs this start event with a fail
        // event.
        appLogStartReport(type)
        linkApi?.queryLinkInfo(
            true, mapOf(
                "access_token" to (gameSdkConfigService?.getAccessToken() ?: ""),
                "is_encrypt" to if (isNeedAnEncryptionToken) 1 else 0,
                "all_links" to 1
            )
        )?.enqueue(object : Callback<LinkResponse> {
            override fun onResponse(call: Call<LinkResponse>, response: SsResponse<LinkResponse>?) {
                LoginLogger.d(TAG, "query link info received a response")
                val duration = System.currentTimeMillis() - startTime
                if (response?.isSuccessful == true) {
                    response.body()?.let { result ->
                        if (result.isSuccess()) {
                            LoginLogger.d(TAG, "query link info success")
                            // No user type is passed, so the default 0 applies; the QUERY branch
                            // of successHandle does not report it.
                            successHandle(type, result.linkData, callback)
                        } else {
                            LoginLogger.d(
                                TAG,
                                "query link info failed， code:${result.code}, message:${result.message}"
                            )
                            serverErrorHandle(type, duration, result.code, result.message, callback)
                        }
                    } ?: let {
                        LoginLogger.d(TAG, "query link info failed: response body is null")
                        networkErrorHandle(type, duration, callback)
                    }
                } else {
                    LoginLogger.d(TAG, "query link info failed: ${response?.errorBody()}")
                    networkErrorHandle(type, duration, callback)
                }
            }

            override fun onFailure(call: Call<LinkResponse>, t: Throwable?) {
                LoginLogger.d(TAG, "query link info failed: ${t?.message}")
                val duration = System.currentTimeMillis() - startTime
                networkErrorHandle(type, duration, callback)
            }

        }) ?: run {
            // Reached when linkApi, or the Call it builds, is null; the callback then fires
            // synchronously inside this method.
            LoginLogger.d(TAG, "query link info failed: null pointer exception")
            internalErrorHandle(
                type,
                System.currentTimeMillis() - startTime,
                "query link info failed, a null pointer exception has occurred.",
                callback
            )
        }
        // Runs as soon as the request is enqueued, so the recorded exit does not wait for the
        // response.
        moduleApiMonitor.onApiExit("account:impl:DEFAULT",
                "com.bytedance.ttgame.module.account.link.ILinkService",
                "com.bytedance.ttgame.module.account.link.LinkService", "queryLinkInfo",
                arrayOf("boolean", "com.bytedance.ttgame.module.account.link.ICallback", "boolean"), "void")
    }

    /**
     * The UI flag follows the platform code: 2, the dialog path, counts as having UI, while any
     * other code or a null scopeInfo counts as not.
     */
    override fun linkAuth(
        activity: Activity?,
        scopeInfo: ScopeInfo?,
        callback: ICallback<LinkResult>?
    ) {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT",
                "com.bytedance.ttgame.module.account.link.ILinkService",
                "com.bytedance.ttgame.module.account.link.LinkService", "linkAuth",
                arrayOf("android.app.Activity", "com.bytedance.ttgame.module.account.link.ScopeInfo",
                        "com.bytedance.ttgame.module.account.link.ICallback"), "void")
        linkAuth(activity, scopeInfo, callback, scopeInfo?.platformCode == 2)
        moduleApiMonitor.onApiExit("account:impl:DEFAULT",
                "com.bytedance.ttgame.module.account.link.ILinkService",
                "com.bytedance.ttgame.module.account.link.LinkService", "linkAuth",
                arrayOf("android.app.Activity", "com.bytedance.ttgame.module.account.link.ScopeInfo",
                        "com.bytedance.ttgame.module.account.link.ICallback"), "void")
    }

    /**
     * Routes by platform code. A null scopeInfo or code 4 goes to the OAuth flow through
     * douyinService, and code 2 goes to the phone dialog. Any other code is rejected with a client
     * error, which produces a fail event without a start event.
     */
    override fun linkAuth(
        activity: Activity?,
        scopeInfo: ScopeInfo?,
        callback: ICallback<LinkResult>?,
        hasUI: Boolean
    ) {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT",
                "com.bytedance.ttgame.module.account.link.ILinkService",
                "com.bytedance.ttgame.module.account.link.LinkService", "linkAuth",
                arrayOf("android.app.Activity", "com.bytedance.ttgame.module.account.link.ScopeInfo",
                        "com.bytedance.ttgame.module.account.link.ICallback", "boolean"), "void")
        LoginLogger.d(
            TAG,
            "link auth start, platformCode:${scopeInfo?.platformCode}" +
                    "scope:${scopeInfo?.scope}, optionalScopeSelected:${scopeInfo?.optionalScopeSelected}" +
                    ", optionalScopeNotSelected:${scopeInfo?.optionalScopeNotSelected}" +
                    ", extraInfo:${scopeInfo?.extra},isNeedAnEncryptionToken:${scopeInfo?.isNeedAnEncryptionToken}"
        )
        // Must run before the flows start, because startGSDKLinkAuth reads this value back as
        // ui_flag when it builds the authorize request.
        gameSdkConfigService?.setUiFlag(if (hasUI) 1 else 0)
        val startTime = System.currentTimeMillis()
        // Checked first, so a missing OAuth service is reported as a plugin error with no start
        // event; a null scopeInfo is reported as platform code 4.
        if ((scopeInfo == null || scopeInfo.platformCode == 4) && douyinService == null) {
            commonErrorHandle(
                HandleType.LINK,
                System.currentTimeMillis() - startTime,
                ErrorCodeManager.createOAuthPluginError(),
                callback,
                scopeInfo?.platformCode ?: 4
            )

            // This early return must close the monitor pair itself, because the exit call at the
            // end of the method is skipped.
            moduleApiMonitor.onApiExit("account:impl:DEFAULT",
                    "com.bytedance.ttgame.module.account.link.ILinkService",
                    "com.bytedance.ttgame.module.account.link.LinkService", "linkAuth",
                    arrayOf("android.app.Activity", "com.bytedance.ttgame.module.account.link.ScopeInfo",
                            "com.bytedance.ttgame.module.account.link.ICallback", "boolean"), "void")
            return
        }

        // Only this branch sends a start event, and it reports platform code 4 when scopeInfo is
        // null.
        if (scopeInfo == null || scopeInfo.platformCode == 4) {
            appLogStartReport(HandleType.LINK, scopeInfo?.platformCode ?: 4)
            startAwemeLinkAuth(activity, scopeInfo, callback)
        } else if (scopeInfo.platformCode == 2) {
            // Code 2 needs an activity for its dialog; without one the caller gets a client
            // error. This path sends no start event.
            activity?.let {
                startPhoneLinkAuth(it, scopeInfo, callback)
            } ?: commonErrorHandle(HandleType.LINK, System.currentTimeMillis() - startTime,
                ErrorCodeManager.createClientError("activity is null"), callback, scopeInfo.platformCode)
        } else {
            // Any platform code other than 2 or 4, for example 3, ends here synchronously.
            commonErrorHandle(
                HandleType.LINK,
                System.currentTimeMillis() - startTime,
                ErrorCodeManager.createClientError("参数错误"),
                callback,
                scopeInfo.platformCode
            )
        }

        moduleApiMonitor.onApiExit("account:impl:DEFAULT",
                "com.bytedance.ttgame.module.account.link.ILinkService",
                "com.bytedance.ttgame.module.account.link.LinkService", "linkAuth",
                arrayOf("android.app.Activity", "com.bytedance.ttgame.module.account.link.ScopeInfo",
                        "com.bytedance.ttgame.module.account.link.ICallback", "boolean"), "void")
    }

    /**
     * Authorizes through the cloud-game service instead of douyinService. On success it passes the
     * returned auth code to startGSDKLinkAuth together with this method's startTime, so the
     * reported duration covers both steps. No UI flag is set here, so ui_flag carries whatever the
     * config service last held.
     */
    override fun linkAuthCloudGame(
        activity: Activity?,
        scopeInfo: ScopeInfo?,
        callback: ICallback<LinkResult>?
    ) {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT",
                "com.bytedance.ttgame.module.account.link.ILinkService",
                "com.bytedance.ttgame.module.account.link.LinkService", "linkAuthCloudGame",
                arrayOf("android.app.Activity", "com.bytedance.ttgame.module.account.link.ScopeInfo",
                        "com.bytedance.ttgame.module.account.link.ICallback"), "void")
        LoginLogger.d(
            TAG,
            "linkAuthCloudGame, scope:${scopeInfo?.scope}, isNeedAnEncryptionToken:${scopeInfo?.isNeedAnEncryptionToken}"
        )
        val startTime = System.currentTimeMillis()
        // 拉起授权
        val scope = StringBuilder()
        // Seeding the builder with user_info makes the isNotEmpty check always true, so each
        // requested scope gets a comma in front; for example, scope {a, b} gives user_info,a,b in
        // the set's iteration order.
        scope.append("user_info")
        scopeInfo?.scope?.forEach {
            if (scope.isNotEmpty()) {
                scope.append(",")
            }
            scope.append(it)
        }

        // Sent before the service lookup, so a missing cloud-game service produces this start
        // event followed by a plugin-error fail event.
        appLogStartReport(HandleType.LINK, scopeInfo?.platformCode ?: 4)
        ModuleManager.getService<IOSDKCloudGameService>(
            IOSDKCloudGameService::class.java,
            "cloudgame"
        )?.cloudAuthorize(
            activity, scope.toString(),
            object : IAccountCallback<CloudAuthorizeResult> {
                override fun onSuccess(result: CloudAuthorizeResult?) {
                    // start passport link
                    LoginLogger.d(TAG, "linkAuthCloudGame cloudAuthorize onSuccess")
                    // A missing result or auth code is sent as an empty string, and the server's
                    // response decides the outcome.
                    startGSDKLinkAuth(
                        scopeInfo,
                        result?.authCode ?: "",
                        startTime,
                        callback
                    )
                }

                override fun onFailed(failResult: CloudAuthorizeResult?) {
                    LoginLogger.d(TAG, "linkAuthCloudGame cloudAuthorize onFailed:$failResult")
                    // Uses the error supplied by the cloud service; when there is none, it falls
                    // back to a fixed GSDKError code with an empty message.
                    commonErrorHandle(
                        HandleType.LINK,
                        System.currentTimeMillis() - startTime,
                        failResult?.gsdkError ?: GSDKError(-105999, ""),
                        callback,
                        scopeInfo?.platformCode ?: 4
                    )
                }

            }) ?: commonErrorHandle(HandleType.LINK, System.currentTimeMillis() - startTime,
                ErrorCodeManager.createOAuthPluginError(), callback, scopeInfo?.platformCode ?: 4)

        moduleApiMonitor.onApiExit("account:impl:DEFAULT",
                "com.bytedance.ttgame.module.account.link.ILinkService",
                "com.bytedance.ttgame.module.account.link.LinkService", "linkAuthCloudGame",
                arrayOf("android.app.Activity", "com.bytedance.ttgame.module.account.link.ScopeInfo",
                        "com.bytedance.ttgame.module.account.link.ICallback"), "void")
    }

    /**
     * Unlinks using a model built from platform code 4 and the given flag, with hasUI false.
     */
    override fun linkRelease(
        isNeedAnEncryptionToken: Boolean,
        callback: ICallback<LinkResult>?
    ) {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT",
                "com.bytedance.ttgame.module.account.link.ILinkService",
                "com.bytedance.ttgame.module.account.link.LinkService", "linkRelease",
                arrayOf("boolean", "com.bytedance.ttgame.module.account.link.ICallback"), "void")
        linkRelease(LinkReleaseModel(4, isNeedAnEncryptionToken), callback, false)
        moduleApiMonitor.onApiExit("account:impl:DEFAULT",
                "com.bytedance.ttgame.module.account.link.ILinkService",
                "com.bytedance.ttgame.module.account.link.LinkService", "linkRelease",
                arrayOf("boolean", "com.bytedance.ttgame.module.account.link.ICallback"), "void")
    }

    /**
     * Same as the three-argument overload with hasUI false; a null model is passed through
     * unchanged.
     */
    override fun linkRelease(
        linkModel:LinkReleaseModel?,
        callback: ICallback<LinkResult>?
    ) {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT",
                "com.bytedance.ttgame.module.account.link.ILinkService",
                "com.bytedance.ttgame.module.account.link.LinkService", "linkRelease",
                arrayOf("com.bytedance.ttgame.module.account.link.pojo.LinkReleaseModel",
                        "com.bytedance.ttgame.module.account.link.ICallback"), "void")
        linkRelease(linkModel, callback, false)
        moduleApiMonitor.onApiExit("account:impl:DEFAULT",
                "com.bytedance.ttgame.module.account.link.ILinkService",
                "com.bytedance.ttgame.module.account.link.LinkService", "linkRelease",
                arrayOf("com.bytedance.ttgame.module.account.link.pojo.LinkReleaseModel",
                        "com.bytedance.ttgame.module.account.link.ICallback"), "void")
    }

    /**
     * Asks the server to remove the link for the model's platform code, which defaults to 0 when
     * the model is null. Responses are sorted into success, server error, network error or
     * internal error exactly as in queryLinkInfo. Unlike queryLinkInfo, each handler here also
     * receives the platform code as the user type for analytics.
     */
    override fun linkRelease(
        linkModel: LinkReleaseModel?,
        callback: ICallback<LinkResult>?,
        hasUI: Boolean
    ) {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT",
                "com.bytedance.ttgame.module.account.link.ILinkService",
                "com.bytedance.ttgame.module.account.link.LinkService", "linkRelease",
                arrayOf("com.bytedance.ttgame.module.account.link.pojo.LinkReleaseModel",
                        "com.bytedance.ttgame.module.account.link.ICallback", "boolean"), "void")
        LoginLogger.d(TAG, "start link release")
        gameSdkConfigService?.setUiFlag(if (hasUI) 1 else 0)
        val type = HandleType.UNLINK
        val startTime = System.currentTimeMillis()
        // Unlike the query start event, the unlink start event carries the platform code.
        appLogStartReport(type, linkModel?.platformCode ?: 0)
        linkApi?.linkRelease(
            true, mapOf(
                "access_token" to (gameSdkConfigService?.getAccessToken() ?: ""),
                "platform_code" to (linkModel?.platformCode ?: 0),
                "is_encrypt" to if ((linkModel?.isNeedAnEncryptionToken == true)) 1 else 0,
                "all_links" to 1
            )
        )?.enqueue(object : Callback<LinkResponse> {
            override fun onResponse(call: Call<LinkResponse>, response: SsResponse<LinkResponse>?) {
                val duration = System.currentTimeMillis() - startTime
                if (response?.isSuccessful == true) {
                    response.body()?.let { body: LinkResponse ->
                        if (body.isSuccess()) {
                            LoginLogger.d(TAG, "link release succeed")
                            // The caller receives the link list from the response body, while
                            // analytics receive the requested platform code.
                            successHandle(type, body.linkData, callback, linkModel?.platformCode ?: 0)
                        } else {
                            LoginLogger.d(
                                TAG,
                                "link release failed, code:${body.code}, message:${body.message}"
                            )
                            serverErrorHandle(
                                type,
                                duration,
                                body.code,
                                body.message,
                                callback,
                                linkModel?.platformCode ?: 0
                            )
                        }
                    } ?: let {
                        LoginLogger.d(TAG, "link release failed: response body is null")
                        networkErrorHandle(type, duration, callback, linkModel?.platformCode ?: 0)
                    }
                } else {
                    LoginLogger.d(TAG, "link release failed: ${response?.errorBody()}")
                    networkErrorHandle(type, duration, callback, linkModel?.platformCode ?: 0)
                }
            }

            override fun onFailure(call: Call<LinkResponse>, t: Throwable?) {
                LoginLogger.d(TAG, "link release failed: ${t?.message}")
                val duration = System.currentTimeMillis() - startTime
                networkErrorHandle(type, duration, callback, linkModel?.platformCode ?: 0)
            }

        }) ?: run {
            // Reached when linkApi, or the Call it builds, is null; the callback fires before this
            // method returns.
            LoginLogger.d(TAG, "link release failed: null pointer exception")
            internalErrorHandle(
                type,
                System.currentTimeMillis() - startTime,
                "link release failed, a null pointer exception has occurred.",
                callback,
                linkModel?.platformCode ?: 0
            )
        }

        moduleApiMonitor.onApiExit("account:impl:DEFAULT",
                "com.bytedance.ttgame.module.account.link.ILinkService",
                "com.bytedance.ttgame.module.account.link.LinkService", "linkRelease",
                arrayOf("com.bytedance.ttgame.module.account.link.pojo.LinkReleaseModel",
                        "com.bytedance.ttgame.module.account.link.ICallback", "boolean"), "void")
    }

    /**
     * First step of the OAuth link: it asks douyinService to authorize with the requested scopes
     * and keeps the returned handler for onActivityResult. On success, the auth_code from the
     * result bundle goes to startGSDKLinkAuth, and a failure becomes an OAuth error. If
     * douyinService were null, the handler would become null and no callback would fire, but
     * linkAuth rejects that case first.
     */
    private fun startAwemeLinkAuth(
        activity: Activity?,
        scopeInfo: ScopeInfo?,
        callback: ICallback<LinkResult>?
    ) {
        // A fresh start time, so durations from this flow are measured from the OAuth request
        // rather than from linkAuth's entry.
        val startTime = System.currentTimeMillis()
        activityResultHandler = douyinService?.sendAuth(
            activity,
            scopeInfo?.let { info ->

                mutableMapOf<String, Any>().apply {
                    info.scope?.let { put("scope", it) }
                    info.optionalScopeNotSelected?.let {
                        put(
                            "optional_scope_not_selected",
                            it
                        )
                    }
                    info.optionalScopeSelected?.let {
                        put(
                            "optional_scope_selected",
                            it
                        )
                    }
                    info.extra?.let { put("extra", it) }
                }
            },
            object : a_2 {
                // Success path of the listener; a missing bundle or auth_code is forwarded as an
                // empty string.
                override fun a(bundle: Bundle?) {
                    LoginLogger.d(TAG, "douyin send auth on success")
                    startGSDKLinkAuth(
                        scopeInfo,
                        bundle?.getString("auth_code")
                            ?: "",
                        startTime,
                        callback
                    )
                }

                // Failure path of the listener: the error object's fields go to createOAuthError,
                // with false used when the first one is null, and the result is reported as a LINK
                // failure.
                override fun a(authError: c?) {
                    LoginLogger.d(
                        TAG, "douyin send auth on error, isCancel:${authError?.b}" +
                                ", code:${authError?.c}, message:${authError?.d}, detail:${authError?.e}"
                    )
                    val duration = System.currentTimeMillis() - startTime
                    val error = ErrorCodeManager.createOAuthError(
                        authError?.b ?: false,
                        authError?.c, authError?.d
                    )
                    // Reports platform code 4 when scopeInfo is null, matching the start event
                    // that linkAuth sent.
                    commonErrorHandle(
                        HandleType.LINK,
                        duration,
                        error,
                        callback,
                        scopeInfo?.platformCode ?: 4
                    )
                }

            }
        )
    }

    /**
     * Phone link: it registers the activity with the turing service through a weak reference and
     * stores the caller's callback for onEvent. It then opens a dialog configured by a bundle
     * built from scopeInfo.extra. In the shown code, the result reaches the caller only through
     * onEvent.
     */
    private fun startPhoneLinkAuth(
            activity: Activity,
            scopeInfo: ScopeInfo?,
            callback: ICallback<LinkResult>?
    ) {
        val turingService = ModuleManager.getService<IBdTuringService>(IBdTuringService::class.java)
        // A WeakReference lets the activity be collected even while the turing service still holds
        // this registration.
        turingService?.registerDialogContext(WeakReference(activity))

        // Replaces any earlier phone-link callback, so a late result from a previous dialog would
        // reach this caller.
        linkPhoneCallback = callback

        NBLinkPhoneDialog(this@LinkService).apply {
            val bundle = Bundle()
            // from_usercenter is always written: true whenever the key is present in extra,
            // whatever value it holds, and false otherwise.
            if (scopeInfo?.extra != null && scopeInfo?.extra?.containsKey("from_usercenter") == true) {
                bundle.putBoolean("from_usercenter", true)
            } else {
                bundle.putBoolean("from_usercenter", false)
            }

            // page_level is copied only when present; getInt returns the default 0 if the stored
            // value is not an int.
            if (scopeInfo?.extra != null && scopeInfo?.extra?.containsKey("page_level") == true) {
                val level = scopeInfo?.extra?.getInt("page_level", 0) ?: 0
                bundle.putInt("page_level", level)
            }

            // modify_link_mobile is copied only when present; getBoolean returns false for a value
            // of another type.
            if (scopeInfo?.extra != null && scopeInfo?.extra?.containsKey("modify_link_mobile") == true) {
                bundle.putBoolean(
                        "modify_link_mobile",
                        scopeInfo?.extra?.getBoolean("modify_link_mobile") ?: false
                )
            }

            openLinkPhoneDialog(activity, bundle)
        }
    }

    /**
     * Handles each LinkResult posted on the default EventBus while this instance is registered;
     * before any phone link has started, the event is dropped.
     */
    @Subscribe
    fun onEvent(event: LinkResult) {
        linkPhoneCallback?.onResponse(event)
    }

    /**
     * Second step shared by the OAuth and cloud-game flows: it exchanges the auth code for a link
     * on the server. The request carries the token, the code, the stored ui flag (-1 when the
     * config service is missing), the encryption flag and the platform code, which defaults to 4.
     * Outcomes follow the same four-way split as queryLinkInfo and are reported as LINK with the
     * platform code.
     */
    fun startGSDKLinkAuth(
        scopeInfo: ScopeInfo?,
        authCode: String?,
        startTime: Long,
        callback: ICallback<LinkResult>?
    ) {
        linkApi?.linkAuthorize(
            true, mutableMapOf<String, Any>(
                "access_token" to (gameSdkConfigService?.getAccessToken() ?: ""),
                "authorize_code" to (authCode ?: ""),
                "ui_flag" to (gameSdkConfigService?.getUiFlag() ?: -1),
                "is_encrypt" to if ((scopeInfo?.isNeedAnEncryptionToken == true)) 1 else 0,
                "platform_code" to (scopeInfo?.platformCode
                    ?: 4)
            ).also { params ->
                if (scopeInfo == null || scopeInfo.platformCode == 4) {
                    // Added only for platform code 4 or a null scopeInfo, so a cloud-game link
                    // with another code omits it.
                    params["client_key"] = Platform.Aweme.getPlatformKey()
                }
                params["all_links"] = 1
            }
        )?.enqueue(object : Callback<LinkResponse> {
            override fun onResponse(call: Call<LinkResponse>, response: SsResponse<LinkResponse>?) {
                // startTime comes from the caller, so the duration includes the authorization step
                // that produced the code.
                val duration = System.currentTimeMillis() - startTime
                if (response?.isSuccessful == true) {
                    response.body()?.let { body ->
                        if (body.isSuccess()) {
                            LoginLogger.d(TAG, "link auth succeed")
                            successHandle(
                                HandleType.LINK,
                                body.linkData,
                                callback,
                                scopeInfo?.platformCode ?: 4
                            )
                        } else {
                            LoginLogger.d(
                                TAG,
                                "link auth failed, code:${body.code}, message:${body.message}"
                            )
                            serverErrorHandle(
                                HandleType.LINK,
                                duration,
                                body.code,
                                body.message,
                                callback,
                                scopeInfo?.platformCode ?: 4
                            )
                        }
                    } ?: let {
                        LoginLogger.d(TAG, "link auth failed: response body is null")
                        networkErrorHandle(
                            HandleType.LINK,
                            duration,
                            callback,
                            scopeInfo?.platformCode ?: 4
                        )
                    }
                } else {
                    LoginLogger.d(TAG, "link auth failed: ${response?.errorBody()}")
                    networkErrorHandle(
                        HandleType.LINK,
                        duration,
                        callback,
                        scopeInfo?.platformCode ?: 4
                    )
                }
            }

            override fun onFailure(call: Call<LinkResponse>, t: Throwable?) {
                LoginLogger.d(TAG, "link auth failed: ${t?.message}")
                val duration = System.currentTimeMillis() - startTime
                networkErrorHandle(
                    HandleType.LINK,
                    duration,
                    callback,
                    scopeInfo?.platformCode ?: 4
                )
            }

        }) ?: run {
            // Reached when linkApi, or the Call it builds, is null.
            LoginLogger.d(TAG, "link auth failed: null pointer exception")
            val duration = System.currentTimeMillis() - startTime
            internalErrorHandle(
                HandleType.LINK,
                duration,
                "link auth failed, a null pointer exception has occurred.",
                callback,
                scopeInfo?.platformCode ?: 4
            )
        }
    }

    /**
     * Builds a ScopeInfo from the scope lists that douyinService exposes through getData. Each of
     * the three sets is empty, never null, when the service, its data or the list is missing.
     * Duplicates collapse because the values go into sets. extra is always a new empty Bundle that
     * callers can fill, for example with from_usercenter, before passing the result to linkAuth.
     */
    override fun getDefaultScopeInfo(): ScopeInfo {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT",
                "com.bytedance.ttgame.module.account.link.ILinkService",
                "com.bytedance.ttgame.module.account.link.LinkService", "getDefaultScopeInfo",
                arrayOf<String>(), "com.bytedance.ttgame.module.account.link.ScopeInfo")
        val result = ScopeInfo()

        val mutableSetScope = mutableSetOf<String>()
        // getData is called once per list, so each set reflects what the service returns on that
        // call.
        douyinService?.getData()?.getStringArrayList("scope")?.let {
            mutableSetScope.addAll(it)
        }
        result.scope = mutableSetScope

        val mutableSetNotSelected = mutableSetOf<String>()
        douyinService?.getData()
            ?.getStringArrayList("optional_scope_not_selected")
            ?.let {
                mutableSetNotSelected.addAll(it)
            }
        result.optionalScopeNotSelected = mutableSetNotSelected

        val mutableSetSelected = mutableSetOf<String>()
        douyinService?.getData()
            ?.getStringArrayList("optional_scope_selected")?.let {
                mutableSetSelected.addAll(it)
            }
        result.optionalScopeSelected = mutableSetSelected

        result.extra = Bundle()

        moduleApiMonitor.onApiExit("account:impl:DEFAULT",
                "com.bytedance.ttgame.module.account.link.ILinkService",
                "com.bytedance.ttgame.module.account.link.LinkService", "getDefaultScopeInfo",
                arrayOf<String>(), "com.bytedance.ttgame.module.account.link.ScopeInfo")
        return result
    }

    /**
     * Activity results must be forwarded here for the OAuth flow to continue; they only reach the
     * handler from the latest sendAuth, and nothing happens before any OAuth link has started.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        moduleApiMonitor.onApiEnter("account:impl:DEFAULT",
                "com.bytedance.ttgame.module.account.link.ILinkService",
                "com.bytedance.ttgame.module.account.link.LinkService", "onActivityResult",
                arrayOf("int", "int", "android.content.Intent"), "void")
        activityResultHandler?.onActivityResult(requestCode, resultCode, data)
        moduleApiMonitor.onApiExit("account:impl:DEFAULT",
                "com.bytedance.ttgame.module.account.link.ILinkService",
                "com.bytedance.ttgame.module.account.link.LinkService", "onActivityResult",
                arrayOf("int", "int", "android.content.Intent"), "void")
    }

    /**
     * Gives the callback a success result with the link list before sending analytics, so an
     * exception from the logging call cannot stop the caller from getting the result. QUERY logs
     * the concatenated platform names. LINK and UNLINK log a bind success with first argument 2 or
     * 3, the user type and the cloud-runtime flag.
     */
    internal fun successHandle(
        handleType: HandleType,
        linkData: LinkData?,
        callback: ICallback<LinkResult>?,
        userType: Int = 0
    ) {
        // Null when linkData is null; the caller then gets a success with no link list.
        val linkInfo = linkData?.linkInfo

        callback?.onResponse(LinkResult().also {
            it.gsdkError = ErrorCodeManager.createSuccessError()
            it.linkInfo = linkInfo
        })
        when (handleType) {
            HandleType.QUERY -> {
                // Names are appended with no separator; for example, two links whose codes map to
                // names A and B give AB, and an empty or missing list is logged as -.
                var platformNames = ""
                if (linkData?.linkInfo?.isNotEmpty() == true) {
                    linkData!!.linkInfo!!.forEach {
                        platformNames += LoginPlatformUtil.getPlatformNameByUserType(it.platformCode)
                    }
                }
                AppLogEventUtils.sendUserCenterACCADMLinkQuerySuccess(if (platformNames.isEmpty()) "-" else platformNames)
            }
            HandleType.LINK -> {
                AppLogEventUtils.sendUserCenterACCADMBindSuccess(
                    2,
                    userType,
                    isDouyinCloud()
                )
            }
            HandleType.UNLINK -> {
                AppLogEventUtils.sendUserCenterACCADMBindSuccess(
                    3,
                    userType,
                    isDouyinCloud()
                )
            }
            else -> {}
        }
    }

    /**
     * Wraps the server's code and message in a server error, passes it to the callback, then logs
     * a fail event with the duration; userType defaults to 0 for callers that pass none, such as
     * queryLinkInfo.
     */
    internal fun serverErrorHandle(
        handleType: HandleType,
        duration: Long,
        code: Int,
        message: String?,
        callback: ICallback<LinkResult>?,
        userType: Int = 0
    ) {
        val error = ErrorCodeManager.createServerError(code, message)
        callback?.onResponse(LinkResult().also {
            it.gsdkError = error
        })
        appLogFailReport(handleType, error, userType, duration)
    }

    /**
     * Used alike for transport failures, unsuccessful HTTP responses and empty bodies; the error
     * is built with no arguments, so it does not say which of these happened.
     */
    internal fun networkErrorHandle(
        handleType: HandleType,
        duration: Long,
        callback: ICallback<LinkResult>?,
        userType: Int = 0
    ) {
        val error = ErrorCodeManager.createNetworkError()
        callback?.onResponse(LinkResult().also {
            it.gsdkError = error
        })
        appLogFailReport(handleType, error, userType, duration)
    }

    /**
     * Reports a client error whose message is the given text; used when no request could be built.
     */
    private fun internalErrorHandle(
        handleType: HandleType,
        duration: Long,
        extraMessage: String,
        callback: ICallback<LinkResult>?,
        userType: Int = 0
    ) {
        val error = ErrorCodeManager.createClientError(extraMessage)
        callback?.onResponse(LinkResult().also {
            it.gsdkError = error
        })
        appLogFailReport(handleType, error, userType, duration)
    }

    /**
     * Passes an already-built GSDKError through unchanged, possibly null; used for the OAuth,
     * plugin and parameter errors.
     */
    private fun commonErrorHandle(
        handleType: HandleType,
        duration: Long,
        gsdkError: GSDKError?,
        callback: ICallback<LinkResult>?,
        userType: Int = 0
    ) {
        callback?.onResponse(LinkResult().also {
            it.gsdkError = gsdkError
        })
        appLogFailReport(handleType, gsdkError, userType, duration)
    }

    /**
     * LINK and UNLINK send a bind start with first argument 2 or 3, the user type and the cloud
     * flag; QUERY sends a query start with no arguments.
     */
    private fun appLogStartReport(handleType: HandleType, userType: Int = 0) {
        when (handleType) {
            HandleType.LINK -> {
                AppLogEventUtils.sendUserCenterACCADMBindStart(
                    2,
                    userType,
                    isDouyinCloud()
                )
            }
            HandleType.UNLINK -> {
                AppLogEventUtils.sendUserCenterACCADMBindStart(
                    3,
                    userType,
                    isDouyinCloud()
                )
            }
            HandleType.QUERY -> {
                AppLogEventUtils.sendUserCenterACCADMLinkQueryStart()
            }
            else -> {}
        }
    }

    private fun appLogSuccessReport() {
    }

    /**
     * Mirrors appLogStartReport: LINK and UNLINK send a bind fail with 2 or 3, the user type,
     * error, duration and cloud flag, while QUERY sends only the error and duration.
     */
    private fun appLogFailReport(
        handleType: HandleType,
        gsdkError: GSDKError?,
        userType: Int,
        duration: Long,
    ) {
        when (handleType) {
            HandleType.LINK -> {
                AppLogEventUtils.sendUserCenterACCADMBindFail(
                    2,
                    userType,
                    gsdkError,
                    duration,
                    isDouyinCloud()
                )
            }
            HandleType.UNLINK -> {
                AppLogEventUtils.sendUserCenterACCADMBindFail(
                    3,
                    userType,
                    gsdkError,
                    duration,
                    isDouyinCloud()
                )
            }
            HandleType.QUERY -> {
                AppLogEventUtils.sendUserCenterACCADMLinkQueryFail(
                    gsdkError,
                    duration
                )
            }
            else -> {}
        }
    }

    /**
     * False when IOSDKCommonService is not registered; the service is looked up on every call
     * rather than cached.
     */
    private fun isDouyinCloud(): Boolean {
        return ModuleManager.getService<IOSDKCommonService>(IOSDKCommonService::class.java)
            ?.isCloudRuntime() ?: false
    }


}
