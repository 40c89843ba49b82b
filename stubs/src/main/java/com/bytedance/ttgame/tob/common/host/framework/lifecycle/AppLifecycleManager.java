// Stand-in for the host's app foreground/background tracker: counts started activities and tells the listeners when the app comes to or leaves the foreground.
package com.bytedance.ttgame.tob.common.host.framework.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AppLifecycleManager implements Application.ActivityLifecycleCallbacks {
    /** Listener base: override what is needed. */
    public static class LifecycleAdapter {
        public void enterForeground() {
        }

        public void enterBackground() {
        }
    }

    private static final AppLifecycleManager INSTANCE = new AppLifecycleManager();

    private final List<LifecycleAdapter> listeners = new CopyOnWriteArrayList<>();
    private int started;

    public static AppLifecycleManager getInstance() {
        return INSTANCE;
    }

    /** The host calls this once with its application. */
    public void register(Application application) {
        started = 0;
        application.unregisterActivityLifecycleCallbacks(this);
        application.registerActivityLifecycleCallbacks(this);
    }

    public void registerLifecycleListener(LifecycleAdapter listener) {
        listeners.add(listener);
    }

    public void unregisterLifecycleListener(LifecycleAdapter listener) {
        listeners.remove(listener);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (started++ == 0) {
            for (LifecycleAdapter listener : listeners) {
                listener.enterForeground();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (started > 0 && --started == 0) {
            for (LifecycleAdapter listener : listeners) {
                listener.enterBackground();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
