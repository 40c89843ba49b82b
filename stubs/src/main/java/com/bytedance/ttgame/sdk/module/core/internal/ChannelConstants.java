// Stand-in for the game SDK's channel constants: the default server url (a placeholder that nothing calls).
package com.bytedance.ttgame.sdk.module.core.internal;

public class ChannelConstants {
    public static final String GSDK_SERVER_URL = "https://gsdk.example/";
}
