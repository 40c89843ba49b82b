/*
 * A plain record of a token and a sign-in time. toString prints both, so a fresh object prints as
 * UserInfoData(null, 0).
 */
package com.bytedance.ttgame.module.database.api;

/** One account that signed in on this device. */
public class UserInfoData {
    public String token;
    /** When the account last signed in (ms); the history lists the latest first. */
    public long loginTime;

    @Override
    public String toString() {
        return "UserInfoData(" + token + ", " + loginTime + ")";
    }
}
