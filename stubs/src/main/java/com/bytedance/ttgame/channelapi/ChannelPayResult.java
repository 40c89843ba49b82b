// Stand-in for the channel API's pay result.
package com.bytedance.ttgame.channelapi;

public class ChannelPayResult {
    public String orderId;
    public int channelCode;
    public String channelMsg;

    @Override
    public String toString() {
        return "ChannelPayResult{orderId=" + orderId + ", channelCode=" + channelCode + ", channelMsg=" + channelMsg + "}";
    }
}
