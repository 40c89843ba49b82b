// Stand-in for the host's network settings: the cloud-game API domain the example points at its stand-in server.
package com.bytedance.ttgame.tob.common.host.framework.network.settings;

public final class NetworkSettingsConfig {
    private static final NetworkSettingsConfig INSTANCE = new NetworkSettingsConfig();

    private volatile String cloudDomain = "";

    public static NetworkSettingsConfig getInstance() {
        return INSTANCE;
    }

    public String getCloudDomain() {
        return cloudDomain;
    }

    public void setCloudDomain(String cloudDomain) {
        this.cloudDomain = cloudDomain;
    }
}
