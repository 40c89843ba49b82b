// Stand-in for the captcha SDK's configuration and its builder.
package com.bytedance.bdturing;

import android.content.Context;

import com.bytedance.bdturing.twiceverify.b;

/**
 * Only app id, log listener and scene can be read back here; the other builder values are stored
 * but have no getters, unlike the captcha SDK's class.
 */
public class TuringConfig {
    public enum TuringRegion {REGION_CN, REGION_USA_EAST, REGION_SINGAPOER}

    private TuringDeviceInfoProvider deviceInfoProvider;
    private TuringRegion region;
    private String appId;
    private String appName;
    private String appVersion;
    private String appVersionCode;
    private String language;
    private String channel;
    private String deviceId;
    private String installId;
    private b twiceVerifyDepend;
    private TuringLogListener logListener;
    private Context context;
    private int scene;

    public String getAppId() {
        return appId;
    }

    public TuringLogListener getLogListener() {
        return logListener;
    }

    public int getScene() {
        return scene;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public static class TuringConfigBuilder {
        private final TuringConfig config = new TuringConfig();

        public TuringConfigBuilder setDeviceInfoProvider(TuringDeviceInfoProvider provider) {
            config.deviceInfoProvider = provider;
            return this;
        }

        public TuringConfigBuilder setRegion(TuringRegion region) {
            config.region = region;
            return this;
        }

        public TuringConfigBuilder setAppId(String appId) {
            config.appId = appId;
            return this;
        }

        public TuringConfigBuilder setAppName(String appName) {
            config.appName = appName;
            return this;
        }

        public TuringConfigBuilder setAppVersion(String appVersion) {
            config.appVersion = appVersion;
            return this;
        }

        public TuringConfigBuilder setAppVersionCode(String appVersionCode) {
            config.appVersionCode = appVersionCode;
            return this;
        }

        public TuringConfigBuilder setLanguage(String language) {
            config.language = language;
            return this;
        }

        public TuringConfigBuilder setChannel(String channel) {
            config.channel = channel;
            return this;
        }

        public TuringConfigBuilder setDeviceId(String deviceId) {
            config.deviceId = deviceId;
            return this;
        }

        public TuringConfigBuilder setInstallId(String installId) {
            config.installId = installId;
            return this;
        }

        public TuringConfigBuilder setTwiceVerifyDepend(b depend) {
            config.twiceVerifyDepend = depend;
            return this;
        }

        public TuringConfigBuilder setLogListener(TuringLogListener listener) {
            config.logListener = listener;
            return this;
        }

        public TuringConfig build(Context context) {
            config.context = context;
            return config;
        }
    }
}
