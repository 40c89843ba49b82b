// Stand-in for the host service framework's per-service factory.
package com.bytedance.ttgame.tob.framework.service.annotation;

public interface IServiceConfig<T extends IService> {
    T newInstance();
}
