// Stand-in for the game-SDK core's internal service (the name the service map gives it): ids from the host settings, the main-thread executors (types 3 and 4) from SchedulerService, one background pool for the other types.
package com.bytedance.ttgame.core.coreservice;

import android.content.Context;

import com.bytedance.ttgame.core.scheduler.SchedulerService;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.ICoreInternalService;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Proxy__CoreInternalService implements ICoreInternalService {
    private final ExecutorService pool = Executors.newCachedThreadPool();

    @Override
    public Context getAppContext() {
        return ModuleManager.INSTANCE.getAppContext();
    }

    @Override
    public String getDeviceId() {
        return ModuleManager.INSTANCE.setting("device_id");
    }

    @Override
    public String getInstallId() {
        return ModuleManager.INSTANCE.setting("install_id");
    }

    @Override
    public String getAppLogOpenUdid() {
        return ModuleManager.INSTANCE.setting("openudid");
    }

    @Override
    public Executor getExecutor(int type) {
        return type == 3 || type == 4 ? SchedulerService.getExecutor(type) : pool;
    }
}
