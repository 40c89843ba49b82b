/*
 * Dismisses the given dialog when invoked; it is used as a dialog button action.
 */
package jaldalix.optional.cloudgame

/**
 * 关闭当前弹窗。
 */
internal class DismissDialogAction(
    private val dialog: CloudGameSimpleDialog
) : () -> Unit {

    override fun invoke() {
        dismissDialog()
    }

    fun dismissDialog() {
        dialog.dismiss()
    }
}
