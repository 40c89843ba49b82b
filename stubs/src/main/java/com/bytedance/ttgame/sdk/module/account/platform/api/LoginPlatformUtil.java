// Stand-in for the account-platform SDK's platform helpers: a platform's name by user type.
package com.bytedance.ttgame.sdk.module.account.platform.api;

public final class LoginPlatformUtil {
    private LoginPlatformUtil() {
    }

    public static String getPlatformNameByUserType(int userType) {
        for (Platform platform : Platform.values()) {
            if (platform.userType == userType) {
                return platform.platformName;
            }
        }
        return "";
    }
}
