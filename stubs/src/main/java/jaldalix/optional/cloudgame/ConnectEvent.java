// Stand-in for the frontier websocket library's connection event (renamed copy).
package jaldalix.optional.cloudgame;

import com.bytedance.common.wschannel.event.ConnectionState;

public class ConnectEvent {
    public final ConnectionState state;

    public ConnectEvent(ConnectionState state) {
        this.state = state;
    }
}
