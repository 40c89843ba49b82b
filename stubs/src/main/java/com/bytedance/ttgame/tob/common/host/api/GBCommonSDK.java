// Stand-in for the host SDK's entry point: services come from the host's service registry.
package com.bytedance.ttgame.tob.common.host.api;

import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;

public final class GBCommonSDK {
    private GBCommonSDK() {
    }

    public static <T> T getService(Class<T> api) {
        return ServiceManager.getService(api);
    }
}
