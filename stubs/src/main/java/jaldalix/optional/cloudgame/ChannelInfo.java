// Stand-in for the frontier websocket library's connection parameters (renamed copy).
package jaldalix.optional.cloudgame;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChannelInfo {
    public int channelId;
    public int fpid;
    public int aid;
    public String appKey;
    public int appVersion;
    public String deviceId;
    public String installId;
    public List<String> urls = new ArrayList<>();
    public Map<String, String> extra = new HashMap<>();
    public Map<String, String> headers = new HashMap<>();

    public static class Builder {
        private final ChannelInfo info = new ChannelInfo();

        public static Builder create(int channelId) {
            Builder builder = new Builder();
            builder.info.channelId = channelId;
            return builder;
        }

        public Builder setFpid(int fpid) { info.fpid = fpid; return this; }

        public Builder setAid(int aid) { info.aid = aid; return this; }

        public Builder setAppKey(String appKey) { info.appKey = appKey; return this; }

        public Builder setAppVersion(int appVersion) { info.appVersion = appVersion; return this; }

        public Builder setDeviceId(String deviceId) { info.deviceId = deviceId; return this; }

        public Builder setInstallId(String installId) { info.installId = installId; return this; }

        public Builder setWsChannelUrl(List<String> urls) {
            if (urls != null) info.urls = new ArrayList<>(urls);
            return this;
        }

        public Builder setExtra(Map<String, String> extra) {
            if (extra != null) info.extra = new HashMap<>(extra);
            return this;
        }

        public Builder setHeaders(Map<String, String> headers) {
            if (headers != null) info.headers = new HashMap<>(headers);
            return this;
        }

        public ChannelInfo build() {
            return info;
        }
    }
}
