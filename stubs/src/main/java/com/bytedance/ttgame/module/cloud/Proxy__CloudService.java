// Stand-in for the game-SDK's cloud settings service (the name the service map gives it): values from the host settings.
package com.bytedance.ttgame.module.cloud;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.module.cloud.api.ICloudService;

public class Proxy__CloudService implements ICloudService {
    @Override
    public Object fetchValue(String key) {
        return ModuleManager.settings.get(key);
    }
}
