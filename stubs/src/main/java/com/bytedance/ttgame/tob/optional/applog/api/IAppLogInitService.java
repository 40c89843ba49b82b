// Stand-in for the host's analytics init service: header kept for all later events, and the event handler's extra params.
package com.bytedance.ttgame.tob.optional.applog.api;

import com.bytedance.ttgame.tob.framework.service.annotation.IService;

import java.util.HashMap;

public interface IAppLogInitService extends IService {
    void setHeaderInfoAllTimes(HashMap<String, Object> headerInfo);

    EventHandler getAppLogEventHandler();

    interface EventHandler {
        void addParamsInfo(String key, String value);
    }
}
