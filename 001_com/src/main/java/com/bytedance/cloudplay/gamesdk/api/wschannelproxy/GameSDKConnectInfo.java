/*
 * Carries the parameters for opening a websocket channel: channel id, candidate URLs, device and
 * install ids, app key, numeric ids and version, plus free-form extra fields and headers. Callers
 * fill a Builder with chained setters and merging methods, then builder() passes every value to
 * the constructor in one call. No validation is done, so ints left unset are 0 and strings are
 * null.
 */
package com.bytedance.cloudplay.gamesdk.api.wschannelproxy;

import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameSDKConnectInfo {
    public int wsChannelId;
    public List<String> wsChannelUrl;
    public String deviceId;
    public String installId;
    /**
     * This initializer and the one on headers are overwritten in the constructor by whatever the
     * wrapping helper returns for the passed maps.
     */
    public Map<String, String> extra = new HashMap<>();
    public String appKey;
    public int fpid;
    public int aid;
    public int appVersion;
    public Map<String, String> headers = new HashMap<>();


    /**
     * Parameter order differs from field order, with fpid, aId, appVersion and appKey first, so
     * positional calls must follow this signature. The collections pass through the wrapping
     * helper before they are stored.
     */
    public GameSDKConnectInfo(int fpid, int aId, int appVersion, String appKey, int wsChannelId,
                              String deviceId, String installId, List<String> wsChannelUrl, Map<String, String> extra, Map<String, String> headers) {
        this.headers = (Map<String, String>) ZeusTransformUtils.wrapperContextForParams(headers, Map.class, "jaldalix.plugin.cloudgame");
        this.wsChannelId = wsChannelId;
        this.deviceId = deviceId;
        this.installId = installId;
        this.extra = (Map<String, String>) ZeusTransformUtils.wrapperContextForParams(extra, Map.class, "jaldalix.plugin.cloudgame");
        this.fpid = fpid;
        this.aid = aId;
        this.appKey = appKey;
        this.appVersion = appVersion;
        this.wsChannelUrl = (List<String>) ZeusTransformUtils.wrapperContextForParams(wsChannelUrl, List.class, "jaldalix.plugin.cloudgame");
    }



    public static class Builder {
        /**
         * Filled by extra, extras, urls and headers; each call adds to what is already there.
         */
        Map<String, String> extra = new HashMap<>();
        List<String> urls = new ArrayList<>();
        private final int channelId;
        private Map<String, String> headers = new HashMap<>();
        private int fpid;
        private int aid;
        private String appkey;
        private int appVersion;
        private String deviceId;
        private String installId;

        /**
         * Package-private, so code outside this package gets a Builder through create.
         */
        Builder(int channelId) {
            this.channelId = channelId;
        }

        public static Builder create(int channelId) {
            return new Builder(channelId);
        }

        public Builder setFPID(int fpid) {
            this.fpid = fpid;
            return this;
        }

        public Builder setAid(int aid) {
            this.aid = aid;
            return this;
        }

        public Builder setAppVersion(int appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public Builder setAppKey(String appKey) {
            this.appkey = appKey;
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder setInstallId(String installId) {
            this.installId = installId;
            return this;
        }

        /**
         * Null or empty keys are dropped without error. A null value is stored, and a repeated key
         * keeps the last value.
         */
        public Builder extra(String key, String value) {
            if (key == null || key.isEmpty()) {
                return this;
            }
            this.extra.put(key, value);
            return this;
        }

        /**
         * Merges the wrapped map, and on a key clash the incoming value wins; a null map is a
         * no-op.
         */
        public Builder extras(Map<String, String> extraMap) {
            Map<String, String> map = (Map<String, String>) ZeusTransformUtils.wrapperContextForParams(extraMap, Map.class, "jaldalix.plugin.cloudgame");
            if (map != null) {
                this.extra.putAll(map);
            }
            return this;
        }

        /**
         * Appends in the given order, keeping earlier URLs and any duplicates.
         */
        public Builder urls(List<String> urlList) {
            List<String> list = (List<String>) ZeusTransformUtils.wrapperContextForParams(urlList, List.class, "jaldalix.plugin.cloudgame");
            if (list != null) {
                this.urls.addAll(list);
            }
            return this;
        }

        /**
         * Null or empty maps are ignored; otherwise entries are merged, with incoming values
         * overriding existing ones.
         */
        public Builder headers(Map<String, String> headerList) {
            headerList = (Map<String, String>) ZeusTransformUtils.wrapperContextForParams(headerList, Map.class, "jaldalix.plugin.cloudgame");
            if (headerList != null && !headerList.isEmpty()) {
                this.headers.putAll(headerList);
            }
            return this;
        }

        /**
         * Despite its name, this is the build step. It hands the builder's own collection
         * instances to the constructor, which stores what the wrapping helper returns.
         */
        public GameSDKConnectInfo builder() {
            return new GameSDKConnectInfo(this.fpid, this.aid, this.appVersion, this.appkey, this.channelId, this.deviceId, this.installId, this.urls, this.extra, this.headers);
        }
    }
}
