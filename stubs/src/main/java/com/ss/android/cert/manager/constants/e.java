// Stand-in for the passport SDK's certificate-manager host constants: scheme and host.
package com.ss.android.cert.manager.constants;

public class e {
    private static String scheme = "https://";
    private static String host = "";

    public static void a(String newScheme) {
        scheme = newScheme;
    }

    public static String a() {
        return scheme;
    }

    public static void b(String newHost) {
        host = newHost;
    }
}
