// Stand-in for the BTD cloud client SDK (renamed copy): a plain client of the stand-in cloud client (standin.CloudClientPeer).
package jaldalix.optional.cloudgame;

import android.content.Context;

import com.google.gson.JsonObject;

import java.util.UUID;

import standin.CloudClientLink;

public class BtdCloudClient {
    /** Reported by init when no cloud client answers: the app does not run in a cloud runtime. */
    public static final int CODE_NOT_CLOUD = 4;
    private static final BtdCloudClient INSTANCE = new BtdCloudClient();

    private volatile CloudClientLink link;
    private volatile BtdMsgListener listener;

    public static BtdCloudClient getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, String packageName, BtdMsgListener msgListener) {
        listener = msgListener;
        link = CloudClientLink.open("BTD", frame -> {
            String type = frame.get("type").getAsString();
            if ("send_result".equals(type)) {
                listener.onSendResult(frame.get("code").getAsInt(), frame.get("mid").getAsString(), "");
            } else if ("message".equals(type)) {
                listener.onReceive("message", new MessageResult(frame.get("mid").getAsString(), frame.get("payload").getAsString()));
            } else {
                listener.onCommand(new CommandInfo(frame.get("cmd").getAsString(), frame.get("payload").getAsString()));
            }
        });
        if (link != null) {
            listener.onInitSuccess();
        } else {
            listener.onFailed(CODE_NOT_CLOUD, "not running in a cloud runtime");
        }
    }

    public boolean isRunningCloud() {
        return link != null;
    }

    public MessageResult sendMessage(String msg, String timeout) {
        MessageResult result = new MessageResult(UUID.randomUUID().toString(), msg);
        if (link != null) {
            JsonObject frame = new JsonObject();
            frame.addProperty("type", "message");
            frame.addProperty("mid", result.mid);
            frame.addProperty("payload", msg);
            link.send(frame);
        }
        return result;
    }

    public CommandInfo sendCommand(String cmd, String payload) {
        if (link != null) {
            link.command(cmd, payload);
        }
        return new CommandInfo(cmd, payload);
    }

    public void setDebug(boolean enable) {
    }

    public void destroy() {
        CloudClientLink old = link;
        link = null;
        if (old != null) {
            old.close();
        }
    }
}
