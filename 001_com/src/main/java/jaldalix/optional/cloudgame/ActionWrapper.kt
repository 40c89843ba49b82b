/*
 * Wraps a no-argument action so it runs whenever the wrapper is invoked.
 */
package jaldalix.optional.cloudgame

/**
 * 包装一个动作，调用时执行被包装的动作。
 */
internal class ActionWrapper(
    action: () -> Unit
) : () -> Unit {

    private val action: () -> Unit = action

    override fun invoke() {
        invokeAction()
    }

    fun invokeAction() {
        action()
    }
}
