/*
 * Kotlin singleton whose init sets up the debug tool and registers lifecycle tracking once a
 * context is available. getInstance returns the object itself for Java callers.
 */
package jaldalix.optional.cloudgame

import android.content.Context
import com.bytedance.cloudplay.gamesdk.debug.DebugTool
import com.bytedance.cloudplay.gamesdk.impl.utils.AppLifecycle

/**
 * The cloud-side start of what needs the app context: the debug tool and the tracking of the
 * current activity (pay screen, toasts).
 */
object CloudGameCore {
    @JvmStatic
    fun getInstance(): CloudGameCore = this

    fun init(context: Context?) {
        // A null context skips both steps silently.
        if (context == null) return
        DebugTool.inst().init(context)
        AppLifecycle.register(context)
    }
}
