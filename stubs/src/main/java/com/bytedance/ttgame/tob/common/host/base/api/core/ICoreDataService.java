// Stand-in for the host's core data service: app context, host config, OSDK type, user id and the event sink.
package com.bytedance.ttgame.tob.common.host.base.api.core;

import android.content.Context;

import com.bytedance.ttgame.tob.framework.service.annotation.IService;

import org.json.JSONObject;

import kotlin.Pair;

public interface ICoreDataService extends IService {
    Context getAppContext();

    CoreConfig getConfig();

    String getOsdkType();

    boolean isOmnichannel();

    /** The host SDK's version name and code. */
    Pair<String, String> getHostVersion();

    void sendLog(String event, JSONObject params);

    String getUserUniqueId();

    void setUserUniqueId(String userUniqueId);

    void setRunningCloud(boolean runningCloud);

    void setCloudTest(boolean cloudTest);
}
