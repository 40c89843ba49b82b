/*
 * Immutable pay outcome: a code and message set once in the constructor, with toString for logs.
 */
package com.bytedance.ttgame.tob.optional.cloudgame.api.bean;

/** Pay outcome in the game SDK's codes: 0 is paid. */
public class CloudGamePayResult {
    private final int sdkCode;
    private final String sdkMessage;

    public CloudGamePayResult(int sdkCode, String sdkMessage) {
        this.sdkCode = sdkCode;
        this.sdkMessage = sdkMessage;
    }

    public int getSdkCode() {
        return sdkCode;
    }

    public String getSdkMessage() {
        return sdkMessage;
    }

    @Override
    public String toString() {
        // Prints both fields; a null message appears as 'null'.
        return "CloudGamePayResult{sdkCode=" + sdkCode + ", sdkMessage='" + sdkMessage + "'}";
    }
}
