// Stand-in for the hot-update service's task lifecycle callbacks (v3), passed through as it is.
package com.bytedance.ttgame.module.thanos.api.v2.callback;

public interface IThanosTaskLifecycleCallbacksWrapperV3 {
}
