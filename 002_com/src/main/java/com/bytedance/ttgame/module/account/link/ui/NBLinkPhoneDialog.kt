/*
 * Runs a dialog where the user types a mobile number and an SMS code to link a phone to the
 * account. openLinkPhoneDialog builds an NBDialog whose callbacks send view creation, clicks,
 * showing and dismissal back into this class. onViewCreated caches the views and sets up text
 * watchers and a 60-second countdown. A send click checks the number and calls the
 * "notify/sms/app/send_code" path. A confirm click checks both inputs and calls
 * "notify/sms/check_code"; if that response has code 0, its ticket goes to
 * LinkService.startGSDKLinkAuth. Every check outcome, a close click, and a back press on the last
 * open dialog each post a LinkResult on the default EventBus.
 */
package com.bytedance.ttgame.module.account.link.ui

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.bdturing.a_2
import com.bytedance.bdturing.b
import com.bytedance.ttgame.account.R
import com.bytedance.ttgame.base.GSDKError
import com.bytedance.ttgame.channel.event.AppLogEventUtils
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.ICoreInternalService
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.main.internal.net.IRetrofitService
import com.bytedance.ttgame.module.account.api.GAccountToast
import com.bytedance.ttgame.module.account.api.LoginLogger
import com.bytedance.ttgame.module.account.link.LinkResult
import com.bytedance.ttgame.module.account.link.LinkService
import com.bytedance.ttgame.module.account.link.ScopeInfo
import com.bytedance.ttgame.module.cloud.api.ICloudService
import com.bytedance.ttgame.module.osdk.api.IOSDKCommonService
import com.bytedance.ttgame.module.webview.api.IWebViewService
import com.bytedance.ttgame.rocketapi.account.IAccountService
import com.bytedance.ttgame.sdk.module.common.view.loading.dialog.LoadingDialogHelper
import com.bytedance.ttgame.sdk.module.account.platform.api.AccountConstants
import com.bytedance.ttgame.sdk.module.account.utils.CustomCountDownTimer
import com.bytedance.ttgame.sdk.module.account.utils.PhoneCheckRelatedWrapper
import com.bytedance.ttgame.sdk.module.ui.HyperlinkClickableSpan
import com.bytedance.ttgame.sdk.module.ui.NBDialog
import com.bytedance.ttgame.sdk.module.ui.clearAllDialog
import com.bytedance.ttgame.sdk.module.ui.getAllDialogSize
import com.bytedance.ttgame.sdk.module.ui.nbDialog
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import java.util.HashMap

/**
 * Keeps one dialog at a time: openLinkPhoneDialog overwrites activity and dialog, while the lazy
 * values below are fixed at first read and are not reset by a later open.
 */
class NBLinkPhoneDialog(private val linkService: LinkService) {
    val TAG = "NBLinkPhoneDialog"
    private val scene: Int = 999
    private val eventType: Int = 99
    private val pageName = "usercenter_account_management_link_phone"

    /**
     * Lazy, so it reads the bundle of the dialog present at first access; read before
     * openLinkPhoneDialog, dialog is null and false is cached for this instance.
     */
    private val fromUserCenter: Boolean by lazy {
        dialog?.bundle?.getBoolean("from_usercenter") ?: false
    }
    /**
     * One level deeper than the caller's "page_level": absent gives 1, a value of 2 gives 3.
     */
    private val pageLevel: Int by lazy {
        1 + (dialog?.bundle?.getInt("page_level") ?: 0)
    }
    private val modifyLinkMobile: Boolean by lazy {
        dialog?.bundle?.getBoolean("modify_link_mobile") ?: false
    }
    /**
     * Cached on first read; 0 when the account service or its channel is missing.
     */
    private val userType: Int by lazy {
        ModuleManager.getService(IAccountService::class.java)?.channel?.ttUserType ?: 0
    }
    private var activity: Activity? = null
    private var dialog: NBDialog? = null

    private var etMobile: EditText? = null
    private var etCode: EditText? = null
    private var btnOk: Button? = null
    private var imgClearMobile: ImageView? = null
    private var imgClearCode: ImageView? = null
    private var imgBack: ImageView? = null
    private var imgClose: ImageView? = null
    private var tvEncounterProblems: TextView? = null
    private var sendCode: TextView? = null
    /**
     * Pairs each input with its clear icon; both CustomTextWatcher instances walk this same map to
     * set icon visibility and the confirm button.
     */
    private var inputClearIcons: HashMap<EditText?, ImageView?>? = HashMap()
    private var countDownTimer: CustomCountDownTimer? = null
    /**
     * Ensures phoneLinkInputVerification is logged at most once per instance, on the first time
     * both inputs are filled.
     */
    private var isFirstEnable = true
    /**
     * Starts at construction and is reset on each send click, so input and send timings count from
     * the latest send attempt, or from construction if none.
     */
    private var startSendCodeTime = System.currentTimeMillis()

    /**
     * Read once when the instance is built; a null host becomes an empty prefix in both request
     * URLs.
     */
    private val host =
        ModuleManager.getService(IRetrofitService::class.java)?.accountBsdkUrl

    /**
     * args defaults to an empty Bundle, so the lazy flags fall back to false and pageLevel to 1.
     */
    fun openLinkPhoneDialog(ctx: Activity, args: Bundle = Bundle()) {
        activity = ctx
        dialog = nbDialog {
            element {
                context = ctx
                layout = R.layout.fragment_link_phone
                bundle = args
            }
            onViewShow = {
                onViewCreated(ctx, it)
            }
            // The !! throws if IMainInternalService is not registered, so that service must exist
            // before the dialog opens.
            screenOrientation =
                ModuleManager.getService(IMainInternalService::class.java)!!.sdkConfig.screenOrientation

            onDismiss = {
                this@NBLinkPhoneDialog.onDismiss()
            }
            // Logs a page view each time the dialog reports it is shown, not once per instance.
            onDialogShow = { show -> if (show) onResume() }
            onClick = {
                if (it != null) {
                    this@NBLinkPhoneDialog.onClick(it)
                }
            }
            // Posts the cancel result only when at most one dialog is open, so backing out of a
            // stacked dialog does not notify listeners.
            onBackPressed = {
                LoginLogger.d(TAG, "onBackPressed")
                if (getAllDialogSize() <= 1) {
                    val result = LinkResult().apply {
                        // -100001 is the same cancel code the close button posts.
                        gsdkError = GSDKError(
                            -100001,
                            ModuleManager.getService(IMainInternalService::class.java)?.appContext?.getString(R.string.gsdk_account_link_cancel)
                        )
                    }
                    EventBus.getDefault().post(result)
                }
                false
            }
        }
        dialog?.show()
    }

    private fun onViewCreated(ctx: Activity, view: View) {
        imgBack = view.findViewById<ImageView>(R.id.img_back)?.apply {
            // The NBDialog is the click listener; its onClick callback set above forwards each
            // non-null view to this class's onClick.
            setOnClickListener(dialog)
        }
        // The back arrow is only offered when opened from the user center; otherwise only close
        // remains.
        if (!fromUserCenter) {
            imgBack?.visibility = View.GONE
        }
        imgClose = view.findViewById<ImageView>(R.id.img_close)?.apply {
            setOnClickListener(dialog)
        }
        etMobile = view.findViewById(R.id.et_mobile)
        etCode = view.findViewById<EditText>(R.id.et_code)?.apply {
            setOnClickListener(dialog)
        }
        sendCode = view.findViewById<TextView?>(R.id.send_code)?.apply {
            setOnClickListener(dialog)
        }
        btnOk = view.findViewById<Button>(R.id.btn_ok)?.apply {
            setOnClickListener(dialog)
        }
        imgClearMobile =
            view.findViewById<ImageView?>(R.id.img_clear_mobile)?.apply { setOnClickListener(dialog) }
        imgClearCode =
            view.findViewById<ImageView?>(R.id.img_clear_code)?.apply { setOnClickListener(dialog) }
        // Both entries are added even if a view is missing, keyed by null in that case.
        inputClearIcons?.put(etMobile, imgClearMobile)
        inputClearIcons?.put(etCode, imgClearCode)
        etMobile?.addTextChangedListener(CustomTextWatcher(etMobile, inputClearIcons))
        etCode?.addTextChangedListener(CustomTextWatcher(etCode, inputClearIcons))

        tvEncounterProblems = view.findViewById(R.id.tv_encounter_problems)

        initCustomerServiceText()
        // 60 000 ms in 1 000 ms ticks, bound to the send view; it is started only by a successful
        // send response.
        countDownTimer = CustomCountDownTimer(60 * 1000L, 1000, sendCode)
    }

    private fun onResume() {
        AppLogEventUtils.sendUserCenterPageView(
            pageLevel,
            pageName,
            userType,
        )
    }

    /**
     * Cancelling here stops the countdown from running after the dialog is gone.
     */
    private fun onDismiss() {
        countDownTimer?.cancel()
    }

    private fun onClick(v: View) {
        when (v.id) {
            R.id.img_back -> {
                AppLogEventUtils.sendUserCenterButtonClick(pageLevel, pageName, "back", userType)
                dialog?.dismiss()
            }
            // Unlike back, close posts the cancel result regardless of how many dialogs were open.
            R.id.img_close -> {
                clearAllDialog()
                AppLogEventUtils.sendUserCenterButtonClick(pageLevel, pageName, "close", userType)
                val result = LinkResult().apply {
                    gsdkError = GSDKError(
                        -100001,
                        ModuleManager.getService(IMainInternalService::class.java)?.appContext?.getString(R.string.gsdk_account_link_cancel),
                    )

                }
                EventBus.getDefault().post(result)
            }
            R.id.img_clear_mobile -> {
                etMobile?.setText("")
            }
            R.id.img_clear_code -> {
                etCode?.setText("")
            }
            R.id.send_code -> {
                // Reset before validation, so even a rejected number restarts the timing baseline.
                startSendCodeTime = System.currentTimeMillis()
                val mobile = etMobile?.text.toString()
                // Spaces are stripped only for the check; sendCode receives the raw text,
                // formatting spaces included.
                if (!PhoneCheckRelatedWrapper.isPhoneNumber(
                        mobile.trim().replace(
                            " ",
                            ""
                        )
                    )
                ) {
                    val toast =
                        ModuleManager.getService(IMainInternalService::class.java)!!.appContext.getString(R.string.gsdk_account_phone_number_error)
                    // The error toast is only shown while the dialog is visible.
                    if (dialog?.isShowing == true) {
                        GAccountToast.newBuilder(activity, toast)
                    }
                    return
                }
                AppLogEventUtils.sendUserCenterButtonClick(pageLevel, pageName, "send_verification", userType)
                sendCode(mobile)
            }
            R.id.btn_ok -> {
                val mobile = etMobile?.text.toString()
                val code = etCode?.text.toString()
                if (!PhoneCheckRelatedWrapper.isPhoneNumber(
                        mobile.trim().replace(
                            " ",
                            ""
                        )
                    )
                ) {
                    val toast =
                        ModuleManager.getService(IMainInternalService::class.java)!!.appContext.getString(R.string.gsdk_account_phone_number_error)
                    if (dialog?.isShowing == true) {
                        GAccountToast.newBuilder(activity, toast)
                    }
                    return
                }
                // A code shorter than four characters, such as "123", is rejected with a toast.
                if (code.length < 4 && activity != null) {
                    val toast =
                        ModuleManager.getService(IMainInternalService::class.java)?.appContext?.getString(
                            R.string.gsdk_account_verification_code_error
                        )
                    GAccountToast.newBuilder(activity, toast)
                    return
                }
                AppLogEventUtils.sendUserCenterButtonClick(pageLevel, pageName, "confirm", userType)
                // The bind start is logged before the check request, so every later success or
                // fail log pairs with it.
                AppLogEventUtils.sendUserCenterACCADMBindStart(
                    2,
                    2,
                    isDouyinCloud,
                )
                checkCode(activity, mobile, code)
            }
        }
    }

    /**
     * 校验验证码
     */
    private fun checkCode(activity: Activity?, mobile: String, code: String) {
        // Used for the duration in fail logs and passed on to startGSDKLinkAuth.
        val startTime = System.currentTimeMillis()
        // Each branch of the callback below dismisses this loading dialog before toasting.
        LoadingDialogHelper.show(activity)
        val url = (host ?: "") + "notify/sms/check_code"
        a_2.a()
            .a(url, mobile, scene, code, object : com.bytedance.bdturing.sms.a_2 {
                override fun a(json: JSONObject?) {
                    // optInt yields 0 when "code" is absent, so a non-null response without that
                    // key also takes this branch.
                    if (json != null && json.optInt("code") == 0) {
                        val scopeInfo = ScopeInfo().apply {
                            platformCode = 2
                        }
                        // Null when "data" or "ticket" is missing; it is passed on unchanged.
                        val ticket = json.optJSONObject("data")?.optString("ticket")
                        linkService.startGSDKLinkAuth(scopeInfo, ticket, startTime) { result ->
                            if (result.gsdkError.isSuccess) {
                                LoadingDialogHelper.dismiss()
                                AppLogEventUtils.sendUserCenterACCADMBindSuccess(
                                    2,
                                    userType,
                                    isDouyinCloud,
                                )
                                val appContext =
                                    ModuleManager.getService(IMainInternalService::class.java)?.appContext
                                // The toast text depends on whether the caller opened the dialog
                                // to modify an existing link.
                                val msg = if (modifyLinkMobile) {
                                    appContext?.getString(R.string.gsdk_account_success_modified)
                                } else {
                                    appContext?.getString(R.string.gsdk_account_permit_link_auth_three_account_success)
                                }
                                GAccountToast.newBuilder(activity, msg)
                                // The dialog closes only on success; on failure it stays open for
                                // another try.
                                dialog?.dismiss()
                            } else {
                                LoadingDialogHelper.dismiss()
                                AppLogEventUtils.sendUserCenterACCADMBindFail(
                                    2,
                                    2,
                                    result.gsdkError,
                                    System.currentTimeMillis() - startTime,
                                    isDouyinCloud,
                                )
                                GAccountToast.newBuilder(
                                    activity,
                                    result.gsdkError.message
                                )
                            }
                            // Posted for both success and failure, after the toast, so listeners
                            // always get the link outcome.
                            EventBus.getDefault().post(result)
                        }
                    } else {
                        LoadingDialogHelper.dismiss()
                        // A null response or empty message falls back to the generic link-failed
                        // text.
                        val msg = json?.optString("message") ?: ""
                        val toast = msg.ifEmpty {
                            ModuleManager.getService(IMainInternalService::class.java)?.appContext?.getString(
                                R.string.gsdk_account_link_phone_failed
                            )
                        }
                        val result = LinkResult().apply {
                            gsdkError =
                                GSDKError(-100999, toast, json?.optInt("code") ?: -100999, toast)
                        }
                        AppLogEventUtils.sendUserCenterACCADMBindFail(
                            2,
                            2,
                            result.gsdkError,
                            System.currentTimeMillis() - startTime,
                            isDouyinCloud,
                        )
                        GAccountToast.newBuilder(activity, toast)
                        EventBus.getDefault().post(result)
                    }

                }
            })
    }

    /**
     * 发送验证码
     */
    private fun sendCode(mobile: String) {
        LoadingDialogHelper.show(activity)
        AppLogEventUtils.phoneLinkGetVerificationStart()
        val url = (host ?: "") + "notify/sms/app/send_code"
        val extra = HashMap<String, Any>()
        // Missing config gives 0; a non-numeric value makes toInt throw.
        extra["template_id"] =
            ModuleManager.getService(ICloudService::class.java)?.fetchValue("sms_template_id")
                ?.toString()?.toInt() ?: 0
        a_2.a().a(
            url,
            activity,
            mobile,
            smsChannelId,
            scene,
            eventType,
            0,
            extra,
            object : b {
                // This override dismisses loading, builds an error with the fallback text and the
                // callback's code, logs it with time since startSendCodeTime, and toasts it.
                override fun a(code: Int, jsonObject: JSONObject?) {
                    LoadingDialogHelper.dismiss()
                    val msg = jsonObject?.optString("message") ?: ""
                    val toast = msg.ifEmpty {
                        ModuleManager.getService(IMainInternalService::class.java)?.appContext?.getString(
                            R.string.gsdk_account_send_code_failed
                        )
                    }
                    // -100999 is the local error code. The callback's own code is kept alongside
                    // it, with the same text for both messages.
                    val result = GSDKError(-100999, toast, code, toast)
                    AppLogEventUtils.phoneLinkGetVerificationFail(
                        result,
                        System.currentTimeMillis() - startSendCodeTime,
                    )
                    GAccountToast.newBuilder(activity, result.message)
                }

                // This override dismisses loading, logs the elapsed time and starts the resend
                // countdown.
                override fun b(code: Int, jsonObject: JSONObject?) {
                    LoadingDialogHelper.dismiss()
                    AppLogEventUtils.phoneLinkGetVerificationSuccess(System.currentTimeMillis() - startSendCodeTime)
                    countDownTimer?.start()
                }
            })
    }

    /**
     * Turns the service name inside the contact line into a clickable link; the contact string
     * must contain the service string, since a -1 index from indexOf would make setSpan throw.
     */
    private fun initCustomerServiceText() {
        activity?.run {
            // Returning from run skips setup for a finishing activity, leaving the text unset.
            if (isFinishing) {
                return@run
            }
            val linkCustomer =
                activity!!.resources.getString(R.string.gsdk_encounter_problems_contact_customer)
            val serviceText =
                activity!!.resources.getString(R.string.gsdk_account_contact_service)
            val contactSpannable = Spannable.Factory.getInstance().newSpannable(linkCustomer)

            val clickListener: View.OnClickListener =
                View.OnClickListener { v: View? ->
                    AppLogEventUtils.sendUserCenterButtonClick(
                        pageLevel,
                        pageName,
                        "customer_service",
                        userType,
                    )
                    // The web view is opened on the UI thread of the stored activity.
                    activity?.runOnUiThread {
                        val webViewService: IWebViewService? =
                            ModuleManager.getService(IWebViewService::class.java)
                        // The customer service page opens only when a web view service is
                        // registered; otherwise the click only logs.
                        if (webViewService != null) {
                            webViewService.showWebView(
                                activity,
                                ModuleManager.getAppContext()!!.resources.getString(R.string.gsdk_account_customer_service),
                                AccountConstants.ACCOUNT_LOG_OFF_SERVICE_URL
                            )
                        }
                    }
                }

            val colorSpan = HyperlinkClickableSpan(
                clickListener,
                ModuleManager.getService(ICoreInternalService::class.java)!!.appContext.resources.getColor(R.color.gsdk_base_color_86909C)
            )
            // The span covers exactly the first occurrence of serviceText.
            contactSpannable.setSpan(
                colorSpan, linkCustomer.indexOf(serviceText),
                linkCustomer.indexOf(serviceText) + serviceText.length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            this@NBLinkPhoneDialog.tvEncounterProblems?.text = contactSpannable
            // LinkMovementMethod is needed for the span's click to fire.
            this@NBLinkPhoneDialog.tvEncounterProblems?.movementMethod =
                LinkMovementMethod.getInstance()
            // Hides the default highlight drawn on the link while pressed.
            this@NBLinkPhoneDialog.tvEncounterProblems?.highlightColor = Color.TRANSPARENT
        }
    }

    /**
     * Read from cloud config on each access; missing or empty gives 0, a non-numeric value throws.
     */
    private val smsChannelId: Int
        get() {
            val value = ModuleManager.getService(ICloudService::class.java)
                ?.fetchValue("sms_channel_id")?.toString()
            return if (value.isNullOrEmpty()) 0 else value.toInt()
        }

    /**
     * Re-read on each access, so logs reflect the current runtime state.
     */
    private val isDouyinCloud: Boolean
        get() = ModuleManager.getService(IOSDKCommonService::class.java)?.isCloudRuntime ?: false

    /**
     * One watcher per input; both share the same map, so either input's edit refreshes both icons
     * and the button.
     */
    inner class CustomTextWatcher constructor(
        val editText: EditText?,
        val inputClearIcons: HashMap<EditText?, ImageView?>?
    ) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable?) {
            // Only the mobile field is reformatted; this watcher is passed along with the text.
            if (editText == etMobile) {
                PhoneCheckRelatedWrapper.formatPhoneNumber(s as CharSequence, etMobile, this)
            }
            var allFilled = true
            // For example, a filled mobile and empty code hide the code's clear icon and leave
            // allFilled false, disabling confirm.
            inputClearIcons?.forEach { (input, clearIcon) ->
                val content = input?.text.toString()
                if (content.isEmpty()) {
                    clearIcon?.visibility = View.GONE
                    allFilled = false
                } else {
                    clearIcon?.visibility = View.VISIBLE
                }
            }
            btnOk?.isEnabled = allFilled
            // Logged only the first time both inputs are filled, with time measured since the last
            // send click.
            if (allFilled && isFirstEnable) {
                AppLogEventUtils.phoneLinkInputVerification(
                    0,
                    System.currentTimeMillis() - startSendCodeTime,
                )
                isFirstEnable = false
            }
        }
    }
}
