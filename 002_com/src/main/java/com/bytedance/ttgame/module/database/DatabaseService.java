/*
 * Creates both DAOs once, when the service is constructed, and always returns those same
 * instances. Every caller of one DatabaseService therefore shares one UserInfoDao and one
 * FusionUserInfoDao.
 */
package com.bytedance.ttgame.module.database;

import com.bytedance.ttgame.module.apimonitor.ModuleApiMonitor;
import com.bytedance.ttgame.module.database.api.FusionUserInfoDao;
import com.bytedance.ttgame.module.database.api.IDatabaseService;
import com.bytedance.ttgame.module.database.api.UserInfoDao;
import com.bytedance.ttgame.module.database.luffy.FusionUserInfoDaoLuffyImpl;
import com.bytedance.ttgame.module.database.luffy.UserInfoDaoLuffyImpl;

/** Stores the accounts in the local storage. */
public class DatabaseService implements IDatabaseService {
    /**
     * Public so that Proxy__DatabaseService can call its hooks; DatabaseService itself never uses
     * it.
     */
    public final ModuleApiMonitor moduleApiMonitor = new ModuleApiMonitor();
    private final UserInfoDao userInfoDao = new UserInfoDaoLuffyImpl();
    private final FusionUserInfoDao fusionUserInfoDao = new FusionUserInfoDaoLuffyImpl();

    @Override
    public UserInfoDao getUserInfoDao() {
        return userInfoDao;
    }

    @Override
    public FusionUserInfoDao getFusionUserInfoDao() {
        return fusionUserInfoDao;
    }
}
