// Stand-in for the host's SDK-init interceptor: it runs before the host's init finishes and answers through the callback.
package com.bytedance.ttgame.tob.common.host.base.api.core

import android.app.Activity

interface InitInterceptor {
    fun intercept(activity: Activity, callback: (Boolean, String?) -> Unit)
}
