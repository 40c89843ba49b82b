// Stand-in for the game-room module's service: the ticket SDK's init.
package com.bytedance.ttgame.module.gameroom.api;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

public interface IGameRoomService extends IModuleApi {
    void initTicketSDK();
}
