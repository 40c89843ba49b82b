// Stand-in for the game-SDK core's error value: a code and message, with the original code, message and cause kept beside them.
package com.bytedance.ttgame.base

class GSDKError @JvmOverloads constructor(
    val code: Int,
    val message: String? = null,
    val extraErrorCode: Int = 0,
    val extraErrorMessage: String? = null,
    val additionalInfo: String? = null,
    val exception: Throwable? = null
) {
    val isSuccess: Boolean
        get() = code == 0

    override fun toString(): String =
        "GSDKError(code=$code, message=$message, extraErrorCode=$extraErrorCode, extraErrorMessage=$extraErrorMessage)"
}
