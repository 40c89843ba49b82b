// Stand-in for the host's core data service implementation: values the example sets, events kept in memory.
package com.bytedance.ttgame.tob.common.host.base.api.core;

import android.content.Context;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Pair;

public class CoreDataService implements ICoreDataService {
    /** One sent event: its name and params. */
    public static final class Event {
        public final String name;
        public final JSONObject params;

        Event(String name, JSONObject params) {
            this.name = name;
            this.params = params;
        }

        @Override
        public String toString() {
            return name + " " + params;
        }
    }

    public final List<Event> events = new CopyOnWriteArrayList<>();
    public final CoreConfig config = new CoreConfig();
    public Context appContext;
    public String osdkType = "";
    public boolean omnichannel;
    public Pair<String, String> hostVersion = new Pair<>("", "");
    public volatile String userUniqueId;
    public volatile boolean runningCloud;
    public volatile boolean cloudTest;

    @Override
    public Context getAppContext() {
        return appContext;
    }

    @Override
    public CoreConfig getConfig() {
        return config;
    }

    @Override
    public String getOsdkType() {
        return osdkType;
    }

    @Override
    public boolean isOmnichannel() {
        return omnichannel;
    }

    @Override
    public Pair<String, String> getHostVersion() {
        return hostVersion;
    }

    @Override
    public void sendLog(String event, JSONObject params) {
        events.add(new Event(event, params));
    }

    @Override
    public String getUserUniqueId() {
        return userUniqueId;
    }

    @Override
    public void setUserUniqueId(String userUniqueId) {
        this.userUniqueId = userUniqueId;
    }

    @Override
    public void setRunningCloud(boolean runningCloud) {
        this.runningCloud = runningCloud;
    }

    @Override
    public void setCloudTest(boolean cloudTest) {
        this.cloudTest = cloudTest;
    }
}
