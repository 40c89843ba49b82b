// Stand-in for the host's plug-in context: keeps the init interceptors and runs them one after another, highest priority first.
package com.bytedance.ttgame.tob.common.host.base.api.core;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public class PluginContext implements IPluginContext {
    private final List<InitInterceptor> interceptors = new ArrayList<>();
    private final List<Integer> priorities = new ArrayList<>();

    @Override
    public synchronized void registerInitInterceptorWithPriority(InitInterceptor interceptor, int priority) {
        if (interceptor == null) {
            return;
        }
        int at = 0;
        while (at < priorities.size() && priorities.get(at) >= priority) {
            at++;
        }
        interceptors.add(at, interceptor);
        priorities.add(at, priority);
    }

    /**
     * Runs the interceptors in turn: each one's answer starts the next; the last answer (or a
     * failure, which stops the chain) goes to done.
     */
    public void runInitInterceptors(Activity activity, Function2<Boolean, String, Unit> done) {
        List<InitInterceptor> chain;
        synchronized (this) {
            chain = new ArrayList<>(interceptors);
        }
        next(chain, 0, activity, true, null, done);
    }

    private void next(List<InitInterceptor> chain, int index, Activity activity, boolean ok, String msg,
                      Function2<Boolean, String, Unit> done) {
        if (!ok || index >= chain.size()) {
            done.invoke(ok, msg);
            return;
        }
        chain.get(index).intercept(activity, (success, message) -> {
            next(chain, index + 1, activity, success, message, done);
            return Unit.INSTANCE;
        });
    }
}
