package com.bytedance.ttgame.module.compliance.api.realname;

import android.app.Activity;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;
import com.bytedance.ttgame.module.compliance.api.realname.callback.IRealNameCallback;

/** Real-name verification of the player. */
public interface IRealNameService extends IModuleApi {
    /** Verifies the latest account again (twice verify); the callback hears the outcome. */
    void twiceVerify(Activity activity, int requestCode, IRealNameCallback callback);
}
