// Stand-in for the host UI kit's dialog DSL: a Dialog over the element's layout, click/back/show/dismiss hooks, the open dialogs kept in a list.
package com.bytedance.ttgame.sdk.module.ui

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

private val openDialogs = mutableListOf<NBDialog>()

fun nbDialog(init: NBDialog.() -> Unit): NBDialog = NBDialog().apply(init)

fun getAllDialogSize(): Int = openDialogs.size

fun clearAllDialog() {
    openDialogs.toList().forEach { it.dismiss() }
}

class NBDialog : View.OnClickListener {
    class Element {
        var context: Context? = null
        var layout: Int = 0
        var bundle: Bundle? = null
    }

    private val element = Element()
    private var dialog: Dialog? = null

    var onViewShow: ((View) -> Unit)? = null
    var screenOrientation: Int = 0
    var onDismiss: (() -> Unit)? = null
    var onDialogShow: ((Boolean) -> Unit)? = null
    var onClick: ((View?) -> Unit)? = null
    var onBackPressed: (() -> Boolean)? = null

    val bundle: Bundle?
        get() = element.bundle

    val isShowing: Boolean
        get() = dialog?.isShowing == true

    fun element(init: Element.() -> Unit) {
        element.init()
    }

    fun show() {
        val context = element.context ?: return
        val view = LayoutInflater.from(context).inflate(element.layout, null)
        val d = object : Dialog(context) {
            @Deprecated("Deprecated in Java")
            override fun onBackPressed() {
                if (this@NBDialog.onBackPressed?.invoke() != true) super.onBackPressed()
            }
        }
        d.setContentView(view)
        d.setOnShowListener { onDialogShow?.invoke(true) }
        d.setOnDismissListener {
            openDialogs.remove(this)
            onDismiss?.invoke()
        }
        dialog = d
        openDialogs.add(this)
        d.show()
        onViewShow?.invoke(view)
    }

    fun dismiss() {
        dialog?.dismiss()
    }

    override fun onClick(v: View?) {
        onClick?.invoke(v)
    }
}
