/*
 * Collects app id, name, versions and channel for the push SDK, with fallbacks so no getter
 * returns null.
 */
package gsdk.impl.push.DEFAULT

import android.content.Context
import android.content.pm.PackageManager
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.tob.common.host.framework.util.AppInfoUtil

/** The app values the push SDK is configured with. */
internal class PushSettingsFactory(private val context: Context) {
    /**
     * Looked up once; without the service or its config, the app id is 0 and the channel is empty.
     */
    private val sdkConfig = ModuleManager.getService(IMainInternalService::class.java)?.getSdkConfig()

    /**
     * A non-numeric app id also gives 0.
     */
    fun getAppId(): Int = sdkConfig?.appId?.toIntOrNull() ?: 0

    fun getAppName(): String = AppInfoUtil.getAppName(context)

    fun getVersionCode(): Int = AppInfoUtil.getAppVersionCode(context).toInt()

    fun getVersionName(): String = AppInfoUtil.getAppVersionName(context) ?: ""

    /** The manifest's UPDATE_VERSION_CODE meta-data, else the version code. */
    fun getUpdateVersionCode(): Int {
        val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        // metaData is null when the manifest has no meta-data, and Bundle.getInt falls back on a
        // missing key, so both cases give getVersionCode().
        return info.metaData?.getInt("UPDATE_VERSION_CODE", getVersionCode()) ?: getVersionCode()
    }

    fun getChannel(): String = sdkConfig?.channel ?: ""
}
