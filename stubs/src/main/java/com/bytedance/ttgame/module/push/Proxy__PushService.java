// Stand-in for the game SDK's push service (the name the service map gives it): start hands the game's push config to the push module's PushComponent and starts it.
package com.bytedance.ttgame.module.push;

import android.content.Context;

import com.bytedance.ttgame.module.push.api.IPushService;
import com.bytedance.ttgame.module.push.api.PushConfig;

import gsdk.impl.push.DEFAULT.PushComponent;

public class Proxy__PushService implements IPushService {
    @Override
    public void start(Context context, PushConfig config) {
        new PushComponent(config).start(context);
    }
}
