/*
 * Keeps the account history in a d<UserInfoData> instance. Insert and delete call userInfoDatabase
 * synchronously first. Unless the cached write-only flag is true, they then queue the same change
 * for the DAO from IUserInfoService on executor 1 of ICoreInternalService, so the mirror runs
 * later and its outcome never reaches the caller. Both history reads query only userInfoDatabase
 * with the same "loginTime", true arguments. getHistoryAccount wraps the result in LiveData, while
 * getHistoryAccountByThread returns it directly.
 */
package com.bytedance.ttgame.module.database.luffy

import android.os.Looper

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.bytedance.ttgame.library.luffy.db.d
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.ICoreInternalService
import com.bytedance.ttgame.main.internal.cache.ICacheService
import com.bytedance.ttgame.module.account.api.IAccountAppLogTransfer
import com.bytedance.ttgame.module.account.api.LoginLogger
import com.bytedance.ttgame.module.database.api.IUserInfoService
import com.bytedance.ttgame.module.database.api.UserInfoDao
import com.bytedance.ttgame.module.database.api.UserInfoData

class UserInfoDaoLuffyImpl : UserInfoDao {
    var userInfoDatabase: d<UserInfoData> = d(UserInfoData::class.java)

    /**读取历史账号，在主线程和子线程都能调用，从Luffy取*/
    override fun getHistoryAccount(): LiveData<MutableList<UserInfoData?>?> {
        LoginLogger.d(TAG, "start UserInfoDaoLuffyImpl getHistoryAccount")
        // The query always runs on the calling thread and is not guarded, so exceptions propagate,
        // unlike in getHistoryAccountByThread.
        val list = userInfoDatabase.b().a("loginTime", true).c()?.toMutableList()

        // setValue is only allowed on the main thread, where it makes the list readable
        // immediately. Elsewhere postValue defers delivery to the main thread, so the returned
        // LiveData is still empty when this method returns.
        if (isMainThread()) {
            return MutableLiveData<MutableList<UserInfoData?>?>().apply { value = list }
        }

        return MutableLiveData<MutableList<UserInfoData?>?>().apply { postValue(list) }
    }

    /**读取历史账号，从Luffy取，异常时返回空列表*/
    override fun getHistoryAccountByThread(): MutableList<UserInfoData?>? {
        LoginLogger.d(TAG, "start UserInfoDaoLuffyImpl getHistoryAccountByThread")
        var list: MutableList<UserInfoData?>? = null
        try {
            list = userInfoDatabase.b().a("loginTime", true).c()?.toMutableList()
        } catch (e: Exception) {
            LoginLogger.e(TAG, e.message ?: "")
            // An exception yields an empty list, while a null from c() is returned as null.
            list = mutableListOf()
        }
        return list
    }

    /**删除本地luffy缓存，未开启单写Luffy时同时异步删除DB记录，
     * 返回luffy的删除结果*/
    override fun deleteAccount(userInfoData: UserInfoData?): Int {
        LoginLogger.d(TAG, "start UserInfoDaoLuffyImpl deleteAccount:$userInfoData")
        // Stays 0 for a null record, in which case nothing is deleted or queued.
        var luffyDeleteResult = 0
        if (userInfoData != null) {
            luffyDeleteResult = userInfoDatabase.b(userInfoData)
            // Here the flag falls back to false, so a missing value or a missing cache service
            // turns mirroring on.
            val writeOnlyLuffy =
                ModuleManager.getService<ICacheService>(ICacheService::class.java)?.getBoolean(
                    GSDK_CACHE_REPO, WRITE_ONLY_LUFFY_VALUE_KEY, false)
                    ?: false
            LoginLogger.d(TAG, "writeOnlyLuffy value:$writeOnlyLuffy")
            if (!writeOnlyLuffy) {
                /**获取gsdk的线程池*/
                val executor = ModuleManager.getService<ICoreInternalService>(ICoreInternalService::class.java)
                    ?.getExecutor(1)
                executor?.execute({
                    try {
                        val dbDeleteResult =
                            ModuleManager.getService<IUserInfoService>(IUserInfoService::class.java)
                                ?.getDBDaoImpl()?.deleteAccount(userInfoData) ?: 0
                        LoginLogger.d(TAG, "dbDeleteResult:$dbDeleteResult")
                    } catch (e: Exception) {
                        ModuleManager.getService<IAccountAppLogTransfer>(IAccountAppLogTransfer::class.java)
                            ?.catchSQLiteException(Thread.currentThread().name, e)
                    }
                })
            }
        }
        LoginLogger.d(TAG, "luffyDeleteResult:$luffyDeleteResult")
        // The result reflects only userInfoDatabase.b(userInfoData), whatever the queued mirror
        // delete later does.
        return luffyDeleteResult
    }

    /**插入用户信息，存入本地luffy缓存，
     * 未开启单写Luffy时同时异步存入DB*/
    override fun insertUserInfo(userInfo: UserInfoData?) {
        LoginLogger.d(TAG, "start UserInfoDaoLuffyImpl insertUserInfo:$userInfo")
        // Read before the null check, so the flag is fetched and logged even for a null userInfo.
        val writeOnlyLuffy =
            ModuleManager.getService<ICacheService>(ICacheService::class.java)?.getBoolean(
                GSDK_CACHE_REPO, WRITE_ONLY_LUFFY_VALUE_KEY, false)
                ?: false
        LoginLogger.d(TAG, "writeOnlyLuffy value:$writeOnlyLuffy")
        if (userInfo != null) {
            userInfoDatabase.a(userInfo)
            if (!writeOnlyLuffy) {
                LoginLogger.d(TAG, "UserInfoDaoLuffyImpl insert db")
                ModuleManager.getService<ICoreInternalService>(ICoreInternalService::class.java)
                    ?.getExecutor(1)?.execute({
                        // Mirror insert failures are reported with the executor thread's name and
                        // swallowed.
                        try {
                            ModuleManager.getService<IUserInfoService>(IUserInfoService::class.java)
                                ?.getDBDaoImpl()?.insertUserInfo(userInfo)
                        } catch (e: Exception) {
                            ModuleManager.getService<IAccountAppLogTransfer>(IAccountAppLogTransfer::class.java)
                                ?.catchSQLiteException(Thread.currentThread().name, e)
                        }
                    })
            }
        }
    }

    private fun isMainThread(): Boolean {
        // A thread without a Looper gets null here and is therefore treated as a background
        // thread.
        return Looper.getMainLooper() == Looper.myLooper()
    }

    companion object {
        private const val TAG = "gsdk_user_info"
        private const val GSDK_CACHE_REPO = "gsdk_cache_repo"
        private const val WRITE_ONLY_LUFFY_VALUE_KEY = "gsdk_user_info_write_only_luffy_local"
    }
}
