/*
 * Joins a request path onto the base URL that the boe flag selects. All three settings are static
 * and volatile, so setBaseUrl and setBoe on any thread affect every later getFullUrl.
 */
package com.bytedance.cloudplay.gamesdk.impl.base;

/**
 * Open-platform HTTP address. The production and BOE (test) bases are settings the host fills;
 * setBoe picks one of them for every later getFullUrl.
 */
public class Api {
    private static volatile String sBaseUrl = "";
    private static volatile String sBoeBaseUrl = "";
    private static volatile boolean sBoe;

    public static void setBaseUrl(String baseUrl, String boeBaseUrl) {
        sBaseUrl = baseUrl;
        sBoeBaseUrl = boeBaseUrl;
    }

    public static void setBoe(boolean boe) {
        sBoe = boe;
    }

    public static String getFullUrl(String path) {
        // This is plain concatenation with no slash added. For example, with boe on,
        // getFullUrl("/open/x") is the BOE base followed by "/open/x".
        return (sBoe ? sBoeBaseUrl : sBaseUrl) + path;
    }
}
