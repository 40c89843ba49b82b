/*
 * A Handler that passes each message to a callback held only through a WeakReference, so queued
 * messages do not keep the callback reachable.
 */
package com.bytedance.cloudplay.gamesdk.impl.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.lang.ref.WeakReference;

public class WeakHandler extends Handler {
    private WeakReference<Callback> mCallback;

    public WeakHandler(Callback callback) {
        // Uses the calling thread's Looper, or the main Looper when the thread has none.
        this(Looper.myLooper() != null?Looper.myLooper():Looper.getMainLooper(), callback);
    }

    public WeakHandler(Looper looper, Callback callback) {
        super(looper);
        callback = (WeakHandler.Callback) ZeusTransformUtils.wrapperContextForParams(callback, WeakHandler.Callback.class, "jaldalix.plugin.cloudgame");
        this.mCallback = new WeakReference(callback);
    }

    @Override
    public final void handleMessage(Message msg) {
        // Once the callback has been collected, messages are dropped silently, so callers must
        // keep their own strong reference.
        if (this.mCallback != null && this.mCallback.get() != null) {
            ((Callback) ZeusTransformUtils.preCheckCast(this.mCallback.get(), Callback.class, "jaldalix.plugin.cloudgame")).handleMessage(msg);
        }

    }

    public interface Callback {
        void handleMessage(Message msg);
    }
}
