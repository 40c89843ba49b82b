/*
 * Adapts the game's optional login-code delegate to ILoginCodeGenerator, logging and reporting
 * every code it hands out.
 */
package com.bytedance.ttgame.module.osdk.impl.unionaccount

import com.bytedance.ttgame.module.osdk.api.IOSDKCloudGameService
import com.bytedance.ttgame.tob.optional.union.api.account.ILoginCodeGenerator

/**
 * Answers the Union SDK's request for a login code with the game's delegate, and reports the code.
 */
class GenCodeDelegateWrapper(
    private val delegate: IOSDKCloudGameService.IOSDKGameLoginCodeGenDelegate?,
    private val impl: OsdkCloudGameServiceImpl
) : ILoginCodeGenerator {
    override fun generateLoginCode(reason: Int, riskControlInfo: String?): String? {
        // With no delegate the code is null, and null is still logged, reported and returned. A
        // null riskControlInfo reaches the delegate as an empty string.
        val code = delegate?.onGetLoginCode(reason, riskControlInfo ?: "")
        OsdkCloudGameServiceImpl.getLogService()?.i(OsdkCloudGameServiceImpl.LOG_PREF, "loginByGameAccount reason:$reason, gameCode:$code")
        // riskControlInfo is reported as received, possibly null. isCloudRuntime is passed as null
        // when there is no common service.
        impl.reportLoginCode(code, riskControlInfo, OsdkCloudGameServiceImpl.getCommonService()?.isCloudRuntime())
        return code
    }
}
