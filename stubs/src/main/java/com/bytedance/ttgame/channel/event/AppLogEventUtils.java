// Stand-in for the channel's app-log events of the user center and phone link: events kept in memory.
package com.bytedance.ttgame.channel.event;

import com.bytedance.ttgame.base.GSDKError;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AppLogEventUtils {
    /** "event [args]" of every event, oldest first. */
    public static final List<String> EVENTS = new CopyOnWriteArrayList<>();

    private AppLogEventUtils() {
    }

    private static void add(String event, Object... args) {
        EVENTS.add(event + " " + Arrays.toString(args));
    }

    public static void sendUserCenterACCADMLinkQueryStart() {
        add("link_query_start");
    }

    public static void sendUserCenterACCADMLinkQuerySuccess(String platforms) {
        add("link_query_success", platforms);
    }

    public static void sendUserCenterACCADMLinkQueryFail(GSDKError error, long duration) {
        add("link_query_fail", error, duration);
    }

    public static void sendUserCenterACCADMBindStart(int type, int userType, boolean cloud) {
        add("bind_start", type, userType, cloud);
    }

    public static void sendUserCenterACCADMBindSuccess(int type, int userType, boolean cloud) {
        add("bind_success", type, userType, cloud);
    }

    public static void sendUserCenterACCADMBindFail(int type, int userType, GSDKError error, long duration, boolean cloud) {
        add("bind_fail", type, userType, error, duration, cloud);
    }

    public static void sendUserCenterPageView(int pageLevel, String pageName, int userType) {
        add("page_view", pageLevel, pageName, userType);
    }

    public static void sendUserCenterButtonClick(int pageLevel, String pageName, String button, int userType) {
        add("button_click", pageLevel, pageName, button, userType);
    }

    public static void phoneLinkGetVerificationStart() {
        add("phone_link_send_code_start");
    }

    public static void phoneLinkGetVerificationSuccess(long duration) {
        add("phone_link_send_code_success", duration);
    }

    public static void phoneLinkGetVerificationFail(GSDKError error, long duration) {
        add("phone_link_send_code_fail", error, duration);
    }

    public static void phoneLinkInputVerification(int result, long duration) {
        add("phone_link_input_code", result, duration);
    }
}
