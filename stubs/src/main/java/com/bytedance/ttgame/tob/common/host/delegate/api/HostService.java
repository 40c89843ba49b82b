// Stand-in for the host delegate telling which kind of host runs the plug-in.
package com.bytedance.ttgame.tob.common.host.delegate.api;

import com.bytedance.ttgame.tob.framework.service.annotation.IService;

public interface HostService extends IService {
    boolean isHostToB();
}
