/*
 * Stores fusion user records through a d<FusionUserInfoData> instance and reads them back from it
 * alone. insert hands the record to luffyDatabase on the calling thread. Unless the cached
 * write-only flag is true, it then queues the same record for the DAO from IFusionUserInfoService
 * on executor 1 of ICoreInternalService, so that copy is written after insert returns and its
 * failures never reach the caller.
 */
package com.bytedance.ttgame.module.database.luffy

import com.bytedance.ttgame.library.luffy.db.d
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.ICoreInternalService
import com.bytedance.ttgame.main.internal.cache.ICacheService
import com.bytedance.ttgame.module.account.api.IAccountAppLogTransfer
import com.bytedance.ttgame.module.account.api.LoginLogger
import com.bytedance.ttgame.module.database.api.FusionUserInfoDao
import com.bytedance.ttgame.module.database.api.FusionUserInfoData
import com.bytedance.ttgame.module.database.api.IFusionUserInfoService

class FusionUserInfoDaoLuffyImpl : FusionUserInfoDao {
    var luffyDatabase: d<FusionUserInfoData> = d(FusionUserInfoData::class.java)

    /**写入Luffy，未开启单写Luffy时同时异步写入DB*/
    override fun insert(fusionUserInfoData: FusionUserInfoData?) {
        LoginLogger.d(TAG, "FusionUserInfoDaoLuffyImpl insert")
        // The flag falls back to true when the value is absent or ICacheService is unavailable, so
        // without a cache service nothing is mirrored.
        val writeOnlyLuffy = ModuleManager.getService<ICacheService>(ICacheService::class.java)?.getBoolean(
            GSDK_CACHE_REPO, WRITE_ONLY_LUFFY_VALUE_KEY,
            true) ?: true
        LoginLogger.d(TAG, "writeOnlyLuffy value:$writeOnlyLuffy")
        // A null record is ignored entirely: luffyDatabase is not called and no task is queued.
        if (fusionUserInfoData != null) {
            luffyDatabase.a(fusionUserInfoData)
            LoginLogger.d(TAG, "FusionUserInfoDaoLuffyImpl insert luffy")
            if (!writeOnlyLuffy) {
                LoginLogger.d(TAG, "FusionUserInfoDaoLuffyImpl insert db")
                ModuleManager.getService<ICoreInternalService>(ICoreInternalService::class.java)
                    ?.getExecutor(1)?.execute({
                        // Runs on the executor thread. If any service in the chain is missing, the
                        // mirror write is skipped silently. Exceptions go to
                        // IAccountAppLogTransfer with the thread name and are swallowed.
                        try {
                            ModuleManager.getService<IFusionUserInfoService>(IFusionUserInfoService::class.java)
                                ?.getDBDaoImpl()?.insert(fusionUserInfoData)
                        } catch (e: Exception) {
                            ModuleManager.getService<IAccountAppLogTransfer>(IAccountAppLogTransfer::class.java)
                                ?.catchSQLiteException(Thread.currentThread().name, e)
                        }
                    })
            }
        }
    }

    override fun getFusionUserInfo(uid: String?): List<FusionUserInfoData?>? {
        LoginLogger.d(TAG, "start FusionUserInfoDaoLuffyImpl getFusionUserInfo:$uid")
        val conditionMap = HashMap<String, Any?>()
        // A null uid becomes an empty string, so the filter is still applied.
        conditionMap["channelUserId"] = uid ?: ""
        // There is no try/catch here, unlike getAllFusionUserInfo, so query exceptions reach the
        // caller.
        val list = luffyDatabase.b().a(conditionMap).c()
        LoginLogger.d(TAG, "end FusionUserInfoDaoLuffyImpl getFusionUserInfo")
        return list
    }

    override fun getAllFusionUserInfo(): MutableList<FusionUserInfoData?>? {
        LoginLogger.d(TAG, "start getAllFusionUserInfo")
        var list: MutableList<FusionUserInfoData?>? = null
        try {
            // Yields null when c() returns null, but an empty mutable list when the query throws.
            list = luffyDatabase.b().c()?.toMutableList()
        } catch (e: Exception) {
            LoginLogger.d(TAG, e.message ?: "")
            list = mutableListOf()
        }
        return list
    }

    companion object {
        private const val TAG = "gsdk_fusion_user"
        private const val GSDK_CACHE_REPO = "gsdk_cache_repo"
        private const val WRITE_ONLY_LUFFY_VALUE_KEY = "gsdk_fusion_user_write_only_luffy_local"
    }
}
