// Stand-in for the Union account SDK's game-account login info.
package com.bytedance.ttgame.tob.optional.union.api.account;

public class GameLoginInfo {
    public final String gameUserId;

    public GameLoginInfo(String gameUserId) {
        this.gameUserId = gameUserId;
    }
}
