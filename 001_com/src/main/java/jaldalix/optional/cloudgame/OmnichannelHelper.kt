/*
 * Answers omnichannel questions from the core data service, which is looked up once on first use
 * and shared by all callers. Any exception, including one thrown by that lookup, gives false. The
 * two link checks compare the service's osdk type with fixed strings exactly, so a null type gives
 * false.
 */
package jaldalix.optional.cloudgame

import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager

class OmnichannelHelper private constructor() {

    companion object {
        val instance = OmnichannelHelper()

        private val coreDataLazy = lazy { ServiceManager.getService(ICoreDataService::class.java) }
    }

    private fun getCoreData(): ICoreDataService {
        return coreDataLazy.value
    }

    fun isOmnichannel(): Boolean {
        return try {
            getCoreData().isOmnichannel()
        } catch (e: Throwable) {
            false
        }
    }

    fun isDataLinkType(): Boolean {
        return try {
            "Omnichannel_DataLink" == getCoreData().osdkType
        } catch (e: Throwable) {
            false
        }
    }

    fun isActivityLinkType(): Boolean {
        return try {
            "Omnichannel_ActivityLink" == getCoreData().osdkType
        } catch (e: Throwable) {
            false
        }
    }
}
