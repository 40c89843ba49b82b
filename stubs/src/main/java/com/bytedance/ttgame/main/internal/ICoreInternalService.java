// Stand-in for the game-SDK core's internal service: device ids, the app context and its executors.
package com.bytedance.ttgame.main.internal;

import android.content.Context;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

import java.util.concurrent.Executor;

public interface ICoreInternalService extends IModuleApi {
    Context getAppContext();

    String getDeviceId();

    String getInstallId();

    String getAppLogOpenUdid();

    Executor getExecutor(int type);
}
