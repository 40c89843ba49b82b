/*
 * Shows a dialog with a title, a description and up to two buttons. Its content is kept in fields,
 * so values set before onCreate are applied once the views exist. onCreate inflates the layout,
 * binds the views, then replays the stored values through the same public update methods. Each
 * update method stores its value and, if the view is bound, writes it to the view.
 */
package jaldalix.optional.cloudgame

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import jaldalix.plugin.cloudgame.R

/**
 * 云游戏弹窗 Dialog
 *
 * 独立 Dialog 实现，承载标题、描述、按钮区域，外部需通过补充方法设置具体内容。
 */
class CloudGameSimpleDialog(context: Context) : Dialog(
    context,
    R.style.gamecp_cloud_game_simple_dialog
) {

    // 标题视图
    private var titleView: TextView? = null
    // 描述视图
    private var descView: TextView? = null
    // 左侧按钮
    private var leftButtonView: TextView? = null
    // 右侧按钮
    private var rightButtonView: TextView? = null

    // 弹窗标题内容
    private var title: CharSequence = ""
    // 弹窗描述内容
    private var desc: CharSequence = ""

    // 左侧按钮信息
    private var leftText: CharSequence? = null
    // 右侧按钮信息
    private var rightText: CharSequence? = null

    // 左侧按钮点击回调
    private var leftAction: (() -> Unit)? = null
    // 右侧按钮点击回调
    private var rightAction: (() -> Unit)? = null

    /**
     * The order matters: bindViews must run before refreshContent. Until the views are bound,
     * every update method only stores its value, because the view fields are still null.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        /** 设置内容 View */
        setContentView(R.layout.gamecp_cloud_game_simple_dialog)
        /** 绑定 View */
        bindViews()
        /** 刷新 View */
        refreshContent()
    }

    /**
     * These lookups are only valid after setContentView. If the layout lacks one of these ids,
     * that field stays null and later updates to it are silently skipped.
     */
    private fun bindViews() {
        titleView = findViewById(R.id.tv_title)
        descView = findViewById(R.id.tv_desc)
        leftButtonView = findViewById(R.id.tv_left_btn)
        rightButtonView = findViewById(R.id.tv_right_btn)
    }

    /** 刷新内容 */
    private fun refreshContent() {
        // This passes the stored fields back into the setters, which reassign the same values and
        // copy them to the views that now exist.
        updateTitle(title)
        updateDesc(desc)
        updateRightButton(rightText, rightAction)
        updateLeftButton(leftText, leftAction)
    }

    /** 更新标题 */
    fun updateTitle(text: CharSequence) {
        title = text
        titleView?.text = text
    }

    /** 更新描述 */
    fun updateDesc(text: CharSequence) {
        desc = text
        descView?.text = text
    }

    /** 更新左侧按钮 */
    fun updateLeftButton(text: CharSequence?, action: (() -> Unit)?) {
        leftText = text
        leftAction = action
        // A button needs both a text and an action. For example, updateLeftButton("OK", null)
        // hides the button but still stores "OK", so a later refresh hides it again.
        if (text == null || action == null) {
            leftButtonView?.visibility = View.GONE
            return
        }
        leftButtonView?.visibility = View.VISIBLE
        leftButtonView?.text = text
        // The click only invokes the action and does nothing to the dialog itself, so any
        // dismissing is left to the action.
        leftButtonView?.setOnClickListener { _ ->
            action()
        }
    }

    /** 更新右侧按钮 */
    fun updateRightButton(text: CharSequence?, action: (() -> Unit)?) {
        rightText = text
        rightAction = action
        // This follows the same visibility rule as the left button.
        if (text == null || action == null) {
            rightButtonView?.visibility = View.GONE
            return
        }
        rightButtonView?.visibility = View.VISIBLE
        rightButtonView?.text = text
        rightButtonView?.setOnClickListener { _ ->
            action()
        }
    }
}
