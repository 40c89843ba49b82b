/*
 * Gives access to the two account DAOs; callers fetch a DAO and then query it.
 */
package com.bytedance.ttgame.module.database.api;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

/** The account storage of this device. */
public interface IDatabaseService extends IModuleApi {
    UserInfoDao getUserInfoDao();

    FusionUserInfoDao getFusionUserInfoDao();
}
