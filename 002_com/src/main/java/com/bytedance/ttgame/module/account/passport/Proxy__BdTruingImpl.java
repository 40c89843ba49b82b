/*
 * Forwards the four IBdTuringService calls to one BdTruingImpl made in the constructor. Each call
 * is reported under constant module, interface and implementation names. There is no patch check,
 * so every call reaches BdTruingImpl.
 */
package com.bytedance.ttgame.module.account.passport;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * Wraps one BdTruingImpl, as the service map names it. Each call is bracketed by the wrapped
 * object's moduleApiMonitor proxy hooks and passed on with the same arguments.
 */
public class Proxy__BdTruingImpl implements IBdTuringService {
    /**
     * These names are fixed strings, so renaming BdTruingImpl or its package leaves the reports
     * naming the old class.
     */
    private static final String MODULE = "account:impl:DEFAULT";
    private static final String API = "com.bytedance.ttgame.module.account.passport.IBdTuringService";
    private static final String IMPL = "com.bytedance.ttgame.module.account.passport.BdTruingImpl";
    private final BdTruingImpl proxy;

    public Proxy__BdTruingImpl() {
        proxy = new BdTruingImpl();
    }

    /**
     * Returns BdTruingImpl itself; calls made through it are not reported.
     */
    public IBdTuringService getProxy() {
        return proxy;
    }

    @Override
    public void registerDialogContext(WeakReference<Activity> context) {
        // One array serves both hooks, so enter and exit always carry the same parameter list.
        String[] params = {"java.lang.ref.WeakReference"};
        proxy.moduleApiMonitor.onProxyApiEnter(MODULE, API, IMPL, "registerDialogContext", params, "void");
        proxy.registerDialogContext(context);
        proxy.moduleApiMonitor.onProxyApiExit(MODULE, API, IMPL, "registerDialogContext", params, "void");
    }

    @Override
    public void initDBTuring() {
        proxy.moduleApiMonitor.onProxyApiEnter(MODULE, API, IMPL, "initDBTuring", new String[]{}, "void");
        proxy.initDBTuring();
        proxy.moduleApiMonitor.onProxyApiExit(MODULE, API, IMPL, "initDBTuring", new String[]{}, "void");
    }

    @Override
    public void verify(int scene, String data, TuringCallback callback) {
        // The callback type uses '$' because TuringCallback is nested inside TuringService, and
        // this is its binary name.
        String[] params = {"int", "java.lang.String", "com.ss.android.account.dbtring.TuringService$TuringCallback"};
        proxy.moduleApiMonitor.onProxyApiEnter(MODULE, API, IMPL, "verify", params, "void");
        proxy.verify(scene, data, callback);
        proxy.moduleApiMonitor.onProxyApiExit(MODULE, API, IMPL, "verify", params, "void");
    }

    @Override
    public boolean isTuringEnabled(Context context) {
        String[] params = {"android.content.Context"};
        proxy.moduleApiMonitor.onProxyApiEnter(MODULE, API, IMPL, "isTuringEnabled", params, "boolean");
        // The answer is held until onProxyApiExit has run. If isTuringEnabled throws, the exit
        // hook is skipped and the exception reaches the caller.
        boolean enabled = proxy.isTuringEnabled(context);
        proxy.moduleApiMonitor.onProxyApiExit(MODULE, API, IMPL, "isTuringEnabled", params, "boolean");
        return enabled;
    }
}
