/*
 * Login session filled by Gson from the login reply, one field per JSON key named in
 * SerializedName, with getters to read it.
 */
package com.bytedance.ttgame.tob.optional.cloudgame.api.bean;

import com.google.gson.annotations.SerializedName;

/** The session a cloud login returns (Gson-mapped from the login reply's "data"). */
public class CloudGameLoginData {
    @SerializedName("access_token")
    protected String accessToken;

    /**
     * Boxed, so an age_type missing from the JSON stays null, while the primitive fields fall back
     * to false or 0.
     */
    @SerializedName("age_type")
    protected Integer ageType;

    @SerializedName("is_new_user")
    protected boolean isNewUser;

    /**
     * Public and without a getter, unlike the other fields, so readers use the field directly.
     */
    @SerializedName("need_anti_addiction")
    public boolean needAntiAddiction;

    @SerializedName("user_id")
    protected long userId;

    @SerializedName("nickname")
    protected String nickname;

    @SerializedName("avatar_url")
    protected String avatarUrl;

    @SerializedName("is_verified")
    protected boolean isVerified;

    @SerializedName("is_bound")
    protected boolean isBound;

    @SerializedName("login_time")
    protected long loginTime;

    public String getAccessToken() {
        return accessToken;
    }

    public Integer getAgeType() {
        return ageType;
    }

    public boolean isNewUser() {
        return isNewUser;
    }

    public long getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public boolean isVerified() {
        return isVerified;
    }

    public boolean isBound() {
        return isBound;
    }

    public long getLoginTime() {
        return loginTime;
    }

    @Override
    public String toString() {
        // Lists only the age type, the new-user and anti-addiction flags and the user id; token,
        // nickname, avatar and the other fields are left out.
        return "CloudGameLoginData{ageType=" + ageType + ", isNewUser=" + isNewUser
                + ", needAntiAddiction=" + needAntiAddiction + ", userId=" + userId + "}";
    }
}
