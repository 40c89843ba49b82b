// Stand-in for the OSDK cloud-authorize result: its error and the auth code.
package com.bytedance.ttgame.module.osdk.api.pojo;

import com.bytedance.ttgame.base.GSDKError;

public class CloudAuthorizeResult {
    public GSDKError gsdkError;
    public String authCode;
}
