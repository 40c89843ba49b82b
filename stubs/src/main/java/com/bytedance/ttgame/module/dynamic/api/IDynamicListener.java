// Stand-in for the game SDK's dynamic-API listener: hears a dynamic request start, succeed, fail and complete.
package com.bytedance.ttgame.module.dynamic.api;

public interface IDynamicListener {
    void onDynamicStart(String dynamicApiName);

    void onDynamicSuccess(int fetchType, long latency);

    void onDynamicError(int fetchType, Throwable error);

    void onDynamicCompleted(DynamicResult message);
}
