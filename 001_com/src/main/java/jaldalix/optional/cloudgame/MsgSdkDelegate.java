/*
 * Picks one working IMsgSdk out of an ordered list and forwards every later call to it. init
 * starts initProxy at index 0, and each proxy that reports onNotCloudRuntime hands over to the
 * next. The first proxy to report onInitSuccess is stored in proxySdk. Until then proxySdk is
 * null, so the forwarding methods log or do nothing and return null or false. The caller receives
 * onInitSuccess from the chosen proxy, or onNotCloudRuntime once every proxy has declined.
 * onFailed is passed through without trying another proxy.
 */
package jaldalix.optional.cloudgame;

import android.content.Context;

import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.ArrayList;
import java.util.List;

public class MsgSdkDelegate implements IMsgSdk {
  /**
   * Candidates in probe order, filled only by the constructor.
   */
  List<IMsgSdk> proxies;

  IMsgSdk proxySdk;

  /**
   * List order is the probe order: HMY at index 0 is tried first, BTD at index 1 second.
   */
  public MsgSdkDelegate() {
    proxies = new ArrayList<>();
    proxies.add(new HmyMsgSdk());
    proxies.add(new BtdMsgSdk());
  }

  @Override
  public void init(Context context, String appId, MsgSdkCallback callBack) {
    initProxy(0, (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.cloudgame"), appId,
            (MsgSdkCallback) ZeusTransformUtils.wrapperContextForParams(callBack, MsgSdkCallback.class, "jaldalix.plugin.cloudgame"));
  }

  @Override
  public CloudMessage sendMessage(String msg) {
    // Before a proxy reports init success, sends log a warning and return null.
    if (proxySdk == null) {
      CloudGameLogger.w("MsgSdkDelegate：mProxySdk is null.");
      return null;
    }
    return proxySdk.sendMessage(msg);
  }

  @Override
  public CloudMessage sendMessageSync(String msg, String timeout) {
    if (proxySdk == null) {
      CloudGameLogger.w("MsgSdkDelegate：mProxySdk is null.");
      return null;
    }
    return proxySdk.sendMessageSync(msg, timeout);
  }

  @Override
  public CommandInfo sendCommand(String cmd, String msg, Callback<String> callback) {
    Callback<String> wrappedCallback = (Callback<String>) ZeusTransformUtils.wrapperContextForParams(callback, Callback.class, "jaldalix.plugin.cloudgame");
    CloudGameLogger.d("sendCommandToSystem: " + cmd);
    if (proxySdk == null) {
      CloudGameLogger.w("MsgSdkDelegate：mProxySdk is null.");
      return null;
    }
    return proxySdk.sendCommand(cmd, msg, wrappedCallback);
  }

  @Override
  public void addReceiveCmdListener(String cmd, Callback<String> callBack) {
    Callback<String> wrappedCallBack = (Callback<String>) ZeusTransformUtils.wrapperContextForParams(callBack, Callback.class, "jaldalix.plugin.cloudgame");
    CloudGameLogger.d("addReceiveCmdListener: " + cmd);
    // Listeners added before a proxy is active are dropped, not queued.
    if (proxySdk != null) {
      proxySdk.addReceiveCmdListener(cmd, wrappedCallBack);
    }
  }

  @Override
  public void removeReceiveCmdListener(String cmd) {
    CloudGameLogger.d("removeReceiveCmdListener: " + cmd);
    if (proxySdk != null) {
      proxySdk.removeReceiveCmdListener(cmd);
    }
  }

  @Override
  public boolean isRunningCloud() {
    if (proxySdk != null) {
      return proxySdk.isRunningCloud();
    }

    return false;
  }

  @Override
  public void setDebug(boolean enable) {
    if (proxySdk != null) {
      proxySdk.setDebug(enable);
    }
  }

  @Override
  public void destroy() {
    if (proxySdk != null) {
      proxySdk.destroy();
    }
  }

  @Override
  public String getPlatform() {
    // Returns null until a proxy has reported init success.
    if (proxySdk != null) {
      return proxySdk.getPlatform();
    }
    return null;
  }

  @Override
  public void getConfigInfo(Callback<String> callBack) {
    Callback<String> wrappedCallBack = (Callback<String>) ZeusTransformUtils.wrapperContextForParams(callBack, Callback.class, "jaldalix.plugin.cloudgame");
    if (proxySdk != null) {
      proxySdk.getConfigInfo(wrappedCallBack);
    }
  }

  @Override
  public void getRoomInfo(Callback<String> callBack) {
    Callback<String> wrappedCallBack = (Callback<String>) ZeusTransformUtils.wrapperContextForParams(callBack, Callback.class, "jaldalix.plugin.cloudgame");
    if (proxySdk != null) {
      proxySdk.getRoomInfo(wrappedCallBack);
    }
  }

  @Override
  public void setArchiveInfo(String info) {
    if (proxySdk != null) {
      proxySdk.setArchiveInfo(info);
    }
  }

  // Tries each proxy in order; the first one that reports a cloud runtime becomes the active proxy.
  final void initProxy(final int index, Context context, final String appId, MsgSdkCallback callBack) {
    final Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.cloudgame");
    final MsgSdkCallback wrappedCallBack = (MsgSdkCallback) ZeusTransformUtils.wrapperContextForParams(callBack, MsgSdkCallback.class, "jaldalix.plugin.cloudgame");
    CloudGameLogger.d("MsgSdkDelegate:start init.");
    // Worked case: HMY reports not cloud, so index 1 tries BTD. If BTD fails with code 4 it also
    // reports not cloud, so index becomes 2. That equals proxies.size(), and the else branch tells
    // the caller.
    if (index < proxies.size()) {
      ((IMsgSdk) ZeusTransformUtils.preCheckCast(proxies.get(index), IMsgSdk.class, "jaldalix.plugin.cloudgame"))
              .init(wrappedContext, appId, new MsgSdkCallback() {
        @Override
        public void onInitSuccess() {
          // proxySdk is set before the caller is notified, so the caller can already send messages
          // from inside its onInitSuccess.
          proxySdk = (IMsgSdk) ZeusTransformUtils
                  .wrapperContextForParams((IMsgSdk) ZeusTransformUtils.preCheckCast(proxies.get(index), IMsgSdk.class, "jaldalix.plugin.cloudgame"),
                          IMsgSdk.class, "jaldalix.plugin.cloudgame");

          if (wrappedCallBack != null) {
            wrappedCallBack.onInitSuccess();
          }
          CloudGameLogger.d("MsgSdkDelegate:onInitSuccess");
        }

        @Override
        public void onNotCloudRuntime() {
          initProxy(index + 1, wrappedContext, appId, wrappedCallBack);
        }

        @Override
        public void onFailed(int code, String msg) {
          // A failure ends probing here: the next proxy is not tried and this path leaves proxySdk
          // unset.
          if (wrappedCallBack != null) {
            wrappedCallBack.onFailed(code, msg);
          }
          CloudGameLogger.d("MsgSdkDelegate:onFailed:code[" + code + "],msg[" + msg + "]");
        }

        @Override
        public void onSendResult(int code, String mid, String msg) {
          if (wrappedCallBack != null) {
            wrappedCallBack.onSendResult(code, mid, msg);
          }
        }

        // Send results and incoming messages from the active proxy reach the caller unchanged.
        @Override
        public void onReceive(String cmd, CloudMessage message) {
          if (wrappedCallBack != null) {
            wrappedCallBack.onReceive(cmd, message);
          }
        }
      });
    } else {
      if (wrappedCallBack != null) {
        wrappedCallBack.onNotCloudRuntime();
      }
      CloudGameLogger.d("MsgSdkDelegate:onNotCloudRuntime");
    }
  }
}
