package com.bytedance.ttgame.module.compliance.api.realname

/** The real-name state of the current player. */
object RealNameManager {
    /** A guardian has to verify for the player (minor). */
    @JvmStatic
    var needParent: Boolean = false
}
