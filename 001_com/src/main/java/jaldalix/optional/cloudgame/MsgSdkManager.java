/*
 * Process-wide entry point. getInstance lazily creates a single MsgSdkManager with double-checked
 * locking, and the private constructor creates the one MsgSdkDelegate that every IMsgSdk call is
 * forwarded to. Because there is one delegate, the proxy chosen by init is shared by all users of
 * the singleton. Callbacks are wrapped before being passed on, while plain values go through
 * untouched.
 */
package jaldalix.optional.cloudgame;

import android.content.Context;

import com.volcengine.zeus.transform.ZeusTransformUtils;

public class MsgSdkManager implements IMsgSdk {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile MsgSdkManager sInstance;
    private MsgSdkDelegate mDelegate;
    
    public static MsgSdkManager getInstance() {
        // The unlocked check skips synchronization once the instance exists. The second check
        // inside the lock stops two racing threads from each creating one.
        if (sInstance == null) {
            synchronized (MsgSdkManager.class) {
                if (sInstance == null) {
                    sInstance = new MsgSdkManager();
                }
            }
        }
        return sInstance;
    }
    
    private MsgSdkManager() {
        mDelegate = new MsgSdkDelegate();
    }
    
    @Override
    public void init(Context context, String appId, MsgSdkCallback callback) {
        // The context and callback are wrapped under the "jaldalix.plugin.cloudgame" key before they
        // reach the delegate. The delegate applies the same wrapping again.
        mDelegate.init((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.cloudgame"), appId, (MsgSdkCallback) ZeusTransformUtils.wrapperContextForParams(callback, MsgSdkCallback.class, "jaldalix.plugin.cloudgame"));
    }

    @Override
    public CloudMessage sendMessage(String msg) {
        return mDelegate.sendMessage(msg);
    }

    @Override
    public CloudMessage sendMessageSync(String msg, String timeout) {
        return mDelegate.sendMessageSync(msg, timeout);
    }

    @Override
    public CommandInfo sendCommand(String cmd, String msg, Callback<String> callBack) {
        return mDelegate.sendCommand(cmd, msg, (Callback) ZeusTransformUtils.wrapperContextForParams(callBack, Callback.class, "jaldalix.plugin.cloudgame"));
    }

    @Override
    public void addReceiveCmdListener(String cmd, Callback<String> callBack) {
        mDelegate.addReceiveCmdListener(cmd, (Callback) ZeusTransformUtils.wrapperContextForParams(callBack, Callback.class, "jaldalix.plugin.cloudgame"));
    }

    @Override
    public void removeReceiveCmdListener(String cmd) {
        mDelegate.removeReceiveCmdListener(cmd);
    }

    @Override
    public boolean isRunningCloud() {
        return mDelegate.isRunningCloud();
    }

    @Override
    public void setDebug(boolean enable) {
        mDelegate.setDebug(enable);
    }

    @Override
    public void destroy() {
        // sInstance is not reset, so getInstance keeps returning this object and its delegate
        // afterwards.
        mDelegate.destroy();
    }

    @Override
    public void getConfigInfo(Callback<String> callBack) {
        mDelegate.getConfigInfo((Callback) ZeusTransformUtils.wrapperContextForParams(callBack, Callback.class, "jaldalix.plugin.cloudgame"));
    }

    @Override
    public String getPlatform() {
        return mDelegate.getPlatform();
    }

    @Override
    public void getRoomInfo(Callback<String> callBack) {
        mDelegate.getRoomInfo((Callback<String>) ZeusTransformUtils.wrapperContextForParams(callBack, Callback.class, "jaldalix.plugin.cloudgame"));
    }

    @Override
    public void setArchiveInfo(String info) {
        mDelegate.setArchiveInfo(info);
    }
}
