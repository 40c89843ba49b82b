// Stand-in for the game-SDK core's log service.
package com.bytedance.ttgame.main.internal.log;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

public interface IGLogService extends IModuleApi {
    void d(String tag, String msg);

    void i(String tag, String msg);

    void e(String tag, String msg, Throwable throwable);
}
