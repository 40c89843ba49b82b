/*
 * Owner-side events of an IMsgSdk: init success, non-cloud runtime, failure, send result and
 * received message.
 */
package jaldalix.optional.cloudgame;

public interface MsgSdkCallback {

    void onInitSuccess();

    void onNotCloudRuntime();

    void onFailed(int code, String msg);

    void onSendResult(int code, String mid, String msg);

    void onReceive(String cmd, CloudMessage message);
}
