// Stand-in for the game-SDK's cloud settings service: a value by key.
package com.bytedance.ttgame.module.cloud.api;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

public interface ICloudService extends IModuleApi {
    Object fetchValue(String key);
}
