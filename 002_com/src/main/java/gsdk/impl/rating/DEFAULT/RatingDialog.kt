/*
 * Shows a modal rating prompt with the app's icon and label, and relays its lifecycle and button
 * presses to an optional IRatingViewCallback. The views are wired in the init block, so a callback
 * set later only affects show, dismiss and clicks; with no callback, those events just update the
 * dialog. Cancel dismisses before reporting, while submit reports before dismissing, so onDismiss
 * comes first for cancel and last for submit.
 */
package gsdk.impl.rating.DEFAULT

import android.app.Dialog
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.ttgame.module.rating.api.IRatingViewCallback
import com.bytedance.ttgame.module.rating.impl.R

class RatingDialog(context: Context) : Dialog(context, R.style.gsdk_rating_Dialog),
    View.OnClickListener {

    private var callback: IRatingViewCallback? = null

    init {
        setContentView(R.layout.gsdk_rating_default_dialog)
        setCanceledOnTouchOutside(false)
        initViews()
    }

    fun setCallback(callback: IRatingViewCallback?) {
        this.callback = callback
    }

    private fun initViews() {
        findViewById<ImageView>(R.id.icon_app).setImageDrawable(getAppIcon(context))
        findViewById<TextView>(R.id.dialog_title).text = context.getString(R.string.gsdk_rating_content, getAppName(context))
        findViewById<Button>(R.id.cancel).setOnClickListener(this)
        findViewById<Button>(R.id.submit).setOnClickListener(this)
    }

    private fun getAppName(context: Context): String {
        // Any exception, including a null applicationInfo, yields an empty name, which still goes
        // into the title string.
        return try {
            val packageManager = context.applicationContext.packageManager
            val packageInfo = packageManager.getPackageInfo(context.packageName, 0)
            // The label resource or, when the label is a plain string, that string.
            packageManager.getApplicationLabel(packageInfo.applicationInfo!!).toString()
        } catch (e: Exception) {
            ""
        }
    }

    private fun getAppIcon(context: Context): Drawable? {
        return try {
            val packageManager = context.applicationContext.packageManager
            val applicationInfo = packageManager.getApplicationInfo(context.packageName, 0)
            packageManager?.getApplicationIcon(applicationInfo)
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
    }

    override fun show() {
        super.show()
        callback?.onShow()
    }

    override fun dismiss() {
        super.dismiss()
        callback?.onDismiss()
    }

    override fun onClick(v: View?) {
        // Compares against the views looked up again on each click, by reference.
        if (v == findViewById<Button>(R.id.cancel)) {
            dismiss()
            callback?.onCancelBtnClick()
        } else if (v == findViewById<Button>(R.id.submit)) {
            callback?.onSubmitBtnClick()
            dismiss()
        }
    }

    fun setTitle(title: String) {
        // Replaces the label-based title that initViews set.
        findViewById<TextView>(R.id.dialog_title).text = title
    }
}
