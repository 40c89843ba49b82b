// Stand-in for the account SDK's server response base: code (0 is success) and message.
package com.bytedance.ttgame.sdk.module.account.pojo;

public class BaseResponse {
    public int code;
    public String message;

    public boolean isSuccess() {
        return code == 0;
    }
}
