/*
 * Provides one shared main-looper Handler and two helpers. runOnMainThread runs the action inline
 * when already on the main thread, and otherwise posts it. jsonToMapWithKeys copies JSON entries
 * under renamed keys, with every value as a string.
 */
package jaldalix.optional.cloudgame

import android.os.Handler
import android.os.Looper
import org.json.JSONObject

private val mainHandler = Handler(Looper.getMainLooper())

fun JSONObject.jsonToMapWithKeys(
    keyMaps: (String) -> String,
): HashMap<String, Any> {
    val map = HashMap<String, Any>()
    // If keyMaps sends two keys to the same name, the one iterated later overwrites the earlier.
    this.keys().forEach { key ->
        map[keyMaps(key)] = this.get(key).toString()
    }
    return map
}

fun getMainHandler(): Handler {
    return mainHandler
}

fun Any.runOnMainThread(action: () -> Unit) {
    if (Thread.currentThread() === Looper.getMainLooper().thread) {
        action.invoke()
    } else {
        mainHandler.post { action() }
    }
}
