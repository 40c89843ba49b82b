/*
 * The reply form of a command message. It carries inst "ack", the event and seq of the command it
 * answers, and an extra map that is created on first write. Typed getters read extra values and
 * fall back to a default when the map, the key or the expected type is missing. resp and req link
 * the acknowledgement to related commands. req is transient, so Gson leaves it out of toJson,
 * while resp is serialized.
 */
package com.bytedance.cloudplay.gamesdk.impl.ws;

import com.bytedance.cloudplay.gamesdk.impl.utils.LogUtils;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.optional.cloudgame.PlainGsonUtil;

import java.util.HashMap;
import java.util.Map;

public class Ack extends BaseCmd {
    private static final String TAG = "Ack";
    protected Map<String, Object> extra;
    public static final String WS_ACK = "ack";
    private WsChannelCmd resp;
    private transient WsChannelCmd req;

    /**
     * Package-private: acknowledgements are built from a command's own seq, as WsChannelCmd.genAck
     * does, so the reply carries the same seq as its request.
     */
    Ack(String event, String seq) {
        this.inst = WS_ACK;
        this.seq = seq;
        this.event = event;
    }

    /**
     * Merges all entries into extra and creates the map on first use. Keys that already exist are
     * overwritten.
     */
    public Ack putExtra(Map<String, ? extends Object> extra) {
        extra = (Map) ZeusTransformUtils.wrapperContextForParams(extra, Map.class, "jaldalix.plugin.cloudgame");
        if (this.extra == null) {
            this.extra = new HashMap();
        }
        this.extra.putAll(extra);
        return this;
    }

    public Ack putExtra(String key, Object value) {
        if (this.extra == null) {
            this.extra = new HashMap();
        }
        this.extra.put(key, value);
        return this;
    }

    /**
     * The cast to T is unchecked, so a wrong type shows up as a ClassCastException where the
     * caller assigns the result, not here.
     */
    public <T> T getExtra(String key) {
        if (extra == null) {
            return null;
        }
        return (T) extra.get(key);
    }

    /**
     * Unlike getExtraMap, this never returns null: it stores a new empty map when none exists.
     */
    public Map<String, Object> getExtraObj() {
        if (extra == null) {
            extra = new HashMap();
        }
        return extra;
    }

    /**
     * Returns a fresh empty map, which is not stored in extra, when the key is absent or its value
     * can't be cast to Map. Writes to that returned map are lost.
     */
    @SuppressWarnings("unchecked")
    public Map<String, Object> getExtraSubObj(String key) {
        Map<String, Object> obj = getExtraObj();
        if (!obj.containsKey(key)) {
            return new HashMap<>();
        }
        try {
            return (Map<String, Object>) ZeusTransformUtils.preCheckCast(obj.get(key), Map.class, "jaldalix.plugin.cloudgame");
        } catch (ClassCastException e) {
            LogUtils.w(TAG, "getExtraSubObj: " + key + ", " + e.getMessage());
            return new HashMap<>();
        }
    }

    public String getExtraString(String key){
        if (extra != null) {
            return (String) ZeusTransformUtils.preCheckCast(extra.get(key), String.class, "jaldalix.plugin.cloudgame");
        }
        return null;
    }

    /**
     * Returns null until something has created extra.
     */
    public Map<String, Object> getExtraMap() {
        return extra;
    }

    /**
     * Returns defaultValue when extra or the value is null. It also returns it when the cast to
     * Integer raises ClassCastException, which is logged as a warning. getExtraLong and
     * getExtraDouble follow the same steps for Long and Double.
     */
    public int getExtraInt(String key,int defaultValue) {
        if (extra == null) {
            return defaultValue;
        }
        Object oVal = extra.get(key);
        if(oVal == null){
            return defaultValue;
        }
        try {
            return (int) ZeusTransformUtils.preCheckCast(oVal, Integer.class, "jaldalix.plugin.cloudgame");
        }catch (ClassCastException e){
            LogUtils.w(TAG, "getExtra: " + key + ", " + e.getMessage());
            return defaultValue;
        }
    }

    public long getExtraLong(String key,long defaultValue){
        if (extra == null) {
            return defaultValue;
        }
        Object oVal = extra.get(key);
        if(oVal == null){
            return defaultValue;
        }
        try {
            return (long) ZeusTransformUtils.preCheckCast(oVal, Long.class, "jaldalix.plugin.cloudgame");
        }catch (ClassCastException e){
            LogUtils.w(TAG, "getExtra: " + key + ", " + e.getMessage());
            return defaultValue;
        }
    }

    public double getExtraDouble(String key,double defaultValue){
        if (extra == null) {
            return defaultValue;
        }
        Object oVal = extra.get(key);
        if(oVal == null){
            return defaultValue;
        }
        try {
            return (double) ZeusTransformUtils.preCheckCast(oVal, Double.class, "jaldalix.plugin.cloudgame");
        }catch (ClassCastException e){
            LogUtils.w(TAG, "getExtra: " + key + ", " + e.getMessage());
            return defaultValue;
        }
    }
    /**
     * Follows the same steps as the numeric getters, with false as the fixed default.
     */
    public boolean getExtraBoolean(String key){
        if (extra == null) {
            return false;
        }
        Object oVal = extra.get(key);

        if(oVal == null){
            return false;
        }
        try {
            return (boolean) ZeusTransformUtils.preCheckCast(oVal, Boolean.class, "jaldalix.plugin.cloudgame");
        }catch (ClassCastException e){
            LogUtils.w(TAG, "getExtra: " + key + ", " + e.getMessage());
            return false;
        }
    }

    public WsChannelCmd getResp() {
        return resp;
    }

    public void setResp(WsChannelCmd resp) {
        this.resp = resp;
    }

    @Override
    public String toJson() {
        // An empty map is set so that Gson, which leaves out null fields by default, writes extra
        // as {} instead of dropping it.
        if (extra == null) {
            extra = new HashMap();
        }
        return PlainGsonUtil.toJson(this);
    }

    public WsChannelCmd getReq() {
        return req;
    }

    public void setReq(WsChannelCmd req) {
        this.req = req;
    }
}
