// Stand-in for the third-party (douyin variant) authorize service, a plain OAuth: the authorization ends with the activity result, RESULT_OK grants a new auth code, anything else is a cancel; its default scopes come from the host setting douyin_scope.
package com.bytedance.ttgame.sdk.module.account.platform.douyin;

import android.app.Activity;
import android.os.Bundle;

import com.bytedance.sdk.account.platform.base.ActivityResultHandler;
import com.bytedance.sdk.account.platform.base.a_2;
import com.bytedance.sdk.account.platform.base.c;
import com.bytedance.ttgame.library.api_common.annotations.ServiceVariant;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.sdk.module.account.platform.api.IThirdAuthorizeService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.UUID;

@ServiceVariant(variant = "douyin")
public class Proxy__DouyinAuthorizeService implements IThirdAuthorizeService {
    public static final int REQUEST_CODE = 0xd0;

    @Override
    public ActivityResultHandler sendAuth(Activity activity, Map<String, Object> params, a_2 callback) {
        return (requestCode, resultCode, data) -> {
            if (requestCode != REQUEST_CODE || callback == null) {
                return;
            }
            if (resultCode == Activity.RESULT_OK) {
                Bundle bundle = new Bundle();
                bundle.putString("auth_code", UUID.randomUUID().toString());
                callback.a(bundle);
            } else {
                callback.a(new c(true, String.valueOf(resultCode), "authorization cancelled", null));
            }
        };
    }

    @Override
    public Bundle getData() {
        Bundle data = new Bundle();
        Object scope = ModuleManager.settings.get("douyin_scope");
        if (scope instanceof Collection) {
            ArrayList<String> list = new ArrayList<>();
            for (Object s : (Collection<?>) scope) list.add(String.valueOf(s));
            data.putStringArrayList("scope", list);
        }
        return data;
    }
}
