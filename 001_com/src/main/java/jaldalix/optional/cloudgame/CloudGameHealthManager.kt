/*
 * Drives the cloud game anti-addiction flow from login outcomes. A login failure with the
 * anti-addiction code opens CloudGameHealthActivity from the current top activity, unless the OSDK
 * type is "Android_Merge". A successful login creates or reuses one HealthPollingHelper session
 * and starts polling. handleHealthStop stops that session and drops it, so the next start builds a
 * new one.
 */
package jaldalix.optional.cloudgame

import android.app.Activity
import android.content.Intent
import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService
import com.bytedance.ttgame.tob.common.host.framework.lifecycle.ActivityLifecycleManager
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.cloudgame.impl.login.antiaddiction.ui.CloudGameHealthActivity
import com.volcengine.zeus.transform.ZeusTransformUtils

/**
 * 云游戏防沉迷管理器
 */
object CloudGameHealthManager {

    /** 日志标识 */
    private const val TAG = "CloudGameHealthManager"

    /** 触发防沉迷提示的错误码 */
    private const val ANTI_ADDICTION_ERROR_CODE = 101101

    /**
     * The one polling session shared by handleHealthStart and handleHealthStop. It is null until a
     * start call gets a non-null payload, and null again after a stop.
     */
    private var currentSession: HealthPollingHelper? = null

    /**
     * 判断当前 OSDK 类型是否为 Android_Merge
     */
    val isOsdkMerged: Boolean
        get() {
            // The type is read from the core data service on every access and never cached, so a
            // change shows up on the next call.
            val type =
                ServiceManager.getService(ICoreDataService::class.java).getOsdkType()
            return type == "Android_Merge"
        }

    /**
     * 处理登录失败时的防沉迷逻辑
     */
    fun handleHealthLoginFail(errorCode: Int) {
        val isOsdk = isOsdkMerged
        CloudGameLogger.i(TAG, "handleOsdkHealthLoginFail isCooperationModeOne=$isOsdk errorCode=$errorCode")
        // In merged mode the method returns here, before the error code is checked, so no health
        // screen opens for any code.
        if (isOsdk) return
        if (errorCode == ANTI_ADDICTION_ERROR_CODE) {
            // With no top activity there is nothing to launch from, and the elvis branch only logs
            // an error.
            ActivityLifecycleManager.getInstance().topActivity?.let { raw ->
                val activity = ZeusTransformUtils.wrapperContext(raw, "jaldalix.plugin.cloudgame") as Activity
                val intent = Intent(activity, CloudGameHealthActivity::class.java).apply {
                    // CLEAR_TOP together with SINGLE_TOP brings back an existing
                    // CloudGameHealthActivity on the stack instead of stacking a second copy.
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    putExtra(CloudGameHealthActivity.HEALTH_TYPE_KEY, 199)
                }
                ZeusTransformUtils.startActivity(activity, intent, "jaldalix.plugin.cloudgame")
            } ?: CloudGameLogger.e(TAG, "handleOsdkHealthLoginFail but activity==null")
        }
    }

    /**
     * 处理防沉迷开始逻辑
     */
    fun handleHealthStart(payload: CloudGameLoginResponse.LoginPayload?) {
        val isOsdk = isOsdkMerged
        // needAnti and isOsdk are only logged here. Polling starts for any non-null payload.
        val needAnti = payload?.isNeedAntiAddiction ?: false
        CloudGameLogger.i(TAG, "handleOsdkHealthStart isCooperationModeOne=$isOsdk needAnti=$needAnti")
        payload?.let { p ->
            val session = currentSession ?: HealthPollingHelper(p).also { currentSession = it }
            session.updateLoginData(p)
            // startHealthPolling is called on every start, including on a reused session.
            currentSession?.startHealthPolling()
        }
    }

    /**
     * 处理防沉迷停止逻辑
     */
    fun handleHealthStop() {
        CloudGameLogger.i(TAG, "handleOsdkHealthStop")
        currentSession?.stopHealthPolling()
        currentSession = null
    }
}
