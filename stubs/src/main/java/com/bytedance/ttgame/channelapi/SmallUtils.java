// Stand-in for the channel API's small helpers: Base64 text decoding.
package com.bytedance.ttgame.channelapi;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public final class SmallUtils {
    private SmallUtils() {
    }

    public static String decodeBase64(String text) {
        return new String(Base64.decode(text, Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}
