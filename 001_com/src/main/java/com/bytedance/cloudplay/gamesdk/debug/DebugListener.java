/*
 * Callback DebugTool invokes each time it shows the debug widget.
 */
package com.bytedance.cloudplay.gamesdk.debug;

/**
 * 调试工具开关状态监听接口
 */
public interface DebugListener {
    void onDebugToolShow();
}
