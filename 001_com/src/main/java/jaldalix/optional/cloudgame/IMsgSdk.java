package jaldalix.optional.cloudgame;

import android.content.Context;

/**
 * Contract shared by the manager, the delegate and each platform backend, so the delegate can swap
 * backends behind one interface.
 */
public interface IMsgSdk {



    void init(Context context, String appId, MsgSdkCallback callBack);


    CloudMessage sendMessage(String msg);

    /**
     * The timeout is a String. The HMY backend ignores it and the BTD backend passes it on.
     */
    CloudMessage sendMessageSync(String msg, String timeout);

    CommandInfo sendCommand(String cmd, String msg, Callback2<String> callback2);

    void addReceiveCmdListener(String cmd, Callback2<String> callBack);

    void removeReceiveCmdListener(String cmd);

    boolean isRunningCloud();

    void setDebug(boolean enable);

    void destroy();

    String getPlatform();

    void getConfigInfo(Callback2<String> callback2);

    void getRoomInfo(Callback2<String> callback2);

    void setArchiveInfo(String archiveUrl);

    interface Callback2<T> {

        void receive(T value);
    }
}
