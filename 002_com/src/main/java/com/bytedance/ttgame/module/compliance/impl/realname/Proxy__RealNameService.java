/*
 * Forwards twiceVerify to one RealNameService made in the constructor and reports it under module
 * compliance:impl:DEFAULT. RealNameService.twiceVerify only launches a coroutine and returns, so
 * the enter and exit hooks bracket the launch, not the verification itself.
 */
package com.bytedance.ttgame.module.compliance.impl.realname;

import android.app.Activity;

import com.bytedance.ttgame.module.compliance.api.realname.IRealNameService;
import com.bytedance.ttgame.module.compliance.api.realname.callback.IRealNameCallback;

/**
 * Wraps one RealNameService, as the service map names it. Each call is bracketed by the wrapped
 * object's moduleApiMonitor proxy hooks and passed on with the same arguments.
 */
public class Proxy__RealNameService implements IRealNameService {
    private final RealNameService proxy;

    public Proxy__RealNameService() {
        proxy = new RealNameService();
    }

    /**
     * Hands out the bare RealNameService, whose calls skip the hooks.
     */
    public IRealNameService getProxy() {
        return proxy;
    }

    @Override
    public void twiceVerify(Activity activity, int requestCode, IRealNameCallback callback) {
        // Built once and shared by both hooks, so they always report the same parameter list.
        String[] params = {"android.app.Activity", "int", "com.bytedance.ttgame.module.compliance.api.realname.callback.IRealNameCallback"};
        proxy.moduleApiMonitor.onProxyApiEnter("compliance:impl:DEFAULT", "com.bytedance.ttgame.module.compliance.api.realname.IRealNameService", "com.bytedance.ttgame.module.compliance.impl.realname.RealNameService", "twiceVerify", params, "void");
        proxy.twiceVerify(activity, requestCode, callback);
        proxy.moduleApiMonitor.onProxyApiExit("compliance:impl:DEFAULT", "com.bytedance.ttgame.module.compliance.api.realname.IRealNameService", "com.bytedance.ttgame.module.compliance.impl.realname.RealNameService", "twiceVerify", params, "void");
    }
}
