// Stand-in for the account-platform SDK's authorize error: b cancelled, c code, d message, e detail.
package com.bytedance.sdk.account.platform.base;

public class c {
    public boolean b;
    public String c;
    public String d;
    public String e;

    public c(boolean cancelled, String code, String message, String detail) {
        this.b = cancelled;
        this.c = code;
        this.d = message;
        this.e = detail;
    }
}
