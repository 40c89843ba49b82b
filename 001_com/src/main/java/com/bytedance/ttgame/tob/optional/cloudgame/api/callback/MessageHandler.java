/*
 * Single-method listener that is given each incoming custom message.
 */
package com.bytedance.ttgame.tob.optional.cloudgame.api.callback;

/** Receives the custom messages of the cloud client. */
public interface MessageHandler {
    void handleMessage(GameCustomMessage message);
}
