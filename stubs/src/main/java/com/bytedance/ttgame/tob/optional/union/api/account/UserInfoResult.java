// Stand-in for the Union account SDK's login result: code, message and the signed-in user.
package com.bytedance.ttgame.tob.optional.union.api.account;

public class UserInfoResult {
    public int code;
    public String message;
    public Data data;

    public static class Data {
        public String token;
        public ExtraData extraData;
    }

    public static class ExtraData {
        public long userId;
        public int age;
        public int ageType;
        public int identityType;
        public int userType;
        public String channel;
        public String channelId;
        public String nickname;
        public String avatarUrl;
        public String token;
        public boolean isVerified;
        public boolean isNewUser;
        public boolean isBound;
        public boolean isHasPwd;
        public String mobile;
        public long ttUserId;
        public boolean isDeviceEntrance;
        public String anti_addiction_tips;
        public long loginTime;
    }
}
