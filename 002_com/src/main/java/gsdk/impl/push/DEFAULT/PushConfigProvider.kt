/*
 * Supplies the push library's configuration for this app. The constructor's context must be an
 * Application, since it is cast when the base class is built. Each override returns either a fixed
 * value or a fresh object. App metadata is read through PushSettingsFactory, while settings,
 * options, permission and monitoring are drawn from PushComponent and PushConfig.
 */
package gsdk.impl.push.DEFAULT

import android.app.Application
import android.app.Notification
import android.content.Context
import android.graphics.Bitmap
import com.bytedance.push.PushBody
import com.bytedance.push.interfaze.m
import com.bytedance.push.interfaze.z
import com.bytedance.ttgame.module.push.PushService
import com.bytedance.ttgame.module.push.api.PushConfig
import com.bytedance.ttgame.sdk.module.utils.ProcessUtils

internal class PushConfigProvider(
    private val context: Context,
    private val component: PushComponent,
    private val config: PushConfig
) :
    com.bytedance.push.configuration.a_2(context as Application) {
    override fun U(): Boolean {
        // Falls back to true when getConfig() returns null.
        return component.getConfig()?.autoRequestPermission ?: true
    }

    override fun g(): com.bytedance.push.configuration.b {
        val builder =
            com.bytedance.push.a_2()
        // Each call builds a new factory and builder; the two a calls receive the app id and then
        // the channel.
        val factory = PushSettingsFactory(context)
        builder.a(factory.getAppId())
        builder.c(factory.getAppName())
        builder.b(factory.getVersionCode())
        builder.d(factory.getVersionName())
        builder.e(factory.getUpdateVersionCode())
        builder.a(factory.getChannel())
        return com.bytedance.push.configuration.b(
            builder,
            PushComponent.createPushSettings(component, config),
            PushComponent.createPushOptions(component)
        )
    }

    override fun w(): z {
        return PushLifecycleHandler()
    }

    override fun a(): com.bytedance.push.frontier.a_2 {
        return com.bytedance.push.frontier.a_2.STRATEGY_NOT_USE
    }

    override fun S(): Boolean {
        // Example: with PushEnvironment enabled, package "com.example.game" returns true here,
        // while "com.zxgn.gsdk.demo" falls through to the base class result.
        if (PushEnvironment.isEnabled() && !context.packageName.startsWith("com.zxgn.gsdk")) {
            return true
        }
        return super.S()
    }

    override fun i(): Boolean {
        return PushComponent.isPushAllowed(component, context)
    }

    override fun h(): String {
        // Name of the process this code runs in, as reported by ProcessUtils.
        return ProcessUtils.getProcessName(context)
    }

    override fun L(): com.bytedance.push.interfaze.b {
        return PushMessageHandler()
    }

    override fun q(): m {
        return PushMonitor(component)
    }

    override fun e(): Boolean {
        return false
    }

    override fun b(): com.bytedance.push.frontier.interfaze.a_2? {
        return null
    }

    override fun m(): List<com.ss.android.message.b> {
        // A new mutable list holding one newly created element on every call.
        return mutableListOf<com.ss.android.message.b>(com.ss.android.newmedia.redbadge.f())
    }

    override fun k(): com.ss.android.pushmanager.c {
        return PushNotificationClient(context)
    }

    override fun n(): com.bytedance.push.interfaze.h {
        return PushRegistrar()
    }

    override fun r(): com.bytedance.push.interfaze.g {
        return com.bytedance.push.interfaze.g(::buildNotification)
    }

    private fun buildNotification(
        context: Context,
        from: Int,
        model: PushBody,
        bm: Bitmap?
    ): Notification? {
        // Only logs the origin and body and returns null; no Notification is built here.
        PushService.getLogger().d(
            "gsdk_push_service",
            "withPushReceiveHandler.buildNotification -> from:$from model:$model"
        )
        return null
    }
}
