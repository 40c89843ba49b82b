/*
 * Exposes a second FusionUserInfoDao, backed by SQL, alongside the one IDatabaseService returns.
 */
package com.bytedance.ttgame.module.database.api;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

/** The SQL database of fused channel accounts, the copy beside the local storage. */
public interface IFusionUserInfoService extends IModuleApi {
    FusionUserInfoDao getDBDaoImpl();
}
