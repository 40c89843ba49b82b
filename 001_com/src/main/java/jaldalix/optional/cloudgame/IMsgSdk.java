/*
 * Contract shared by the HMY and BTD adapters, MsgSdkDelegate and MsgSdkManager: init and destroy,
 * message sends, commands, command listeners, and queries answered through Callback.
 */
package jaldalix.optional.cloudgame;

import android.content.Context;

public interface IMsgSdk {



    void init(Context context, String appId, MsgSdkCallback callBack);


    CloudMessage sendMessage(String msg);

    CloudMessage sendMessageSync(String msg, String timeout);

    CommandInfo sendCommand(String cmd, String msg, Callback<String> callback);

    void addReceiveCmdListener(String cmd, Callback<String> callBack);

    void removeReceiveCmdListener(String cmd);

    boolean isRunningCloud();

    void setDebug(boolean enable);

    void destroy();

    String getPlatform();

    void getConfigInfo(Callback<String> callback);

    void getRoomInfo(Callback<String> callback);

    void setArchiveInfo(String archiveUrl);

    /**
     * Receives an asynchronous value, such as a command reply payload or a config info string.
     */
    interface Callback<T> {

        void receive(T value);
    }
}
