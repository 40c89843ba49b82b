// Stand-in for the game-SDK's server error mapping: the server's code is kept as it is (no mapping table is known).
package com.bytedance.ttgame.sdk.module.core.internal;

public final class ServerErrorCodeMapping {
    private ServerErrorCodeMapping() {
    }

    public static int convertServerErrorCode(int serverCode) {
        return serverCode;
    }
}
