/*
 * Mutable holder whose fields are filled after creation; data may stay null.
 */
package com.bytedance.ttgame.module.compliance.impl.realname

import com.google.gson.JsonObject

/** The service-mouth data of a successful verification, as the monitor reports it. */
class ServiceMouthData {
    var data: JsonObject? = null
    var code: String = ""
}
