/*
 * Holds a shared error code and the helper that builds the GSDKError for a refused verification.
 */
package com.bytedance.ttgame.module.compliance.impl.realname

import android.app.Activity
import com.bytedance.ttgame.base.GSDKError

/** The passport answered the verification with an HTTP or network failure. */
const val ERROR_CODE_HTTP_PASSPORT_STATUS_COMMON = -103001

object RealNameExtensionManager {
    /** The error of a refused verification: the verify center's code with the message. */
    @JvmStatic
    fun getErrorByCode(
        activity: Activity, code: Int, message: String, data: Any?, fromVerify: Boolean, requestCode: Int, fromCache: Boolean
    ): GSDKError = GSDKError(code, message)
}
