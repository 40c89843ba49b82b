/*
 * Immutable pair of values that is passed into the game-account login calls. Both fields are set
 * once in the constructor and are only read back after that.
 */
package com.bytedance.ttgame.tob.optional.cloudgame.api.callback;

/** The game's own account: its user id and the login code the game issued. */
public class CloudGameLoginInfo {
    private final String gameUserId;
    private final String loginCode;

    public CloudGameLoginInfo(String gameUserId, String loginCode) {
        this.gameUserId = gameUserId;
        this.loginCode = loginCode;
    }

    public String getGameUserId() {
        return gameUserId;
    }

    public String getLoginCode() {
        return loginCode;
    }
}
