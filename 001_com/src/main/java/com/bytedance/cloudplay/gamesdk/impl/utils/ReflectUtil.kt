/*
 * Calls a function by name on the companion of an extension class, choosing CloudExtension when
 * the SDK reports it is running in the cloud and LocalExtension otherwise.
 * callExtensionFunctionInEnv adds a suffix to the name and passes it on to callExtensionFunction.
 * That function loads both classes through ZeusTransformUtils.forName, finds the method, and
 * invokes it on the companion instance. Errors are only logged, never thrown.
 */
package com.bytedance.cloudplay.gamesdk.impl.utils

import android.util.Log
import com.bytedance.cloudplay.gamesdk.api.ByteCloudGameSdk
import com.bytedance.cloudplay.gamesdk.debug.DebugTool
import com.volcengine.zeus.transform.ZeusTransformUtils

class ReflectUtil {

    companion object {
        /**
         * Example: funName "show" becomes "showCloud" in the cloud and "showLocal" otherwise; both
         * branches call the same function, which checks isRunningCloud again when it picks the
         * class.
         */
        fun callExtensionFunctionInEnv(instance: Any, funName: String, vararg args: Any?) {
            if (ByteCloudGameSdk.inst().isRunningCloud()) {
                (ZeusTransformUtils.preCheckCast(this, Companion::class.java, "jaldalix.plugin.cloudgame") as Companion).callExtensionFunction(
                    instance,
                    "${funName}Cloud",
                    *args
                )
            } else {
                (ZeusTransformUtils.preCheckCast(this, Companion::class.java, "jaldalix.plugin.cloudgame") as Companion).callExtensionFunction(
                    instance,
                    "${funName}Local",
                    *args
                )
            }
        }

        fun callExtensionFunction(instance: Any, funName: String, vararg args: Any?) {
            try {
                val extensionCls = if (ByteCloudGameSdk.inst().isRunningCloud()) {
                    ZeusTransformUtils.forName("com.bytedance.cloudplay.gamesdk.impl.extension.CloudExtension",
                        "jaldalix.plugin.cloudgame")
                } else {
                    ZeusTransformUtils.forName("com.bytedance.cloudplay.gamesdk.impl.extension.LocalExtension",
                        "jaldalix.plugin.cloudgame")
                }
                val extensionCompanionCls = if (ByteCloudGameSdk.inst().isRunningCloud()) {
                    ZeusTransformUtils.forName("com.bytedance.cloudplay.gamesdk.impl.extension.CloudExtension\$Companion",
                        "jaldalix.plugin.cloudgame")
                } else {
                    ZeusTransformUtils.forName("com.bytedance.cloudplay.gamesdk.impl.extension.LocalExtension\$Companion",
                        "jaldalix.plugin.cloudgame")
                }
                // Only the first declared method with this name whose first parameter type is
                // exactly the runtime class of instance is taken, so a method declared for a
                // supertype of that class never matches.
                val method = extensionCompanionCls.declaredMethods.firstOrNull {
                    it.name == funName && it.parameterTypes[0] == instance.javaClass
                }
                // With no match the method is only logged; both invoke calls below then do nothing
                // because method is null.
                if (method == null) {
                    DebugTool.w("ByteCloudGameSdk", "no function $funName for ${instance.javaClass.simpleName}")
                }
                val companionField = extensionCls.getDeclaredField("Companion").apply {
                    isAccessible = true
                }
                val companionInstance = companionField.get(null)
                if (args.isEmpty()) {
                    method?.invoke(companionInstance, instance)
                } else {
                    method?.invoke(companionInstance, instance, *args)
                }
            } catch (e: Exception) {
                DebugTool.w("ByteCloudGameSdk", "call func $funName error, e: ${Log.getStackTraceString(ZeusTransformUtils.preCheckCast(e, Throwable::class.java, "jaldalix.plugin.cloudgame") as Throwable)}")
            }

        }
    }

}
