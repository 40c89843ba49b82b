/*
 * Stores fused channel accounts and reads them back, either for one uid or all at once.
 */
package com.bytedance.ttgame.module.database.api;

import java.util.List;

/** The channel accounts fused into game accounts. */
public interface FusionUserInfoDao {
    void insert(FusionUserInfoData fusionUserInfoData);

    List<FusionUserInfoData> getFusionUserInfo(String uid);

    List<FusionUserInfoData> getAllFusionUserInfo();
}
