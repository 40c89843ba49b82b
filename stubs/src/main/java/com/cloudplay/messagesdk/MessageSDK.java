// Stand-in for the HMY message SDK: a plain client of the stand-in cloud client (standin.CloudClientPeer).
package com.cloudplay.messagesdk;

import com.cloudplay.messagesdk.entity.MessageInfo;
import com.google.gson.JsonObject;

import jaldalix.optional.cloudgame.HmyMessageHandler;
import jaldalix.optional.cloudgame.HmySendCallback;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import standin.CloudClientLink;

public class MessageSDK {
    private final CloudClientLink link;
    private final Map<String, HmySendCallback> sending = new ConcurrentHashMap<>();
    private volatile HmyMessageHandler handler;

    private MessageSDK() {
        link = CloudClientLink.open("HMY", frame -> {
            String type = frame.get("type").getAsString();
            String mid = frame.has("mid") ? frame.get("mid").getAsString() : null;
            if ("send_result".equals(type)) {
                HmySendCallback callback = sending.remove(mid);
                if (callback != null) {
                    callback.onResult(frame.get("code").getAsInt() == 0, mid);
                }
            } else if ("message".equals(type) && handler != null) {
                handler.onMessage(new MessageInfo(mid, frame.get("payload").getAsString()));
            }
        });
    }

    /** A new client per call: it connects to the cloud client if one runs. */
    public static MessageSDK getInstance(String packageName, String appId) {
        return new MessageSDK();
    }

    public boolean isRunningCloud() {
        return link != null;
    }

    public void setMessageHandler(HmyMessageHandler handler) {
        this.handler = handler;
    }

    public MessageInfo sendMessage(String msg, HmySendCallback callback) {
        MessageInfo info = new MessageInfo(UUID.randomUUID().toString(), msg);
        if (link == null) {
            if (callback != null) callback.onResult(false, info.getMid());
            return info;
        }
        if (callback != null) {
            sending.put(info.getMid(), callback);
        }
        JsonObject frame = new JsonObject();
        frame.addProperty("type", "message");
        frame.addProperty("mid", info.getMid());
        frame.addProperty("payload", msg);
        link.send(frame);
        return info;
    }

    public String getConfigInfo() {
        return link == null ? null : link.request("get_extra", "");
    }

    public void setDebug(boolean enable) {
    }

    public void disConnect() {
        if (link != null) {
            link.close();
        }
    }
}
