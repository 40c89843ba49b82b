// Stand-in for the host's SDK config object (the game's app id, client keys, screen orientation).
package com.bytedance.ttgame.tob.common.host.base.api.core;

import com.google.gson.JsonObject;

public class CoreConfig {
    public String appId;
    public JsonObject clientKey;
    public String screenOrientation;
}
