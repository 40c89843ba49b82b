/*
 * Tracks the foreground Activity for the SDK. register attaches a lifecycle callback to the
 * Application, and each onActivityResumed stores the resumed Activity in the static weak reference
 * top_activity. getCurrentAt reads that reference first. When it is unset or its Activity has been
 * collected, getCurrentAt falls back to getCurrentActivity, which scans the framework
 * ActivityThread record map by reflection. Contexts, Activities and callbacks pass through
 * ZeusTransformUtils wrapping or cast checks with the plugin package string before use.
 */
package com.bytedance.cloudplay.gamesdk.impl.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.Map;

public class AppLifecycle {

    public static final String TAG = "AppLifecycle";

    /**
     * Weak, so the stored Activity can still be garbage collected. Only onActivityResumed writes
     * this field, and it replaces the reference rather than clearing it, so the field holds the
     * last resumed Activity until that Activity is collected.
     */
    private static WeakReference<Activity> top_activity;

    public AppLifecycle() {

    }

    /**
     * 注册回调
     *
     * @param context
     */
    public static void register(Context context) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.cloudgame");
        // A new callback object is made on every call, so calling register twice registers two
        // callbacks. Both write the same field, so the duplicate only repeats the log lines.
        final GameActivityLifecycleCallbacks gameActivityLifecycleCallbacks = new GameActivityLifecycleCallbacks();
        if (ZeusTransformUtils.instanceOf(context, Activity.class)) {
            Activity activity = (Activity) ZeusTransformUtils.preCheckCast(context, Activity.class, "jaldalix.plugin.cloudgame");
            // An Activity passed in has usually resumed already and will not fire the callback
            // again, so onActivityResumed is called by hand to seed top_activity before the
            // callback is registered on its Application.
            gameActivityLifecycleCallbacks.onActivityResumed(activity);

            ((Application) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(activity.getApplication(), "jaldalix.plugin.cloudgame"), Application.class, "jaldalix.plugin.cloudgame")).registerActivityLifecycleCallbacks(gameActivityLifecycleCallbacks);

        } else if (ZeusTransformUtils.instanceOf(context, Application.class)) {
            ((Application) ZeusTransformUtils.preCheckCast(context, Application.class, "jaldalix.plugin.cloudgame")).registerActivityLifecycleCallbacks(gameActivityLifecycleCallbacks);
        } else {
            // A Context that is neither an Activity nor an Application registers nothing and only
            // logs its class name, so top_activity stays as it was.
            LogUtils.d(TAG, "call register:" + context.getClass().getName());
        }
    }

    /**
     * 注册回调
     *
     * @param context
     */
    public static void register(Context context, Application.ActivityLifecycleCallbacks activityLifecycleCallbacks) {
        // Same flow as register(Context), but the caller's callback receives the seeding
        // onActivityResumed. top_activity changes here only if that callback itself sets it.
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.cloudgame");
        Application.ActivityLifecycleCallbacks wrappedCallbacks = (Application.ActivityLifecycleCallbacks) ZeusTransformUtils.wrapperContextForParams(activityLifecycleCallbacks, Application.ActivityLifecycleCallbacks.class, "jaldalix.plugin.cloudgame");
        if (ZeusTransformUtils.instanceOf(context, Activity.class)) {
            Activity activity = (Activity) ZeusTransformUtils.preCheckCast(context, Activity.class, "jaldalix.plugin.cloudgame");
            wrappedCallbacks.onActivityResumed(activity);

            ((Application) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(activity.getApplication(), "jaldalix.plugin.cloudgame"), Application.class, "jaldalix.plugin.cloudgame")).registerActivityLifecycleCallbacks(wrappedCallbacks);

        } else if (ZeusTransformUtils.instanceOf(context, Application.class)) {
            ((Application) ZeusTransformUtils.preCheckCast(context, Application.class, "jaldalix.plugin.cloudgame")).registerActivityLifecycleCallbacks(wrappedCallbacks);
        } else {
            LogUtils.d(TAG, "call register:" + context.getClass().getName());
        }
    }

    /**
     * Prefers the Activity recorded by the lifecycle callback. If top_activity was never set or
     * its referent was collected, it uses the reflective scan, whose result may also be null.
     */
    public static Activity getCurrentAt() {
        Activity activity;
        if (top_activity != null) {
            activity = (Activity) ZeusTransformUtils.preCheckCast(top_activity.get(), Activity.class, "jaldalix.plugin.cloudgame");
        } else {
            activity = null;
        }
        if (activity == null) {
            activity = (Activity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getCurrentActivity(), "jaldalix.plugin.cloudgame"), Activity.class, "jaldalix.plugin.cloudgame");
        }
        return activity;
    }

    public static Activity getCurrentActivity() {
        Activity activity = null;
        try {
            // Gets the hidden ActivityThread singleton through currentActivityThread, then its
            // private mActivities map. The value of each entry is an activity record whose private
            // paused and activity fields are read.
            Class activityThreadClass = ZeusTransformUtils.forName("android.app.ActivityThread", "jaldalix.plugin.cloudgame");
            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
            Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            Map activities = (Map) ZeusTransformUtils.preCheckCast(activitiesField.get(activityThread), Map.class, "jaldalix.plugin.cloudgame");
            for (Object activityRecord : activities.values()) {
                Class activityRecordClass = activityRecord.getClass();
                Field pausedField = activityRecordClass.getDeclaredField("paused");
                pausedField.setAccessible(true);
                // The first record with paused false wins, so when several are unpaused the map's
                // iteration order decides. If every record is paused, the method returns null.
                if (!pausedField.getBoolean(activityRecord)) {
                    Field activityField = activityRecordClass.getDeclaredField("activity");
                    activityField.setAccessible(true);
                    activity = (Activity) ZeusTransformUtils.preCheckCast(activityField.get(activityRecord), Activity.class, "jaldalix.plugin.cloudgame");
                    break;
                }
            }
        } catch (Exception e) {
            // Any reflective failure, such as a missing method or field or refused access, is
            // caught and its stack trace printed, and null is returned.
            e.printStackTrace();
        }
        return activity;
    }

    /**
     * Only onActivityResumed changes state. The other callbacks log the Activity class name
     * through LogUtils.d.
     */
    static class GameActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            LogUtils.d(TAG, "onActivityCreated" + ((Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.cloudgame")).getClass().getName());
        }

        @Override
        public void onActivityStarted(Activity activity) {
            LogUtils.d(TAG, "onActivityStarted" + ((Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.cloudgame")).getClass().getName());
        }

        @Override
        public void onActivityResumed(Activity activity) {
            activity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.cloudgame");
            // Overwrites without comparing, so the latest resumed Activity always wins, including
            // the seeding call from register.
            top_activity = new WeakReference<>(activity);
            LogUtils.d(TAG, "onActivityResumed" + activity.getClass().getName());
        }

        @Override
        public void onActivityPaused(Activity activity) {
            LogUtils.d(TAG, "onActivityPaused" + ((Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.cloudgame")).getClass().getName());
        }

        @Override
        public void onActivityStopped(Activity activity) {
            LogUtils.d(TAG, "onActivityStopped" + ((Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.cloudgame")).getClass().getName());
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            LogUtils.d(TAG, "onActivitySaveInstanceState" + ((Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.cloudgame")).getClass().getName());
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            LogUtils.d(TAG, "onActivityDestroyed" + ((Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.cloudgame")).getClass().getName());
        }
    }
}
