// Stand-in for the host's analytics service.
package com.bytedance.ttgame.tob.common.host.base.api.applog;

import com.bytedance.ttgame.tob.framework.service.annotation.IService;

import org.json.JSONObject;

import java.util.HashMap;

public interface IAppLogService extends IService {
    void flush();

    void setHeaderInfo(HashMap<String, Object> headerInfo);

    void setUserUniqueID(String userUniqueId);

    void onEventRegister(String method, boolean success);

    void onEventLogin(String method, boolean success);

    void onEventV3(String event, JSONObject params, int flag);

    void onEventCheckOut(String type, String name, String id, int num, boolean isVirtualCurrency,
                         String virtualCurrency, String currency, boolean success, int amount);
}
