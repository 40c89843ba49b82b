/*
 * Forwards the two DAO getters to one DatabaseService made in the constructor and reports each
 * call to that service's moduleApiMonitor. Only the getter call is traced. Once a caller holds the
 * returned DAO, its queries and inserts go to it directly and are not reported.
 */
package com.bytedance.ttgame.module.database;

import com.bytedance.ttgame.module.database.api.FusionUserInfoDao;
import com.bytedance.ttgame.module.database.api.IDatabaseService;
import com.bytedance.ttgame.module.database.api.UserInfoDao;

/**
 * Wraps one DatabaseService, as the service map names it. Each call is bracketed by the wrapped
 * object's moduleApiMonitor proxy hooks and passed on.
 */
public class Proxy__DatabaseService implements IDatabaseService {
    private static final String MODULE = "database:impl:DEFAULT";
    private static final String API = "com.bytedance.ttgame.module.database.api.IDatabaseService";
    private static final String IMPL = "com.bytedance.ttgame.module.database.DatabaseService";
    private final DatabaseService proxy;

    public Proxy__DatabaseService() {
        proxy = new DatabaseService();
    }

    /**
     * Returns the bare DatabaseService, whose getters skip the hooks.
     */
    public IDatabaseService getProxy() {
        return proxy;
    }

    @Override
    public UserInfoDao getUserInfoDao() {
        // The return type name as the monitor receives it. The getters take no parameters, so the
        // type list is empty.
        String ret = "com.bytedance.ttgame.module.database.api.UserInfoDao";
        proxy.moduleApiMonitor.onProxyApiEnter(MODULE, API, IMPL, "getUserInfoDao", new String[]{}, ret);
        // Always the DAO that DatabaseService created at construction, so repeated calls return
        // the same object.
        UserInfoDao dao = proxy.getUserInfoDao();
        proxy.moduleApiMonitor.onProxyApiExit(MODULE, API, IMPL, "getUserInfoDao", new String[]{}, ret);
        return dao;
    }

    @Override
    public FusionUserInfoDao getFusionUserInfoDao() {
        String ret = "com.bytedance.ttgame.module.database.api.FusionUserInfoDao";
        proxy.moduleApiMonitor.onProxyApiEnter(MODULE, API, IMPL, "getFusionUserInfoDao", new String[]{}, ret);
        FusionUserInfoDao dao = proxy.getFusionUserInfoDao();
        proxy.moduleApiMonitor.onProxyApiExit(MODULE, API, IMPL, "getFusionUserInfoDao", new String[]{}, ret);
        return dao;
    }
}
