// Stand-in for the account-platform SDK's third-party authorize service: starts an authorization, gives its default data.
package com.bytedance.ttgame.sdk.module.account.platform.api;

import android.app.Activity;
import android.os.Bundle;

import com.bytedance.sdk.account.platform.base.ActivityResultHandler;
import com.bytedance.sdk.account.platform.base.a_2;
import com.bytedance.ttgame.framework.module.spi.IModuleApi;

import java.util.Map;

public interface IThirdAuthorizeService extends IModuleApi {
    ActivityResultHandler sendAuth(Activity activity, Map<String, Object> params, a_2 callback);

    Bundle getData();
}
