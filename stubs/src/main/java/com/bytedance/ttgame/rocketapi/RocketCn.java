// Stand-in for the game SDK's CN entry: the BOE and sandbox test environments, switched by the host settings boe_enable and sandbox_enable.
package com.bytedance.ttgame.rocketapi;

import android.content.Context;

import com.bytedance.ttgame.library.module_manager.ModuleManager;

public class RocketCn {
    private static final RocketCn instance = new RocketCn();

    public static RocketCn getInstance() {
        return instance;
    }

    public boolean isBOEEnable(Context context) {
        return "true".equals(ModuleManager.INSTANCE.setting("boe_enable"));
    }

    public boolean isSandboxEnable(Context context) {
        return "true".equals(ModuleManager.INSTANCE.setting("sandbox_enable"));
    }
}
