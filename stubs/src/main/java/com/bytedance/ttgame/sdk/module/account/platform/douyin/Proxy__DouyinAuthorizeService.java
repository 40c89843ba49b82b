// Stand-in for the third-party authorize service (the variant the link service asks for), a plain OAuth: the authorization ends with the activity result, RESULT_OK grants a new auth code, anything else is a cancel; the default scopes are the string lists the channel config names under the same keys as the data.
package com.bytedance.ttgame.sdk.module.account.platform.douyin;

import android.app.Activity;
import android.os.Bundle;

import com.bytedance.sdk.account.platform.base.ActivityResultHandler;
import com.bytedance.sdk.account.platform.base.a_2;
import com.bytedance.sdk.account.platform.base.c;
import com.bytedance.ttgame.library.api_common.annotations.ServiceVariant;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.sdk.module.account.platform.api.IThirdAuthorizeService;

import java.util.ArrayList;
import java.util.List;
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

    @SuppressWarnings("unchecked")
    @Override
    public Bundle getData() {
        Map<String, Object> config = ModuleManager.INSTANCE.getService(IMainInternalService.class).getChannelConfig();
        Bundle data = new Bundle();
        for (String key : new String[]{"scope", "optional_scope_selected", "optional_scope_not_selected"}) {
            if (config.get(key) instanceof List) {
                data.putStringArrayList(key, new ArrayList<>((List<String>) config.get(key)));
            }
        }
        return data;
    }
}
