// Stand-in for the passport SDK's configuration contract, which the app implements.
package com.ss.android;

import android.content.Context;

import com.bytedance.sdk.account.AccountNetwork;
import com.bytedance.sdk.account.utils.AccountMonitor;
import com.ss.android.account.dbtring.TuringService;
import com.ss.android.account.sec.SecurityService;

public interface IAccountConfig {
    String host();

    AccountMonitor getMonitor();

    TuringService getTuringService();

    boolean isSupportMultiLogin();

    boolean isSaveLoginInfo();

    SecurityService getSecurityService();

    Context getApplicationContext();

    AccountNetwork getNetwork();

    boolean isOfflineLoginEnabled();

    boolean isSecureCaptchaEnabled();
}
