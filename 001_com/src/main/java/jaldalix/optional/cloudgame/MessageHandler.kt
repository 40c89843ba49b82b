/*
 * Base for receiving IM messages and send results: subclasses implement both callbacks and receive
 * a MessageSdk through injectIMessageSdk.
 */
package jaldalix.optional.cloudgame

import com.volcengine.zeus.transform.ZeusTransformUtils

/**
 * 消息通道IM云游戏端抽象
 */
abstract class MessageHandler {
    abstract fun onReceive(imuid: String?, msg: ReceivedMessage?)

    abstract fun onSendResult(code: Int, messageId: String?, sentUserId: String?)
    var msgSdk: MessageSdk? = null
        set(value) {
            // Every assignment, including the one in injectIMessageSdk, passes through this
            // wrapping setter.
            field = ZeusTransformUtils.wrapperContextForParams(value, MessageSdk::class.java, "jaldalix.plugin.cloudgame") as MessageSdk?
        }

    open fun injectIMessageSdk(msgSdk: MessageSdk) {
        this.msgSdk = msgSdk
    }
}
