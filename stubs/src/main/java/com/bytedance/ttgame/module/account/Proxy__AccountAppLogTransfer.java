// Stand-in for the account module's app-log transfer (the name the service map gives it): SQL failures kept in memory.
package com.bytedance.ttgame.module.account;

import com.bytedance.ttgame.module.account.api.IAccountAppLogTransfer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Proxy__AccountAppLogTransfer implements IAccountAppLogTransfer {
    public static final List<String> SQL_FAILURES = new CopyOnWriteArrayList<>();

    @Override
    public void catchSQLiteException(String threadName, Exception e) {
        SQL_FAILURES.add(threadName + ": " + e);
    }
}
