// Stand-in for the host's SQL database of fused channel accounts (the name the service map gives it): kept in memory; the project only writes to it.
package com.bytedance.ttgame.module.database.impl;

import com.bytedance.ttgame.module.database.api.FusionUserInfoDao;
import com.bytedance.ttgame.module.database.api.FusionUserInfoData;
import com.bytedance.ttgame.module.database.api.IFusionUserInfoService;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Proxy__FusionUserInfoService implements IFusionUserInfoService {
    public static final List<FusionUserInfoData> ROWS = new CopyOnWriteArrayList<>();

    private static final FusionUserInfoDao DAO = new FusionUserInfoDao() {
        @Override
        public void insert(FusionUserInfoData fusionUserInfoData) {
            ROWS.add(fusionUserInfoData);
        }

        @Override
        public List<FusionUserInfoData> getFusionUserInfo(String uid) {
            throw new UnsupportedOperationException("the project never reads the SQL copy");
        }

        @Override
        public List<FusionUserInfoData> getAllFusionUserInfo() {
            throw new UnsupportedOperationException("the project never reads the SQL copy");
        }
    };

    @Override
    public FusionUserInfoDao getDBDaoImpl() {
        return DAO;
    }
}
