// Stand-in for the push SDK's configuration provider base, which the app extends.
package com.bytedance.push.configuration;

import android.app.Application;

import com.bytedance.push.interfaze.g;
import com.bytedance.push.interfaze.h;
import com.bytedance.push.interfaze.m;
import com.bytedance.push.interfaze.z;

import java.util.List;

public abstract class a_2 {
    protected final Application application;

    public a_2(Application application) {
        this.application = application;
    }

    /** Request the notification permission by itself. */
    public abstract boolean U();

    public abstract b g();

    public abstract z w();

    public abstract com.bytedance.push.frontier.a_2 a();

    /** Debug mode; off unless the app says otherwise. */
    public boolean S() {
        return false;
    }

    public abstract boolean i();

    public abstract String h();

    public abstract com.bytedance.push.interfaze.b L();

    public abstract m q();

    public abstract boolean e();

    public abstract com.bytedance.push.frontier.interfaze.a_2 b();

    public abstract List<com.ss.android.message.b> m();

    public abstract com.ss.android.pushmanager.c k();

    public abstract h n();

    public abstract g r();
}
