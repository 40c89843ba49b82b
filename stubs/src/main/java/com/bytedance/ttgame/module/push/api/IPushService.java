// Stand-in for the game SDK's push service: the game starts push with its push config.
package com.bytedance.ttgame.module.push.api;

import android.content.Context;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

public interface IPushService extends IModuleApi {
    void start(Context context, PushConfig config);
}
