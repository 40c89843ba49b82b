/*
 * Static helpers that print status messages to standard output and collect error details into a
 * caller's buffer; each method first offers the call to the Robust patch proxy and skips its own
 * body when a patch handles it.
 */
package com.bytedance.remote.zipdiff;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LogUtils {
    // Robust hot-patch redirect; when a patch handles a call, the original body is skipped
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void log(String msg, boolean success, String reason) {
        // The boolean is passed to the proxy boxed as a Byte 1 or 0; a non-null result means a
        // patch ran instead.
        if (PatchProxy.proxy(new Object[]{msg, new Byte(success ? (byte) 1 : (byte) 0), reason}, null, changeQuickRedirect, true, "59907d586959bde86fcad5caf8915d8f") != null) {
            return;
        }
        // A null or blank message prints nothing, even for a failure.
        if (msg == null || msg.trim().isEmpty()) {
            return;
        }
        String result = "";
        if (success) {
            result = "成功";
        } else {
            result = "失败";
        }
        String extra = "";
        // A blank reason adds no suffix; msg "Upload", success false, reason "timeout" prints
        // "Upload失败, 原因：timeout".
        if (reason != null && !reason.trim().isEmpty()) {
            extra = ", 原因：" + reason;
        }
        System.out.println(msg + result + extra);
    }

    public static void log(String msg) {
        if (PatchProxy.proxy(new Object[]{msg}, null, changeQuickRedirect, true, "825a122d408e56f9f7c501e18f298a6d") != null) {
            return;
        }
        if (msg == null || msg.trim().isEmpty()) {
            return;
        }
        System.out.println(msg);
    }

    public static void appendErrorDetail(StringBuilder errorDetail, String detail) {
        if (PatchProxy.proxy(new Object[]{errorDetail, detail}, null, changeQuickRedirect, true, "fbc573bc5df72755dc8c389666c8a665") != null) {
            return;
        }
        if (errorDetail != null && !TextUtils.isEmpty(detail)) {
            // Each detail gets a leading semicolon, so the first append makes the buffer start
            // with ";".
            errorDetail.append(";").append(detail);
        }
    }
}
