/*
 * Bundles the chosen login type, optional login info and an untyped callback object.
 */
package jaldalix.optional.cloudgame

import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.CloudGameLoginInfo

class CloudGameLoginRequest(
    val loginType: CloudGameLoginType,
    val loginInfo: CloudGameLoginInfo?,
    val loginCallback: Any
)
