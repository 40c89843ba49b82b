/*
 * Base message holding the instruction name, seq string and event shared by commands and
 * acknowledgements. Its own JSON form has inst and seq only; Ack and WsChannelCmd replace it with
 * full Gson output.
 */
package com.bytedance.cloudplay.gamesdk.impl.ws;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseCmd {

    private static final String SEQ_PREFIX = "4_";
    protected String inst;
    protected String seq;

    protected String event;

    /**
     * Seq strings are "4_" followed by a random UUID.
     */
    public static String cmdSeqGen() {
        return SEQ_PREFIX + UUID.randomUUID().toString();
    }

    public String getSeq() {
        return seq;
    }

    public String getEvent() {
        return event;
    }

    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("inst", inst);
            jsonObject.put("seq", seq);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }
}
