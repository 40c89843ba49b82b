// Stand-in for the host's SQL account database (the name the service map gives it): accounts kept in memory; the project only writes to it.
package com.bytedance.ttgame.module.database.impl;

import androidx.lifecycle.LiveData;

import com.bytedance.ttgame.module.database.api.IUserInfoService;
import com.bytedance.ttgame.module.database.api.UserInfoDao;
import com.bytedance.ttgame.module.database.api.UserInfoData;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Proxy__UserInfoService implements IUserInfoService {
    public static final List<UserInfoData> ROWS = new CopyOnWriteArrayList<>();

    private static final UserInfoDao DAO = new UserInfoDao() {
        @Override
        public LiveData<List<UserInfoData>> getHistoryAccount() {
            throw new UnsupportedOperationException("the project never reads the SQL copy");
        }

        @Override
        public List<UserInfoData> getHistoryAccountByThread() {
            throw new UnsupportedOperationException("the project never reads the SQL copy");
        }

        @Override
        public int deleteAccount(UserInfoData userInfoData) {
            return ROWS.remove(userInfoData) ? 1 : 0;
        }

        @Override
        public void insertUserInfo(UserInfoData userInfo) {
            ROWS.add(userInfo);
        }
    };

    @Override
    public UserInfoDao getDBDaoImpl() {
        return DAO;
    }
}
