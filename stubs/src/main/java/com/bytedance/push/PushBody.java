// Stand-in for the push SDK's message payload.
package com.bytedance.push;

public class PushBody {
    public String title;
    public String text;

    @Override
    public String toString() {
        return "PushBody(" + title + ", " + text + ")";
    }
}
