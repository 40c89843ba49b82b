package com.bytedance.ttgame.tob.optional.cloudgame.impl

import com.bytedance.ttgame.tob.common.host.base.api.service.AbsOptionalService
import com.bytedance.ttgame.tob.optional.cloudgame.api.service.ICloudGameInnerService

import jaldalix.optional.cloudgame.CloudGameEnvService

class CloudGameInnerServiceImpl : AbsOptionalService(), ICloudGameInnerService {
    override fun getExtra(extraKey: String): String? {
        // The result is nullable, so callers must handle a key for which CloudGameEnvService has no
        // value.
        return CloudGameEnvService.getExtra(extraKey)
    }
}
