/*
 * Triggered through CloudGameLoginManager.postErrorDialog on the main thread when a token result
 * carries code 4020. It builds a CloudGameSimpleDialog whose only button closes it through
 * DismissDialogAction.
 */
package jaldalix.optional.cloudgame

import jaldalix.optional.cloudgame.CloudGameLoginManager.TAG
import com.bytedance.ttgame.tob.common.host.framework.lifecycle.ActivityLifecycleManager

/**
 * 向宿主 Activity 展示登录失败弹窗。
 *
 *  - 宿主 Activity 取自 [ActivityLifecycleManager.getTopActivity]
 *  - Context 不是 Activity，或 Activity 已 finishing / destroyed 时不展示
 *  - 弹窗不可取消、点击外部不关闭，只能点「我知道了」关闭
 *  - 异常只记录日志
 */
internal object ShowErrorDialogAction : () -> Unit {

    override fun invoke() {
        showErrorDialogNow()
    }

    fun showErrorDialogNow() {
        runCatching {
            val activity = ActivityLifecycleManager.getInstance().topActivity
            Logger.i(TAG, "showErrorDialog activity $activity")
            if (activity == null || activity.isFinishing || activity.isDestroyed) {
                // Returning here leaves showErrorDialogNow entirely, so nothing is shown and
                // nothing is logged as a failure.
                return
            }
            val dialog = CloudGameSimpleDialog(activity)
            dialog.updateTitle("登陆失败")
            dialog.updateDesc("网络连接失败，请更换网络")
            val dismissDialogAction = DismissDialogAction(dialog)
            dialog.updateRightButton("我知道了", dismissDialogAction)
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            dialog.show()
            // Makes the lambda's result Unit explicitly, whatever the last call returns.
            Unit
        }.onFailure { e ->
            Logger.e(TAG, "showErrorDialog", e)
        }
    }
}
