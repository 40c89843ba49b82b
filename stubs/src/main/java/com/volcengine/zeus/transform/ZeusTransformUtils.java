// Stand-in for the plug-in framework's bytecode-transform helpers: in a single class loader every call is an identity.
package com.volcengine.zeus.transform;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ZeusTransformUtils {
    /** Host stub activity name to the plug-in activities bound to it. */
    public static final Map<String, String[]> ACTIVITY_STUBS = new ConcurrentHashMap<>();

    public static Object preCheckCast(Object obj, Class<?> type, String pluginPackage) {
        return obj;
    }

    public static <T> T wrapperContext(T context, String pluginPackage) {
        return context;
    }

    public static Object wrapperContextForParams(Object obj, Class<?> type, String pluginPackage) {
        return obj;
    }

    public static boolean instanceOf(Object obj, Class<?> type) {
        return type.isInstance(obj);
    }

    public static Class<?> forName(String className, String pluginPackage) throws ClassNotFoundException {
        return Class.forName(className);
    }

    public static int mapRes(int id, String type, String name) {
        return id;
    }

    public static Resources getResources(Context context, String pluginPackage) {
        return context.getResources();
    }

    public static int getIdentifier(Resources resources, String name, String type, String pkg, String pluginPackage) {
        return resources.getIdentifier(name, type, pkg);
    }

    public static View inflate(LayoutInflater inflater, int layout, ViewGroup root, String pluginPackage) {
        return inflater.inflate(layout, root);
    }

    public static Activity getActivity(Object owner, String pluginPackage) {
        return owner instanceof Fragment ? ((Fragment) owner).getActivity() : (Activity) owner;
    }

    public static void startActivity(Object starter, Intent intent, String pluginPackage) {
        ((Context) starter).startActivity(intent);
    }

    public static void startActivityForResult(Object starter, Intent intent, int requestCode, String pluginPackage) {
        if (starter instanceof Fragment) {
            ((Fragment) starter).startActivityForResult(intent, requestCode);
        } else {
            ((Activity) starter).startActivityForResult(intent, requestCode);
        }
    }

    public static void registerZeusActivityStub(String stubActivity, String[] pluginActivities, String pluginPackage) {
        ACTIVITY_STUBS.put(stubActivity, Arrays.copyOf(pluginActivities, pluginActivities.length));
    }
}
