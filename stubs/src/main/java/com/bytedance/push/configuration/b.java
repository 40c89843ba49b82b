// Stand-in for the push SDK's common configuration: app info, settings and options.
package com.bytedance.push.configuration;

import java.util.Map;

public class b {
    public final com.bytedance.push.a_2 appInfo;
    public final Map<String, String> settings;
    public final Map<String, String> options;

    public b(com.bytedance.push.a_2 appInfo, Map<String, String> settings, Map<String, String> options) {
        this.appInfo = appInfo;
        this.settings = settings;
        this.options = options;
    }
}
