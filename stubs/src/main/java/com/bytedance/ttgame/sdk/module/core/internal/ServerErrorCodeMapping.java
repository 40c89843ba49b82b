// Stand-in for the game-SDK's server error mapping: 0 stays success, every other server code becomes the SDK's server error.
package com.bytedance.ttgame.sdk.module.core.internal;

public final class ServerErrorCodeMapping {
    public static final int SERVER_ERROR = -102999;

    private ServerErrorCodeMapping() {
    }

    public static int convertServerErrorCode(int serverCode) {
        return serverCode == 0 ? 0 : SERVER_ERROR;
    }
}
