/*
 * A fun interface, so Kotlin callers can pass a lambda for onResponse.
 */
package com.bytedance.ttgame.module.account.link

/**
 * Receives the one result of a link-service call.
 */
fun interface ICallback<T> {
    fun onResponse(result: T)
}
