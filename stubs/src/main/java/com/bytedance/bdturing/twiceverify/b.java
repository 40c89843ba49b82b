// Stand-in for the captcha SDK's twice-verify dependency (server urls and hooks the app supplies).
package com.bytedance.bdturing.twiceverify;

import android.app.Activity;

import java.util.HashMap;

public interface b {
    void a();

    String b();

    String c();

    void a(Activity activity, String value);

    void a(HashMap<String, String> map, a_2 callback);

    void b(HashMap<String, String> map, a_2 callback);

    interface a_2 {
    }
}
