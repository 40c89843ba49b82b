// Stand-in for the hot-update hunter's configuration: channel and upload server, filled by the host.
package com.bytedance.thanos.hunter;

public class HunterConfig {
    private static final HunterConfig instance = new HunterConfig();
    private String channel = "";
    private String serverUrl = "";

    public static HunterConfig getInstance() {
        return instance;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    /** Base URL of the hunter server, e.g. "http://127.0.0.1:1234". */
    public String getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }
}
