/*
 * Declares five classes with empty bodies that implement push SDK interfaces, so they do whatever
 * those interfaces define by default; two keep a constructor argument.
 */
package gsdk.impl.push.DEFAULT

import android.content.Context
import com.bytedance.push.interfaze.b
import com.bytedance.push.interfaze.h
import com.bytedance.push.interfaze.m
import com.bytedance.push.interfaze.z
import com.ss.android.pushmanager.c

/** The push module's hooks the push SDK is handed; the SDK calls none of them here. */
internal class PushLifecycleHandler : z

internal class PushMessageHandler : b

internal class PushMonitor(private val component: PushComponent) : m

internal class PushNotificationClient(private val context: Context) : c

internal class PushRegistrar : h
