// Stand-in for the game-SDK core's module manager: resolves a service interface through __GSDKServiceMap__ to the first class named there that loads (one instance each, variants by @ServiceVariant), and holds the app context and the settings map the host fills.
package com.bytedance.ttgame.library.module_manager

import android.content.Context
import com.bytedance.ttgame.library.api_common.annotations.ServiceVariant
import com.bytedance.ttgame.library.module_manager.servicemap.__GSDKServiceMap__
import java.util.Collections

object ModuleManager {
    private var context: Context? = null
    private val instances = HashMap<String, Any>()

    /** Host settings the core stand-ins read (device_id, install_id, app_id, channel, urls...). */
    @JvmField
    val settings: MutableMap<String, Any?> = Collections.synchronizedMap(HashMap())

    /** A setting as text, null when the host did not set it. */
    fun setting(key: String): String? = settings[key]?.toString()

    fun init(context: Context) {
        this.context = context.applicationContext ?: context
    }

    fun getAppContext(): Context? = context

    fun <T> getService(clazz: Class<T>): T? = getService(clazz, null)

    fun <T> getService(clazz: Class<T>, variant: String?): T? {
        for (name in __GSDKServiceMap__.serviceMap[clazz.name] ?: return null) {
            val impl = try {
                Class.forName(name)
            } catch (e: ClassNotFoundException) {
                continue
            }
            if (variant != null && variantOf(impl) != variant) continue
            synchronized(instances) {
                return clazz.cast(instances[name] ?: impl.getDeclaredConstructor().newInstance().also { instances[name] = it })
            }
        }
        return null
    }

    /** A proxy carries no annotation itself: the variant sits on the class it wraps. */
    private fun variantOf(impl: Class<*>): String? =
        (sequenceOf(impl) + impl.declaredFields.asSequence().map { it.type })
            .mapNotNull { it.getAnnotation(ServiceVariant::class.java)?.variant }
            .firstOrNull()
}
