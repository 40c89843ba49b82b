/*
 * Adapts the HMY MessageSDK to IMsgSdk. init fetches the SDK instance and decides at once whether
 * the app runs in a cloud runtime. It reports that result through the callback and then installs a
 * handler that forwards incoming messages. Sends report their outcome through sendCallback, which
 * maps the SDK's boolean result to an int code. getRoomInfo and setArchiveInfo only log a warning.
 */
package jaldalix.optional.cloudgame;

import android.content.Context;

import com.cloudplay.messagesdk.MessageSDK;
import com.cloudplay.messagesdk.entity.MessageInfo;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class HmyMsgSdk implements IMsgSdk {
    private static final String APP_ID = "YOUR_HMY_APP_ID";
    private MessageSDK messageSdk;
    private MsgSdkCallback callback;

    @Override
    public void init(Context context, String appId, MsgSdkCallback callback) {
        final MsgSdkCallback wrappedCallback = (MsgSdkCallback) ZeusTransformUtils.wrapperContextForParams(callback, MsgSdkCallback.class, "jaldalix.plugin.cloudgame");
        // The instance is looked up by the wrapped context's package name and APP_ID; the appId
        // argument is not passed to the SDK.
        messageSdk = MessageSDK.getInstance(((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.cloudgame")).getPackageName(), APP_ID);
        this.callback = wrappedCallback;
        // The cloud check is settled inside init itself. onNotCloudRuntime goes out before
        // destroy, since destroy sets callback to null.
        if (!messageSdk.isRunningCloud()) {
            if (this.callback != null) {
                this.callback.onNotCloudRuntime();
            }
            destroy();
        } else {
            if (this.callback != null) {
                this.callback.onInitSuccess();
            }
        }
        messageSdk.setMessageHandler(new HmyMessageHandler() {
            @Override
            public void onMessage(MessageInfo messageInfo) {
                if (wrappedCallback != null) {
                    // Incoming messages are reported with the init appId as their cmd argument.
                    wrappedCallback.onReceive(appId, new CloudMessage(messageInfo.getMid(), messageInfo.getPayload()));
                }
            }
        });
    }

    @Override
    public CloudMessage sendMessage(String msg) {
        if (messageSdk != null) {
            MessageInfo info = messageSdk.sendMessage(msg, sendCallback);
            CloudMessage message = new CloudMessage();
            message.message = info.getPayload();
            message.mid = String.valueOf(info.getMid());
            return message;
        }
        return null;
    }

    @Override
    public CloudMessage sendMessageSync(String msg, String timeout) {
        // The timeout is ignored; the delivery result still arrives through sendCallback.
        return sendMessage(msg);
    }

    @Override
    public boolean isRunningCloud() {
        if (messageSdk != null) {
            return messageSdk.isRunningCloud();
        }
        return false;
    }

    @Override
    public void getConfigInfo(Callback<String> callback) {
        Callback<String> wrappedCallback = (Callback<String>) ZeusTransformUtils.wrapperContextForParams(callback, Callback.class, "jaldalix.plugin.cloudgame");
        // Config info is read directly from the SDK and handed straight to the callback. Nothing
        // happens without both an SDK instance and a callback.
        if (messageSdk != null && wrappedCallback != null) {
            String extra = messageSdk.getConfigInfo();
            wrappedCallback.receive(extra);
        }
    }

    @Override
    public String getPlatform() {
        return "HMY";
    }

    @Override
    public void getRoomInfo(Callback<String> callBack) {
        Callback<String> wrappedCallback = (Callback<String>) ZeusTransformUtils.wrapperContextForParams(callBack, Callback.class, "jaldalix.plugin.cloudgame");
        // Only logs; the callback is not invoked.
        CloudGameLogger.w("HMY no support to getRoomInfo");

    }

    @Override
    public void setArchiveInfo(String info) {
        CloudGameLogger.w("HMY no support to setArchiveInfo");
    }

    @Override
    public void setDebug(boolean enable) {
        if (messageSdk != null) {
            messageSdk.setDebug(enable);
        }
    }

    @Override
    public void destroy() {
        if (messageSdk != null) {
            messageSdk.disConnect();
        }
        // Clearing callback stops sendCallback and other callback checks from forwarding later
        // events.
        callback = null;
    }

    @Override
    public CommandInfo sendCommand(String cmd, String msg, Callback<String> callback) {
        Callback<String> wrappedCallback = (Callback<String>) ZeusTransformUtils.wrapperContextForParams(callback, Callback.class, "jaldalix.plugin.cloudgame");
        return null;
    }

    @Override
    public void addReceiveCmdListener(String cmd, Callback<String> callback) {
        Callback<String> wrappedCallback = (Callback<String>) ZeusTransformUtils.wrapperContextForParams(callback, Callback.class, "jaldalix.plugin.cloudgame");
    }

    @Override
    public void removeReceiveCmdListener(String cmd) {

    }

    /**
     * Converts the boolean outcome to onSendResult's int code: true gives 0, false gives -1, and
     * msg is always empty.
     */
    private HmySendCallback sendCallback = new HmySendCallback() {
        @Override
        public void onResult(boolean isSuccess, String mid) {
            if (callback != null) {
                callback.onSendResult(isSuccess ? 0 : -1, mid, "");
            }
        }
    };
}
