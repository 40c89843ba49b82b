// Stand-in for the frontier websocket library's channel factory (renamed copy): opens the channel at once.
package jaldalix.optional.cloudgame;

import android.content.Context;

public class WsChannelFactory {
    public static WsChannel createChannel(Context context, ChannelInfo info, WsChannelEventListener listener) {
        WsChannel channel = new WsChannel(info, listener);
        channel.open();
        return channel;
    }
}
