/*
 * Config object that tells the service framework how to obtain the inner cloud-game service.
 * newInstance creates a new CloudGameInnerServiceImpl on each call. The two name methods return
 * the interface and implementation class names as strings, and isLifecycle reports true.
 */
package com.bytedance.ttgame.tob.optional.cloudgame.api.service;

import com.bytedance.ttgame.tob.framework.service.annotation.IServiceConfig;
import com.bytedance.ttgame.tob.optional.cloudgame.impl.CloudGameInnerServiceImpl;

public class ICloudGameInnerService__ServiceConfig implements IServiceConfig<ICloudGameInnerService> {

    @Override
    public ICloudGameInnerService newInstance() {
        return new CloudGameInnerServiceImpl();
    }

    public String getApiName() {
        return "com.bytedance.ttgame.tob.optional.cloudgame.api.service.ICloudGameInnerService";
    }

    public String getImplName() {
        return "com.bytedance.ttgame.tob.optional.cloudgame.impl.CloudGameInnerServiceImpl";
    }

    public boolean isLifecycle() {
        return true;
    }
}
