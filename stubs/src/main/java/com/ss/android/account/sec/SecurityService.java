// Stand-in for the passport SDK's security switch.
package com.ss.android.account.sec;

import android.content.Context;

public interface SecurityService {
    boolean isSecurityEnabled(Context context);
}
