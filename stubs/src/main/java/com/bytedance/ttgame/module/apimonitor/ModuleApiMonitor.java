// Stand-in for the game-SDK core's module-API monitor: keeps the monitored calls in memory.
package com.bytedance.ttgame.module.apimonitor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ModuleApiMonitor {
    /** "enter|exit|proxyEnter|proxyExit class#method", oldest first, for every monitor. */
    public static final List<String> CALLS = new CopyOnWriteArrayList<>();

    public void onApiEnter(String module, String api, String impl, String method, String[] params, String ret) {
        CALLS.add("enter " + impl + "#" + method);
    }

    public void onApiExit(String module, String api, String impl, String method, String[] params, String ret) {
        CALLS.add("exit " + impl + "#" + method);
    }

    public void onProxyApiEnter(String module, String api, String impl, String method, String[] params, String ret) {
        CALLS.add("proxyEnter " + impl + "#" + method);
    }

    public void onProxyApiExit(String module, String api, String impl, String method, String[] params, String ret) {
        CALLS.add("proxyExit " + impl + "#" + method);
    }
}
