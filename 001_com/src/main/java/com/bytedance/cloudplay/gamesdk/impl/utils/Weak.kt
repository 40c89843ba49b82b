/*
 * Property delegate that holds its value only through a WeakReference, so reading it gives null
 * once the referent is collected.
 */
package com.bytedance.cloudplay.gamesdk.impl.utils

import com.volcengine.zeus.transform.ZeusTransformUtils
import java.lang.ref.WeakReference
import kotlin.jvm.functions.Function0
import kotlin.reflect.KProperty

class Weak<T>(initializer: () -> T) {
    /**
     * The initializer runs once, during construction.
     */
    var weakReference: WeakReference<T> = WeakReference(initializer())

    // Starts with an empty reference
    @Suppress("UNCHECKED_CAST")
    constructor() : this(ZeusTransformUtils.preCheckCast({
        null
    }, Function0::class.java, "jaldalix.plugin.cloudgame") as (() -> T))

    operator fun getValue(thisRef: Any?, property: KProperty<*>): T? = weakReference.get()

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        weakReference = WeakReference(value)
    }

}
