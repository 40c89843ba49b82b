/*
 * Value holder for one custom message. It is built through the constructor and read through
 * getters, because there are no setters.
 */
package com.bytedance.ttgame.tob.optional.cloudgame.api.callback;

/** A custom message: its type and its data text (serialised by Gson as {"type","data"}). */
public class GameCustomMessage {
    private String type;
    private String data;

    public GameCustomMessage(String type, String data) {
        this.type = type;
        this.data = data;
    }

    public String getType() {
        return type;
    }

    public String getData() {
        return data;
    }

    @Override
    public String toString() {
        // Null fields print as the word null inside the quotes.
        return "GameCustomMessage{type='" + type + "', data='" + data + "'}";
    }
}
