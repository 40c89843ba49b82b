// Stand-in for the game-SDK core's service-variant annotation: names the variant an implementation serves.
package com.bytedance.ttgame.library.api_common.annotations

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class ServiceVariant(val variant: String)
