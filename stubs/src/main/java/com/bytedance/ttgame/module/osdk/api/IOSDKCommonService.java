// Stand-in for the OSDK common service: whether the game runs in the cloud runtime, and its event sink.
package com.bytedance.ttgame.module.osdk.api;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

import java.util.Map;

public interface IOSDKCommonService extends IModuleApi {
    boolean isCloudRuntime();

    void reportEvent(String event, Map<String, String> params);
}
