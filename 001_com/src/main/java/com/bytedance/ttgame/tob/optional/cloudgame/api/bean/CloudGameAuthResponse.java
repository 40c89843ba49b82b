/*
 * Immutable answer of a cloud authorize request: the auth code, the granted permissions as one
 * string, and extra JSON, each stored as given and possibly null.
 */
package com.bytedance.ttgame.tob.optional.cloudgame.api.bean;

import org.json.JSONObject;

/** Answer of a cloud authorize request. */
public class CloudGameAuthResponse {
    private final String authCode;
    private final String grantedPermissions;
    private final JSONObject extraInfo;

    public CloudGameAuthResponse(String authCode, String grantedPermissions, JSONObject extraInfo) {
        this.authCode = authCode;
        this.grantedPermissions = grantedPermissions;
        this.extraInfo = extraInfo;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getGrantedPermissions() {
        return grantedPermissions;
    }

    /**
     * Returns the stored JSONObject itself, so changes made to it are seen by every holder.
     */
    public JSONObject getExtraInfo() {
        return extraInfo;
    }
}
