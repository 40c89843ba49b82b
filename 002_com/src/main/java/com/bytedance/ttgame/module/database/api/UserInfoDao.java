/*
 * Reads the sign-in history either as observable LiveData or as a plain list, and adds or deletes
 * single accounts.
 */
package com.bytedance.ttgame.module.database.api;

import androidx.lifecycle.LiveData;

import java.util.List;

/** The accounts that signed in on this device. */
public interface UserInfoDao {
    /** The history, latest sign-in first. */
    LiveData<List<UserInfoData>> getHistoryAccount();

    List<UserInfoData> getHistoryAccountByThread();

    int deleteAccount(UserInfoData userInfoData);

    void insertUserInfo(UserInfoData userInfo);
}
