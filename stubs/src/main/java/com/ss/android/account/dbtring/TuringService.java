// Stand-in for the passport SDK's captcha service contract.
package com.ss.android.account.dbtring;

import android.content.Context;

public interface TuringService {
    void verify(int scene, String data, TuringCallback callback);

    boolean isTuringEnabled(Context context);

    interface TuringCallback {
        void onSuccess();

        void onFail();
    }
}
