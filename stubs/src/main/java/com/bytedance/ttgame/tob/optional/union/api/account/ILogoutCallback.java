// Stand-in for the Union account SDK's logout callback.
package com.bytedance.ttgame.tob.optional.union.api.account;

public interface ILogoutCallback {
    void onResult(int code, String message);
}
