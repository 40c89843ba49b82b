// Stand-in for the host's activity tracker: follows the application's activities and answers the top (last resumed, still alive) one.
package com.bytedance.ttgame.tob.common.host.framework.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class ActivityLifecycleManager implements Application.ActivityLifecycleCallbacks {
    private static final ActivityLifecycleManager INSTANCE = new ActivityLifecycleManager();

    private final List<Activity> alive = new ArrayList<>();

    public static ActivityLifecycleManager getInstance() {
        return INSTANCE;
    }

    /** The host calls this once with its application. */
    public void register(Application application) {
        application.unregisterActivityLifecycleCallbacks(this);
        application.registerActivityLifecycleCallbacks(this);
    }

    public synchronized Activity getTopActivity() {
        return alive.isEmpty() ? null : alive.get(alive.size() - 1);
    }

    @Override
    public synchronized void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        alive.remove(activity);
        alive.add(activity);
    }

    @Override
    public synchronized void onActivityResumed(Activity activity) {
        alive.remove(activity);
        alive.add(activity);
    }

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
        alive.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
