// Stand-in for the host's analytics services (IAppLogService, IAppLogInitService): events, header and params kept in memory.
package com.bytedance.ttgame.tob.optional.applog.api;

import com.bytedance.ttgame.tob.common.host.base.api.applog.IAppLogService;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppLogSink implements IAppLogService, IAppLogInitService, IAppLogInitService.EventHandler {
    /** Every event as "name params", oldest first. */
    public final List<String> events = new CopyOnWriteArrayList<>();
    public final Map<String, Object> header = new ConcurrentHashMap<>();
    public final Map<String, String> eventParams = new ConcurrentHashMap<>();
    public volatile String userUniqueId;

    @Override
    public void flush() {
    }

    @Override
    public void setHeaderInfo(HashMap<String, Object> headerInfo) {
        header.putAll(headerInfo);
    }

    @Override
    public void setHeaderInfoAllTimes(HashMap<String, Object> headerInfo) {
        header.putAll(headerInfo);
    }

    @Override
    public void setUserUniqueID(String userUniqueId) {
        this.userUniqueId = userUniqueId;
    }

    @Override
    public void onEventRegister(String method, boolean success) {
        events.add("register {\"method\":\"" + method + "\",\"success\":" + success + "}");
    }

    @Override
    public void onEventLogin(String method, boolean success) {
        events.add("login {\"method\":\"" + method + "\",\"success\":" + success + "}");
    }

    @Override
    public void onEventV3(String event, JSONObject params, int flag) {
        events.add(event + " " + params);
    }

    @Override
    public void onEventCheckOut(String type, String name, String id, int num, boolean isVirtualCurrency,
                                String virtualCurrency, String currency, boolean success, int amount) {
        events.add("checkout {\"content_id\":\"" + id + "\",\"success\":" + success + ",\"amount\":" + amount + "}");
    }

    @Override
    public EventHandler getAppLogEventHandler() {
        return this;
    }

    @Override
    public void addParamsInfo(String key, String value) {
        eventParams.put(key, value);
    }
}
