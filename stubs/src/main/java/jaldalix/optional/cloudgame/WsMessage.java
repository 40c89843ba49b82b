// Stand-in for the frontier websocket library's message frame (renamed copy); one frame is its JSON form.
package jaldalix.optional.cloudgame;

import android.content.ComponentName;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

public class WsMessage {
    private static final Gson GSON = new Gson();

    private int channelId;
    private long logId;
    private int service;
    private int method;
    private long seqId;
    private String payload;
    private String payloadType;
    private String payloadEncoding;
    private List<Header> headers = new ArrayList<>();
    private transient ComponentName replyComponentName;

    public static class Header {
        private final String key;
        private final String value;

        Header(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public String getKey() { return key; }

        public String getValue() { return value; }
    }

    public int getChannelId() { return channelId; }

    public long getLogId() { return logId; }

    public int getService() { return service; }

    public int getMethod() { return method; }

    public long getSeqId() { return seqId; }

    public byte[] getPayload() { return payload == null ? null : Base64.getDecoder().decode(payload); }

    public String getPayloadType() { return payloadType; }

    public String getPayloadEncoding() { return payloadEncoding; }

    public ComponentName getReplyComponentName() { return replyComponentName; }

    public List<Header> getMsgHeaders() { return headers; }

    public String toFrame() {
        return GSON.toJson(this);
    }

    public static WsMessage fromFrame(String frame) {
        return GSON.fromJson(frame, WsMessage.class);
    }

    public static class Builder {
        private final WsMessage msg = new WsMessage();

        public static Builder create(int channelId) {
            Builder builder = new Builder();
            builder.msg.channelId = channelId;
            return builder;
        }

        public Builder setLogId(long logId) { msg.logId = logId; return this; }

        public Builder setService(int service) { msg.service = service; return this; }

        public Builder setMethod(int method) { msg.method = method; return this; }

        public Builder setSeqId(long seqId) { msg.seqId = seqId; return this; }

        public Builder setPayload(byte[] payload) {
            msg.payload = payload == null ? null : Base64.getEncoder().encodeToString(payload);
            return this;
        }

        public Builder setPayloadType(String type) { msg.payloadType = type; return this; }

        public Builder setPayloadEncoding(String encoding) { msg.payloadEncoding = encoding; return this; }

        public Builder setReplyComponentName(ComponentName name) { msg.replyComponentName = name; return this; }

        public Builder addMsgHeader(String key, String value) {
            msg.headers.add(new Header(key, value));
            return this;
        }

        public WsMessage build() {
            return msg;
        }
    }
}
