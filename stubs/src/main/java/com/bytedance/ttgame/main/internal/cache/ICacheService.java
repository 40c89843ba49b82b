// Stand-in for the game-SDK core's key-value cache, read by repository and key.
package com.bytedance.ttgame.main.internal.cache;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

public interface ICacheService extends IModuleApi {
    boolean getBoolean(String repo, String key, boolean defaultValue);

    String getString(String repo, String key, String defaultValue);
}
