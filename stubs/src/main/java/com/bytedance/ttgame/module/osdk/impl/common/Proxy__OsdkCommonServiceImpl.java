// Stand-in for the OSDK common service (the name the service map gives it): the cloud runtime as the cloud-game plug-in reports it, events kept in memory.
package com.bytedance.ttgame.module.osdk.impl.common;

import com.bytedance.ttgame.module.osdk.api.IOSDKCommonService;
import com.bytedance.ttgame.tob.common.host.api.GBCommonSDK;
import com.bytedance.ttgame.tob.optional.cloudgame.api.service.ICloudGameService;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class Proxy__OsdkCommonServiceImpl implements IOSDKCommonService {
    /** "event params" of every reportEvent, oldest first. */
    public static final List<String> EVENTS = new CopyOnWriteArrayList<>();

    @Override
    public boolean isCloudRuntime() {
        ICloudGameService cloudGameService = GBCommonSDK.getService(ICloudGameService.class);
        return cloudGameService != null && cloudGameService.isRunningCloud();
    }

    @Override
    public void reportEvent(String event, Map<String, String> params) {
        EVENTS.add(event + " " + params);
    }
}
