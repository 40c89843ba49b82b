// Stand-in for the account module's app-log transfer: the SQL failures it is told of.
package com.bytedance.ttgame.module.account.api;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

public interface IAccountAppLogTransfer extends IModuleApi {
    void catchSQLiteException(String threadName, Exception e);
}
