/*
 * Exercises the database service's two DAOs, fetched through the module manager, against the
 * gsdk_cache_repo preferences file. Boolean flags in that file decide whether an insert is also
 * copied to the rows held by the SQL-side proxy classes. The user-info test inserts accounts out
 * of time order, then checks the history order, LiveData delivery on and off the main thread,
 * deletion, and the local-only flag. The fusion test checks lookup by channel user id and the
 * opposite default for copying. Each test starts the host and clears the cache first, so a flag
 * left by an earlier test cannot decide where an insert goes.
 */
package com.bytedance.ttgame.module.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.LiveData;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.module.database.api.FusionUserInfoDao;
import com.bytedance.ttgame.module.database.api.FusionUserInfoData;
import com.bytedance.ttgame.module.database.api.IDatabaseService;
import com.bytedance.ttgame.module.database.api.UserInfoDao;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.module.database.impl.Proxy__FusionUserInfoService;
import com.bytedance.ttgame.module.database.impl.Proxy__UserInfoService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import example.ExampleHost;

@RunWith(RobolectricTestRunner.class)
public class DatabaseServiceTest {

    /**
     * Sets only the token and login time; the expected history orders accounts by login time,
     * largest first.
     */
    private static UserInfoData account(String token, long loginTime) {
        UserInfoData data = new UserInfoData();
        data.token = token;
        data.loginTime = loginTime;
        return data;
    }

    /**
     * The local-only flags are read from this file, and commit writes synchronously, so each flag
     * is in place before the next insert reads it.
     */
    private static SharedPreferences cache() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("gsdk_cache_repo", Context.MODE_PRIVATE);
    }

    /** G7: accounts are stored, listed latest first (LiveData delivers), deleted, and copied to SQL unless local-only. */
    @Test
    public void userAccountsAreStoredListedAndDeleted() throws Exception {
        ExampleHost.start();
        cache().edit().clear().commit();
        UserInfoDao dao = ModuleManager.INSTANCE.getService(IDatabaseService.class).getUserInfoDao();
        UserInfoData first = account("db-a", 100);
        UserInfoData latest = account("db-b", 300);
        // The inserts run in time order 100, 300, 200, so a list returned in insertion order fails
        // the check; the expected order is 300, 200, 100.
        UserInfoData middle = account("db-c", 200);
        dao.insertUserInfo(first);
        dao.insertUserInfo(latest);
        dao.insertUserInfo(middle);

        // The history may also hold accounts that did not come from this test, so every comparison
        // passes the history through mine.
        List<UserInfoData> history = dao.getHistoryAccountByThread();
        assertEquals(List.of(latest, middle, first), mine(history));
        // On the main thread the LiveData already holds its value when returned, so it equals the
        // list read synchronously.
        assertEquals(history, dao.getHistoryAccount().getValue());
        // The SQL copy is written asynchronously, so the test polls the proxy's rows instead of
        // checking them at once.
        ExampleHost.await(() -> Proxy__UserInfoService.ROWS.containsAll(List.of(first, latest, middle)));

        // Off the main thread the value is posted and observers get it on the main thread.
        AtomicReference<LiveData<List<UserInfoData>>> posted = new AtomicReference<>();
        // Calling getHistoryAccount from a worker thread makes the DAO post its value instead of
        // setting it.
        Thread worker = new Thread(() -> posted.set(dao.getHistoryAccount()));
        worker.start();
        // If the worker has not finished within ten seconds, posted is still empty and the next
        // observe call fails.
        worker.join(10_000);
        List<List<UserInfoData>> delivered = new ArrayList<>();
        posted.get().observeForever(delivered::add);
        // The posted value reaches the observer only when the main looper runs, so delivered is
        // empty until this call.
        ExampleHost.idleMain();
        assertEquals(List.of(latest, middle, first), mine(delivered.get(0)));

        assertEquals(1, dao.deleteAccount(latest));
        // A null account deletes nothing and yields a count of 0 rather than an exception.
        assertEquals(0, dao.deleteAccount(null));
        assertEquals(List.of(middle, first), mine(dao.getHistoryAccountByThread()));
        // Deletion is also mirrored asynchronously, so the test waits for the row to leave the SQL
        // copy.
        ExampleHost.await(() -> !Proxy__UserInfoService.ROWS.contains(latest));

        // Local only: the SQL copy is not written.
        cache().edit().putBoolean("gsdk_user_info_write_only_luffy_local", true).commit();
        UserInfoData localOnly = account("db-d", 400);
        dao.insertUserInfo(localOnly);
        // Clearing the flag restores the default, under which the next insert is copied again.
        cache().edit().clear().commit();
        UserInfoData both = account("db-e", 500);
        dao.insertUserInfo(both);
        ExampleHost.await(() -> Proxy__UserInfoService.ROWS.contains(both));
        // The copy of both has arrived by this point; since localOnly was inserted earlier, its
        // absence shows it was never copied.
        assertFalse(Proxy__UserInfoService.ROWS.contains(localOnly));
        // The local-only account is still in the local history, ordered by time: 500, 400, 200,
        // 100.
        assertEquals(List.of(both, localOnly, middle, first), mine(dao.getHistoryAccountByThread()));
    }

    /** G7: fused channel accounts are found by channel user id; the SQL copy only when local-only is off. */
    @Test
    public void fusionAccountsAreFoundAndLocalOnlyByDefault() {
        ExampleHost.start();
        cache().edit().clear().commit();
        FusionUserInfoDao dao = ModuleManager.INSTANCE.getService(IDatabaseService.class).getFusionUserInfoDao();
        FusionUserInfoData local = new FusionUserInfoData();
        local.channelUserId = "fusion-1";
        // With the cache cleared, fusion inserts are local only by default, so this row must never
        // reach the SQL copy.
        dao.insert(local);
        // Fusion copying has to be switched on explicitly with false, the opposite of the
        // user-info default.
        cache().edit().putBoolean("gsdk_fusion_user_write_only_luffy_local", false).commit();
        FusionUserInfoData copied = new FusionUserInfoData();
        copied.channelUserId = "fusion-2";
        dao.insert(copied);

        assertEquals(List.of(local), dao.getFusionUserInfo("fusion-1"));
        // A null channel user id gives an empty list, not null.
        assertTrue(dao.getFusionUserInfo(null).isEmpty());
        assertTrue(dao.getAllFusionUserInfo().containsAll(List.of(local, copied)));
        ExampleHost.await(() -> Proxy__FusionUserInfoService.ROWS.contains(copied));
        assertFalse(Proxy__FusionUserInfoService.ROWS.contains(local));
    }

    /**
     * Keeps only accounts whose token starts with db-, in their original order; the null check
     * makes a missing LiveData value fail here instead of in the loop.
     */
    private static List<UserInfoData> mine(List<UserInfoData> history) {
        assertNotNull(history);
        List<UserInfoData> kept = new ArrayList<>();
        for (UserInfoData data : history) {
            if (data.token.startsWith("db-")) {
                kept.add(data);
            }
        }
        return kept;
    }
}
