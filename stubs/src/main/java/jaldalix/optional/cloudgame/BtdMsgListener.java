// Stand-in for the BTD cloud client SDK's listener (renamed copy).
package jaldalix.optional.cloudgame;

public interface BtdMsgListener {
    void onInitSuccess();

    void onNotify(String from);

    void onFailed(int code, String msg);

    void onSendResult(int code, String mid, String msg);

    void onReceive(String cmd, MessageResult msg);

    void onCommand(CommandInfo commandInfo);
}
