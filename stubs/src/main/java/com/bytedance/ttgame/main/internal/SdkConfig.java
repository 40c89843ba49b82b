// Stand-in for the game-SDK's init config, with the fields the modules read.
package com.bytedance.ttgame.main.internal;

public class SdkConfig {
    public String appId;
    public String channel;
    public int serverRegion;
    public int screenOrientation;
}
