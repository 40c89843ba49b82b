// Stand-in for the host's SQL account database (the name the service map gives it): accounts kept in memory.
package com.bytedance.ttgame.module.database.impl;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.bytedance.ttgame.module.database.api.IUserInfoService;
import com.bytedance.ttgame.module.database.api.UserInfoDao;
import com.bytedance.ttgame.module.database.api.UserInfoData;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Proxy__UserInfoService implements IUserInfoService {
    public static final List<UserInfoData> ROWS = new CopyOnWriteArrayList<>();

    private static final UserInfoDao DAO = new UserInfoDao() {
        @Override
        public LiveData<List<UserInfoData>> getHistoryAccount() {
            MutableLiveData<List<UserInfoData>> data = new MutableLiveData<>();
            data.postValue(getHistoryAccountByThread());
            return data;
        }

        @Override
        public List<UserInfoData> getHistoryAccountByThread() {
            List<UserInfoData> rows = new ArrayList<>(ROWS);
            rows.sort(Comparator.comparingLong((UserInfoData u) -> u.loginTime).reversed());
            return rows;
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
