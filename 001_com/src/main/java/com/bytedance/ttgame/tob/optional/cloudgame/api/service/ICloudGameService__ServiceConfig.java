/*
 * Config object for the main cloud-game service. newInstance builds a new CloudGameServiceImpl on
 * each call. The name methods return the interface and implementation class names as strings, and
 * isLifecycle reports true.
 */
package com.bytedance.ttgame.tob.optional.cloudgame.api.service;

import com.bytedance.ttgame.tob.framework.service.annotation.IServiceConfig;
import com.bytedance.ttgame.tob.optional.cloudgame.impl.CloudGameServiceImpl;

public class ICloudGameService__ServiceConfig implements IServiceConfig<ICloudGameService> {

    @Override
    public ICloudGameService newInstance() {
        return new CloudGameServiceImpl();
    }

    public String getApiName() {
        return "com.bytedance.ttgame.tob.optional.cloudgame.api.service.ICloudGameService";
    }

    public String getImplName() {
        return "com.bytedance.ttgame.tob.optional.cloudgame.impl.CloudGameServiceImpl";
    }

    public boolean isLifecycle() {
        return true;
    }
}
