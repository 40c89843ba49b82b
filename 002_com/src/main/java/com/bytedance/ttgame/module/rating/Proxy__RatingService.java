/*
 * The RatingService this wrapper builds in its constructor owns the monitor both hooks report to.
 * The hooks receive the module key, interface name, implementation name, method name, parameter
 * type names and return type as plain strings.
 */
package com.bytedance.ttgame.module.rating;

import android.app.Activity;

import com.bytedance.ttgame.module.rating.api.IRatingService;
import com.bytedance.ttgame.module.rating.api.IRatingViewCallback;

/**
 * Wraps one RatingService, as the service map names it. Each call is bracketed by the wrapped
 * object's moduleApiMonitor proxy hooks and passed on with the same arguments.
 */
public class Proxy__RatingService implements IRatingService {
    private final RatingService proxy;

    public Proxy__RatingService() {
        proxy = new RatingService();
    }

    /**
     * Hands out the inner instance itself, so calls made on it skip both monitor hooks.
     */
    public IRatingService getProxy() {
        return proxy;
    }

    @Override
    public void showRatingDialog(Activity activity, IRatingViewCallback callback) {
        String[] params = {"android.app.Activity", "com.bytedance.ttgame.module.rating.api.IRatingViewCallback"};
        // The same params array goes to both hooks. If showRatingDialog throws, the exception
        // leaves before the exit hook runs.
        proxy.moduleApiMonitor.onProxyApiEnter("rating:impl:DEFAULT", "com.bytedance.ttgame.module.rating.api.IRatingService", "com.bytedance.ttgame.module.rating.RatingService", "showRatingDialog", params, "void");
        proxy.showRatingDialog(activity, callback);
        proxy.moduleApiMonitor.onProxyApiExit("rating:impl:DEFAULT", "com.bytedance.ttgame.module.rating.api.IRatingService", "com.bytedance.ttgame.module.rating.RatingService", "showRatingDialog", params, "void");
    }
}
