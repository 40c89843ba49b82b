/*
 * Adapts the BtdCloudClient singleton to IMsgSdk. init hands the client the listener field, and
 * listener turns client events into MsgSdkCallback calls. Every other method forwards to the
 * client once init has set btdSdk, and returns null or false before that. Command replies arrive
 * in listener.onCommand, which looks up the reply's cmd in two maps: callBackMap holds one pending
 * callback per cmd and drops it on delivery, while receiveCmdMap keeps listeners until they are
 * removed. destroy shuts the client down and clears callback, which silences every listener method
 * that checks it.
 */
package jaldalix.optional.cloudgame;

import android.content.Context;

import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BtdMsgSdk implements IMsgSdk {

    private BtdCloudClient btdSdk;
    private MsgSdkCallback callback;


    static final String GET_EXTRA_CMD = "get_extra";
    static final String GET_ROOM_INFO_CMD = "get_room_info";
    static final String SET_ARCHIVE_INFO_CMD = "set_archive_info";
    /**
     * One-shot reply callbacks keyed by cmd. A later request for the same cmd replaces the earlier
     * entry, and onCommand removes the entry when the reply arrives.
     */
    private Map<String, Callback<String>> callBackMap = new HashMap<>();
    /**
     * Long-lived listeners keyed by cmd. onCommand only reads them; removeReceiveCmdListener is
     * the only way an entry leaves.
     */
    private ConcurrentHashMap<String, Callback<String>> receiveCmdMap = new ConcurrentHashMap<>();

    @Override
    public void init(Context context, String appId, MsgSdkCallback callback) {
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.cloudgame");
        MsgSdkCallback wrappedCallback = (MsgSdkCallback) ZeusTransformUtils.wrapperContextForParams(callback, MsgSdkCallback.class, "jaldalix.plugin.cloudgame");
        btdSdk = BtdCloudClient.getInstance();
        // callback is stored before btdSdk.init, so listener events raised during init already
        // find it.
        this.callback = wrappedCallback;
        this.btdSdk.init(wrappedContext, appId, PackageUtils.fromPackageName(wrappedContext.getPackageName()), listener);
    }

    @Override
    public CloudMessage sendMessage(String msg) {
        return sendMessageSync(msg, null);
    }

    @Override
    public CloudMessage sendMessageSync(String msg, String timeout) {
        if (btdSdk != null) {
            // The client's MessageResult is copied into a new CloudMessage, with its mid and
            // payload becoming mid and message.
            MessageResult result = btdSdk.sendMessage(msg, timeout);
            CloudMessage message = new CloudMessage();
            message.mid = result.mid;
            message.message = result.payload;
            return message;
        }
        return null;
    }

    @Override
    public CommandInfo sendCommand(String cmd, String msg, Callback<String> callback) {
        Callback<String> wrappedCallback = (Callback<String>) ZeusTransformUtils.wrapperContextForParams(callback, Callback.class, "jaldalix.plugin.cloudgame");
        // A null callback keeps any earlier entry for cmd, and that entry then receives this
        // command's reply.
        if (wrappedCallback != null) {
            callBackMap.put(cmd, wrappedCallback);
        }
        if (btdSdk != null) {
            return btdSdk.sendCommand(cmd, msg);
        }
        return null;
    }

    @Override
    public void addReceiveCmdListener(String cmd, Callback<String> callback) {
        Callback<String> wrappedCallback = (Callback<String>) ZeusTransformUtils.wrapperContextForParams(callback, Callback.class, "jaldalix.plugin.cloudgame");
        // Only the first listener per cmd is kept. Later ones are ignored until
        // removeReceiveCmdListener frees the slot.
        if (receiveCmdMap.containsKey(cmd)) {
            return;
        }
        receiveCmdMap.put(cmd, wrappedCallback);
    }

    @Override
    public void removeReceiveCmdListener(String cmd) {
        if (!receiveCmdMap.containsKey(cmd)) {
            return;
        }
        receiveCmdMap.remove(cmd);
    }

    @Override
    public boolean isRunningCloud() {
        if (btdSdk != null) {
            return btdSdk.isRunningCloud();
        }
        return false;
    }

    @Override
    public void setDebug(boolean enable) {
        if (btdSdk != null) {
            btdSdk.setDebug(enable);
        }
    }

    @Override
    public void destroy() {
        if (btdSdk != null) {
            btdSdk.destroy();
        }
        callback = null;
    }

    @Override
    public void getConfigInfo(Callback<String> callback) {
        Callback<String> wrappedCallback = (Callback<String>) ZeusTransformUtils.wrapperContextForParams(callback, Callback.class, "jaldalix.plugin.cloudgame");
        // Stored under get_extra, so onCommand delivers the reply to this command to this
        // callback.
        callBackMap.put(GET_EXTRA_CMD, wrappedCallback);
        if (btdSdk != null) {
            btdSdk.sendCommand(GET_EXTRA_CMD, "");
        }
    }

    @Override
    public void getRoomInfo(Callback<String> callback) {
        Callback<String> wrappedCallback = (Callback<String>) ZeusTransformUtils.wrapperContextForParams(callback, Callback.class, "jaldalix.plugin.cloudgame");
        callBackMap.put(GET_ROOM_INFO_CMD, wrappedCallback);

        if (btdSdk != null) {
            btdSdk.sendCommand(GET_ROOM_INFO_CMD, "");
        }
    }

    @Override
    public void setArchiveInfo(String info) {
        if (btdSdk != null) {
            // The info string is wrapped as {"archive_url": info}; for example "save1" is sent as
            // {"archive_url":"save1"}.
            JSONObject json = new JSONObject();
            try {
                json.put("archive_url", info);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            btdSdk.sendCommand(SET_ARCHIVE_INFO_CMD, json.toString());
        }
    }

    @Override
    public String getPlatform() {
        return "BTD";
    }


    private BtdMsgListener listener = new BtdMsgListener() {
        @Override
        public void onInitSuccess() {
            if (callback != null) {
                callback.onInitSuccess();
            }
        }

        @Override
        public void onNotify(String from) {
        }

        @Override
        public void onFailed(int code, String msg) {
            if (callback != null) {
                // Code 4 is reported when the app is not running in a cloud runtime.
                if (code == 4) {
                    callback.onNotCloudRuntime();
                    // destroy runs after onNotCloudRuntime because destroy sets callback to null.
                    destroy();
                } else {
                    callback.onFailed(code, msg);
                }
            }
        }

        @Override
        public void onSendResult(int code, String mid, String msg) {
            if (callback != null) {
                callback.onSendResult(code, mid, msg);
            }
        }

        @Override
        public void onReceive(String cmd, MessageResult msg) {
            if (callback != null) {
                CloudMessage message = new CloudMessage(msg.mid, msg.payload);
                callback.onReceive(cmd, message);
            }
        }

        @Override
        public void onCommand(CommandInfo commandInfo) {
            CloudGameLogger.d("receiveCmdMap count: " + receiveCmdMap.size() + ",onCommand: " + commandInfo.toString());
            // remove makes this callback one-shot, so a second reply with the same cmd finds no
            // entry.
            Callback commandCallback = (Callback) ZeusTransformUtils.preCheckCast(callBackMap.remove(commandInfo.cmd), Callback.class, "jaldalix.plugin.cloudgame");
            if (commandCallback != null) {
                commandCallback.receive(commandInfo.payload);
            }
            // get, not remove, keeps this listener firing for every later command with this cmd.
            // It runs after any one-shot callback.
            Callback receiveCallback = (Callback) ZeusTransformUtils.preCheckCast(receiveCmdMap.get(commandInfo.cmd), Callback.class, "jaldalix.plugin.cloudgame");
            if (receiveCallback != null) {
                receiveCallback.receive(commandInfo.payload);
            }

        }
    };
}
