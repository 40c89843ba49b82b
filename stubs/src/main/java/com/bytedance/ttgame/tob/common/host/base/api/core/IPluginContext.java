// Stand-in for the host's plug-in context: plug-ins register SDK-init interceptors on it.
package com.bytedance.ttgame.tob.common.host.base.api.core;

import com.bytedance.ttgame.tob.framework.service.annotation.IService;

public interface IPluginContext extends IService {
    void registerInitInterceptorWithPriority(InitInterceptor interceptor, int priority);
}
