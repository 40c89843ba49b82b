/*
 * Sends log calls to an installed ILogger once setLogger has given one, and otherwise to
 * DebugTool, with the same tag and message. v and d are gated by the static DEBUG flag and i by
 * INFO; both default to true and any caller can change them. w and both e overloads are forwarded
 * with no flag check. sLoggerImpl is a plain static, so each setLogger call replaces the target
 * for all later calls.
 */
package com.bytedance.cloudplay.gamesdk.impl.utils;

import com.bytedance.cloudplay.gamesdk.debug.DebugTool;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class LogUtils
{
    /**
     * Public and mutable, so setting it false silences verbose and debug output; it has no effect
     * on w or e.
     */
    public static boolean DEBUG = true;
    private static ILogger sLoggerImpl;

    public static boolean INFO = true;

    public static void setLogger(final ILogger impl) {
        LogUtils.sLoggerImpl = (ILogger) ZeusTransformUtils.wrapperContextForParams(impl, ILogger.class, "jaldalix.plugin.cloudgame");
    }

    public static void v(final String tag, final String message) {
        if (LogUtils.DEBUG) {
            if (LogUtils.sLoggerImpl != null) {
                LogUtils.sLoggerImpl.onVerbose(tag, message);
            }
            else {
                DebugTool.v(tag, message);
            }
        }
    }

    public static void d(final String tag, final String message) {
        if (LogUtils.DEBUG) {
            if (LogUtils.sLoggerImpl != null) {
                LogUtils.sLoggerImpl.onDebug(tag, message);
            }
            else {
                DebugTool.d(tag, message);
            }
        }
    }

    public static void i(final String tag, final String message) {
        if (LogUtils.INFO) {
            if (LogUtils.sLoggerImpl != null) {
                LogUtils.sLoggerImpl.onInfo(tag, message);
            }
            else {
                DebugTool.i(tag, message);
            }
        }
    }

    public static void w(final String tag, final String message) {
        if (LogUtils.sLoggerImpl != null) {
            LogUtils.sLoggerImpl.onWarn(tag, message);
        }
        else {
            DebugTool.w(tag, message);
        }
    }

    public static void e(final String tag, final String message) {
        if (LogUtils.sLoggerImpl != null) {
            LogUtils.sLoggerImpl.onError(tag, message);
        }
        else {
            DebugTool.e(tag, message);
        }
    }

    public static void e(final String tag, final String message, final Throwable throwable) {
        if (LogUtils.sLoggerImpl != null) {
            LogUtils.sLoggerImpl.onError(tag, message, throwable);
        }
        else {
            DebugTool.e(tag, message, throwable);
        }
    }

    /**
     * Implementations receive each message only after the level flags have passed. The
     * three-argument onError carries the throwable from e(tag, message, throwable).
     */
    public interface ILogger
    {
        void onVerbose(String tag, String msg);

        void onDebug(String tag, String msg);

        void onInfo(String tag, String msg);

        void onWarn(String tag, String msg);

        void onError(String tag, String msg);

        void onError(String tag, String msg, Throwable throwable);
    }
}
