/*
 * Exposes a second UserInfoDao, backed by SQL, alongside the one IDatabaseService returns.
 */
package com.bytedance.ttgame.module.database.api;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

/** The SQL database of accounts, the copy beside the local storage. */
public interface IUserInfoService extends IModuleApi {
    UserInfoDao getDBDaoImpl();
}
