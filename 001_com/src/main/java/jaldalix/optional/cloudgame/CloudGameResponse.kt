/*
 * Response type for cloud-game calls that adds nothing to BaseResponse.
 */
package jaldalix.optional.cloudgame

import com.bytedance.ttgame.tob.common.host.base.api.pojo.BaseResponse

class CloudGameResponse: BaseResponse()
