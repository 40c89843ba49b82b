/*
 * Represents one message on a proxy websocket channel: routing numbers (channel, service, method),
 * sequence and log ids, headers, a payload with its type and encoding labels, and a component for
 * replies. Builder collects these values, and build() checks the routing fields and the payload
 * before calling the constructor. A message made through Builder therefore has a positive channel
 * id and method, a non-negative service and a non-null payload. The public constructor skips those
 * checks.
 */
package com.bytedance.cloudplay.gamesdk.api.wschannelproxy;

import android.content.ComponentName;

import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.HashMap;
import java.util.Map;

public class WsProxyChannelMsg {
    public int method;
    public int service;
    public long logId;
    public long seqId;
    public Map<String, String> msgHeaders = new HashMap<>();
    public String payloadEncoding;
    public String payloadType;
    public byte[] payload;
    /**
     * Component that replies should be addressed to; it is copied from the constructor's
     * replyComponentName argument and may be null.
     */
    public ComponentName replayToComponentName;
    public int channelId;

    /**
     * Argument order puts seqId before logId and service before method. The header map is stored
     * as returned by the wrapping helper, which may be null.
     */
    public WsProxyChannelMsg(int channelId, long seqId, long logId, int service, int method, Map<String, String> headers, String payloadEncoding, String payloadType, byte[] payload, ComponentName replyComponentName) {
        msgHeaders = (Map<String, String>) ZeusTransformUtils.wrapperContextForParams(headers, Map.class, "jaldalix.plugin.cloudgame");
        this.seqId = seqId;
        this.logId = logId;
        this.service = service;
        this.method = method;
        this.payloadEncoding = payloadEncoding;
        this.payloadType = payloadType;
        this.payload = payload;
        this.replayToComponentName = replyComponentName;
        this.channelId = channelId;
    }

    /**
     * payloadType and payloadEncoding default to an empty string rather than null. msgHeaders
     * stays null unless setMsgHeaders or addMsgHeader is called.
     */
    public final static class Builder {
        private final int mChannelId;
        /**
         * Backing map that addMsgHeader adopts the first time it runs while msgHeaders is still
         * null.
         */
        private Map<String, String> headers = new HashMap<>();
        private long seqId;
        private long logId;
        private int service;
        private int method;
        private Map<String, String> msgHeaders;
        private String payloadType = "";
        private String payloadEncoding = "";
        private byte[] payload;
        private ComponentName replyComponentName;


        public Builder(int channelId) {
            mChannelId = channelId;
        }

        public static Builder create(int channelId) {
            return new Builder(channelId);
        }

        /**
         * If setMsgHeaders already supplied a map, new entries go into that map rather than the
         * internal one. A repeated key overwrites the earlier value.
         */
        public Builder addMsgHeader(String key, String value) {
            if (msgHeaders == null) {
                msgHeaders = headers;
            }
            msgHeaders.put(key, value);
            return this;
        }

        public Builder setLogId(long logId) {
            this.logId = logId;
            return this;
        }

        public Builder setService(int service) {
            this.service = service;
            return this;
        }

        public Builder setSeqId(long seqId) {
            this.seqId = seqId;
            return this;
        }

        public Builder setMethod(int method) {
            this.method = method;
            return this;
        }

        public Builder setPayload(byte[] payload) {
            this.payload = payload;
            return this;
        }

        public Builder setPayloadType(String type) {
            this.payloadType = type;
            return this;
        }

        public Builder setPayloadEncoding(String encoding) {
            this.payloadEncoding = encoding;
            return this;
        }

        public Builder setReplyComponentName(ComponentName replyComponentName) {
            this.replyComponentName = replyComponentName;
            return this;
        }

        /**
         * Replaces any headers added so far, and passing null discards them. A later addMsgHeader
         * then falls back to the internal map, which still holds the entries added before this
         * call.
         */
        public Builder setMsgHeaders(Map<String, String> headers) {
            this.msgHeaders = (Map<String, String>) ZeusTransformUtils.wrapperContextForParams(headers, Map.class, "jaldalix.plugin.cloudgame");
            return this;
        }

        /**
         * Checks run in order and the first failing one throws; for example, channelId 0 fails
         * with illegal channelId before service is checked. Service 0 passes but method 0 fails,
         * and an empty payload array passes. seqId and logId are not checked and default to 0.
         */
        public WsProxyChannelMsg build() {
            if (mChannelId <= 0) {
                throw new IllegalArgumentException("illegal channelId");
            }

            if (service < 0) {
                throw new IllegalArgumentException("illegal service");
            }

            if (method <= 0) {
                throw new IllegalArgumentException("illegal method");
            }

            if (payload == null) {
                throw new IllegalArgumentException("illegal payload");
            }

            return new WsProxyChannelMsg(
                    mChannelId,
                    seqId,
                    logId,
                    service,
                    method,
                    msgHeaders,
                    payloadEncoding,
                    payloadType,
                    payload,
                    replyComponentName
            );
        }
    }
}
