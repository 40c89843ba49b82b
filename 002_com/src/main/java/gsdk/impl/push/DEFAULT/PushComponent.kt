/*
 * Holds the game's optional push config and turns it into what the push SDK receives: a provider
 * at start, a settings map, an options map and a notification check.
 */
package gsdk.impl.push.DEFAULT

import android.app.NotificationManager
import android.content.Context
import com.bytedance.push.PushSdk
import com.bytedance.ttgame.module.push.api.PushConfig

/** The push module's part that hands the game's push config to the push SDK. */
internal class PushComponent(private val config: PushConfig?) {
    fun getConfig(): PushConfig? = config

    /** Starts the push SDK with this app's configuration. */
    fun start(context: Context) {
        // A null config is replaced by a default PushConfig, so the SDK always gets one, while
        // getConfig still returns null.
        PushSdk.init(PushConfigProvider(context, this, config ?: PushConfig()))
    }

    companion object {
        @JvmStatic
        fun createPushSettings(component: PushComponent, config: PushConfig): Map<String, String> =
            HashMap(config.settings)

        /**
         * With no config, auto_request_permission is "true".
         */
        @JvmStatic
        fun createPushOptions(component: PushComponent): Map<String, String> =
            mapOf("auto_request_permission" to (component.getConfig()?.autoRequestPermission ?: true).toString())

        /** Push is allowed while the app may post notifications. */
        @JvmStatic
        fun isPushAllowed(component: PushComponent, context: Context): Boolean =
            context.getSystemService(NotificationManager::class.java)?.areNotificationsEnabled() ?: false
    }
}
