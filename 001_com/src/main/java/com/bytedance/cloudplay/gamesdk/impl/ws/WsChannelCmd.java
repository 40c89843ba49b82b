/*
 * A command message that extends Ack with a second map, comm_param, alongside extra. It gets a
 * fresh "4_"-prefixed UUID seq each time it is constructed. genAck produces the matching
 * acknowledgement, and toJson serializes the whole object, both maps included, with Gson.
 */
package com.bytedance.cloudplay.gamesdk.impl.ws;

import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.optional.cloudgame.PlainGsonUtil;

import java.util.HashMap;
import java.util.Map;

public class WsChannelCmd extends Ack {

    private Map<String, Object> comm_param;

    /**
     * The Ack constructor sets inst to "ack"; here it is overwritten with the caller's inst.
     */
    WsChannelCmd(String event, String inst) {
        super(event, cmdSeqGen());
        this.inst = inst;
    }

    public static WsChannelCmd create(String event, String inst) {
        return new WsChannelCmd(event, inst);
    }

    public WsChannelCmd setEvent(String event) {
        this.event = event;
        return this;
    }

    public String getInst() {
        return inst;
    }

    public WsChannelCmd setInst(String inst) {
        this.inst = inst;
        return this;
    }

    public WsChannelCmd putComm(String key, Object value) {
        if (this.comm_param == null) {
            this.comm_param = new HashMap();
        }
        this.comm_param.put(key, value);
        return this;
    }

    /**
     * A null map adds nothing, but comm_param is still created.
     */
    public WsChannelCmd putComm(Map<String, ? extends Object> param) {
        param = (Map) ZeusTransformUtils.wrapperContextForParams(param, Map.class, "jaldalix.plugin.cloudgame");
        if (comm_param == null) {
            comm_param = new HashMap();
        }
        if (param != null) {
            comm_param.putAll(param);
        }
        return this;
    }

    public Object getComm(String key) {
        return comm_param != null ? comm_param.get(key) : null;
    }

    public Map<String, Object> getCommMap() {
        return comm_param;
    }

    public String getCommString(String key) {
        return comm_param != null ? (String) ZeusTransformUtils.preCheckCast(comm_param.get(key), String.class, "jaldalix.plugin.cloudgame") : null;
    }

    /**
     * Parses the value's toString(), so 42 and "42" both give 42, while "42.0" or "abc" throws
     * NumberFormatException, which is not caught here. getCommLong and getCommDouble behave the
     * same with their own parse methods.
     */
    public int getCommInt(String key, int defaultValue) {
        return comm_param != null && comm_param.get(key) != null ? Integer.parseInt(comm_param.get(key).toString()) : defaultValue;
    }

    public long getCommLong(String key, long defaultValue) {
        return comm_param != null && comm_param.get(key) != null ? Long.parseLong(comm_param.get(key).toString()) : defaultValue;

    }

    public double getCommDouble(String key, double defaultValue) {
        return comm_param != null && comm_param.get(key) != null ? Double.parseDouble(comm_param.get(key).toString()) : defaultValue;
    }

    /**
     * Copies only event and seq. extra, comm_param, req and resp are not carried over.
     */
    public Ack genAck() {
        return new Ack(getEvent(), this.seq);
    }

    @Override
    public String toJson() {
        // Both maps are set to empty maps, so putComm and putExtra still work afterwards.
        if (comm_param == null) {
            comm_param = new HashMap();
        }
        if (extra == null) {
            extra = new HashMap();
        }

        return PlainGsonUtil.toJson(this);
    }
}
