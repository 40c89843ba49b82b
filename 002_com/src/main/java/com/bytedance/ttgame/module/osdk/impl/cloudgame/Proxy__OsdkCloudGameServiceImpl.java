/*
 * Wraps one OsdkCloudGameServiceImpl and exposes the same IOSDKCloudGameService methods. Each call
 * is first offered to PatchProxy.proxy together with the static changeQuickRedirect hook. A
 * non-null result from that check ends the call there. Otherwise the wrapper records entry on the
 * wrapped instance's moduleApiMonitor, forwards the arguments unchanged, and records exit with the
 * same identifying strings. The wrapped instance is created once in the constructor, and every
 * method shares it, so all state lives in that one object.
 */
package com.bytedance.ttgame.module.osdk.impl.cloudgame;

import android.app.Activity;
import android.content.Context;

import com.bytedance.ttgame.channelapi.IChannelCallback;
import com.bytedance.ttgame.module.osdk.api.IOSDKCloudGameService;
import com.bytedance.ttgame.rocketapi.account.IAccountCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * Every public method follows the same three steps: a patch check, then a monitored forward, then
 * a return. Only getExtraParams and getRiskControlInfo return a value.
 */
public class Proxy__OsdkCloudGameServiceImpl implements com.bytedance.ttgame.module.osdk.api.IOSDKCloudGameService {
    /**
     * Shared by all instances and passed to every PatchProxy.proxy call as the redirect hook. The
     * shown code never assigns it, so whatever PatchProxy does with it depends on what other code
     * stores here.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created in the constructor and never reassigned. Each forwarded call and each monitor call
     * reads it, so it is never null after construction.
     */
    private OsdkCloudGameServiceImpl proxy;

    /**
     * Building the wrapper always builds a fresh implementation. Two wrappers therefore never
     * share implementation state.
     */
    public Proxy__OsdkCloudGameServiceImpl() {
        proxy = new OsdkCloudGameServiceImpl();
    }

    /**
     * Returns the wrapped object itself, not this wrapper. Calls made through the returned
     * reference skip both the PatchProxy check and the monitor enter and exit records.
     */
    public IOSDKCloudGameService getProxy() {
        return proxy;
    }

    @Override
    public void cloudAuthorize(Activity activity, String s, IAccountCallback iAccountCallback) {
        // The arguments are packed into an Object array in declaration order. The trailing string
        // is this method's own key, and each method passes a different one. For a void method any
        // non-null result simply ends the call, and the result's content is ignored.
        if (PatchProxy.proxy(new Object[]{activity, s, iAccountCallback}, this, changeQuickRedirect, false, "8f20a91cb368acd2e8f5f938c2d16a11") != null) {
            return;
        }
        // The module id, interface name, implementation name, method name, parameter type names
        // and return type name together identify this call to the monitor. The exit call below
        // repeats the same values so the two records pair up.
        proxy.moduleApiMonitor.onProxyApiEnter("osdk:impl:douyin_cloudgame", "com.bytedance.ttgame.module.osdk.api.IOSDKCloudGameService", "com.bytedance.ttgame.module.osdk.impl.cloudgame.OsdkCloudGameServiceImpl", "cloudAuthorize", new String[]{"android.app.Activity", "java.lang.String", "com.bytedance.ttgame.rocketapi.account.IAccountCallback"}, "void");
        proxy.cloudAuthorize(activity, s, iAccountCallback);
        // Runs only when the forwarded call returns normally. If cloudAuthorize throws, no exit is
        // recorded, because there is no try or finally around the forward.
        proxy.moduleApiMonitor.onProxyApiExit("osdk:impl:douyin_cloudgame", "com.bytedance.ttgame.module.osdk.api.IOSDKCloudGameService", "com.bytedance.ttgame.module.osdk.impl.cloudgame.OsdkCloudGameServiceImpl", "cloudAuthorize", new String[]{"android.app.Activity", "java.lang.String", "com.bytedance.ttgame.rocketapi.account.IAccountCallback"}, "void");
    }

    @Override
    public String getExtraParams() {
        // A method with no parameters passes an empty Object array rather than null.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "d450bed47f6eb913875568e7755eab3b");
        if (proxyResult != null) {
            // When the patch check answers, its result is cast straight to String. A null result
            // yields null, and a non-String result would throw ClassCastException here. The
            // monitor and the implementation are both skipped on this path.
            return (String) proxyResult.result;
        }
        proxy.moduleApiMonitor.onProxyApiEnter("osdk:impl:douyin_cloudgame", "com.bytedance.ttgame.module.osdk.api.IOSDKCloudGameService", "com.bytedance.ttgame.module.osdk.impl.cloudgame.OsdkCloudGameServiceImpl", "getExtraParams", new String[]{}, "java.lang.String");
        // The value is held in a local so that the exit record can be written before returning.
        // Whatever the implementation returns, null included, is passed back unchanged.
        String result = proxy.getExtraParams();
        proxy.moduleApiMonitor.onProxyApiExit("osdk:impl:douyin_cloudgame", "com.bytedance.ttgame.module.osdk.api.IOSDKCloudGameService", "com.bytedance.ttgame.module.osdk.impl.cloudgame.OsdkCloudGameServiceImpl", "getExtraParams", new String[]{}, "java.lang.String");
        return result;
    }

    @Override
    public String getRiskControlInfo() {
        // Same pattern as getExtraParams, with its own key. A non-null patch result replaces the
        // implementation's answer entirely.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "b29feb09c5e9828e25fe9d1f967223b0");
        if (proxyResult != null) {
            return (String) proxyResult.result;
        }
        proxy.moduleApiMonitor.onProxyApiEnter("osdk:impl:douyin_cloudgame", "com.bytedance.ttgame.module.osdk.api.IOSDKCloudGameService", "com.bytedance.ttgame.module.osdk.impl.cloudgame.OsdkCloudGameServiceImpl", "getRiskControlInfo", new String[]{}, "java.lang.String");
        String result = proxy.getRiskControlInfo();
        proxy.moduleApiMonitor.onProxyApiExit("osdk:impl:douyin_cloudgame", "com.bytedance.ttgame.module.osdk.api.IOSDKCloudGameService", "com.bytedance.ttgame.module.osdk.impl.cloudgame.OsdkCloudGameServiceImpl", "getRiskControlInfo", new String[]{}, "java.lang.String");
        return result;
    }

    @Override
    public void init(Context context, boolean b, String s, IChannelCallback iChannelCallback) {
        // The boolean is boxed as a Byte for the argument array, so true becomes 1 and false
        // becomes 0. The forwarded call below still receives the original boolean b.
        if (PatchProxy.proxy(new Object[]{context, new Byte(b ? (byte) 1 : (byte) 0), s, iChannelCallback}, this, changeQuickRedirect, false, "134b37de5e6ba48bb40ceed88121828a") != null) {
            return;
        }
        // The monitor is given "boolean" as the primitive type name, even though the patch check
        // above saw a Byte.
        proxy.moduleApiMonitor.onProxyApiEnter("osdk:impl:douyin_cloudgame", "com.bytedance.ttgame.module.osdk.api.IOSDKCloudGameService", "com.bytedance.ttgame.module.osdk.impl.cloudgame.OsdkCloudGameServiceImpl", "init", new String[]{"android.content.Context", "boolean", "java.lang.String", "com.bytedance.ttgame.channelapi.IChannelCallback"}, "void");
        proxy.init(context, b, s, iChannelCallback);
        proxy.moduleApiMonitor.onProxyApiExit("osdk:impl:douyin_cloudgame", "com.bytedance.ttgame.module.osdk.api.IOSDKCloudGameService", "com.bytedance.ttgame.module.osdk.impl.cloudgame.OsdkCloudGameServiceImpl", "init", new String[]{"android.content.Context", "boolean", "java.lang.String", "com.bytedance.ttgame.channelapi.IChannelCallback"}, "void");
    }

    @Override
    public void loginByGameAccount(Activity activity, String s, IOSDKCloudGameService.IOSDKGameLoginCodeGenDelegate iOSDKGameLoginCodeGenDelegate, IOSDKCloudGameService.IOSDKLoginCallBack iOSDKLoginCallBack) {
        // The two nested interface arguments are passed through as they are. In the monitor
        // strings they appear under their binary names, written with '$', for example
        // IOSDKCloudGameService$IOSDKLoginCallBack.
        if (PatchProxy.proxy(new Object[]{activity, s, iOSDKGameLoginCodeGenDelegate, iOSDKLoginCallBack}, this, changeQuickRedirect, false, "e5cf81d8407098b22b78cdbbf1adb135") != null) {
            return;
        }
        proxy.moduleApiMonitor.onProxyApiEnter("osdk:impl:douyin_cloudgame", "com.bytedance.ttgame.module.osdk.api.IOSDKCloudGameService", "com.bytedance.ttgame.module.osdk.impl.cloudgame.OsdkCloudGameServiceImpl", "loginByGameAccount", new String[]{"android.app.Activity", "java.lang.String", "com.bytedance.ttgame.module.osdk.api.IOSDKCloudGameService$IOSDKGameLoginCodeGenDelegate", "com.bytedance.ttgame.module.osdk.api.IOSDKCloudGameService$IOSDKLoginCallBack"}, "void");
        proxy.loginByGameAccount(activity, s, iOSDKGameLoginCodeGenDelegate, iOSDKLoginCallBack);
        proxy.moduleApiMonitor.onProxyApiExit("osdk:impl:douyin_cloudgame", "com.bytedance.ttgame.module.osdk.api.IOSDKCloudGameService", "com.bytedance.ttgame.module.osdk.impl.cloudgame.OsdkCloudGameServiceImpl", "loginByGameAccount", new String[]{"android.app.Activity", "java.lang.String", "com.bytedance.ttgame.module.osdk.api.IOSDKCloudGameService$IOSDKGameLoginCodeGenDelegate", "com.bytedance.ttgame.module.osdk.api.IOSDKCloudGameService$IOSDKLoginCallBack"}, "void");
    }

    @Override
    public void logoutByGameAccount(Activity activity, IOSDKCloudGameService.IOSDKLogoutCallBack iOSDKLogoutCallBack) {
        // A non-null patch result returns before the implementation runs. The logout callback is
        // then neither handed to the implementation nor invoked here.
        if (PatchProxy.proxy(new Object[]{activity, iOSDKLogoutCallBack}, this, changeQuickRedirect, false, "d2091b688e2a35c3f5c3a8ac76683eb0") != null) {
            return;
        }
        proxy.moduleApiMonitor.onProxyApiEnter("osdk:impl:douyin_cloudgame", "com.bytedance.ttgame.module.osdk.api.IOSDKCloudGameService", "com.bytedance.ttgame.module.osdk.impl.cloudgame.OsdkCloudGameServiceImpl", "logoutByGameAccount", new String[]{"android.app.Activity", "com.bytedance.ttgame.module.osdk.api.IOSDKCloudGameService$IOSDKLogoutCallBack"}, "void");
        proxy.logoutByGameAccount(activity, iOSDKLogoutCallBack);
        proxy.moduleApiMonitor.onProxyApiExit("osdk:impl:douyin_cloudgame", "com.bytedance.ttgame.module.osdk.api.IOSDKCloudGameService", "com.bytedance.ttgame.module.osdk.impl.cloudgame.OsdkCloudGameServiceImpl", "logoutByGameAccount", new String[]{"android.app.Activity", "com.bytedance.ttgame.module.osdk.api.IOSDKCloudGameService$IOSDKLogoutCallBack"}, "void");
    }

    @Override
    public void pay(Activity activity, String s, String s1, String s2, IChannelCallback iChannelCallback) {
        // The three String arguments s, s1 and s2 keep their order in the argument array, in the
        // monitor type list and in the forwarded call. Reordering any one of them would
        // desynchronise these three places.
        if (PatchProxy.proxy(new Object[]{activity, s, s1, s2, iChannelCallback}, this, changeQuickRedirect, false, "3e4b952584473b946ddf4c083af70843") != null) {
            return;
        }
        proxy.moduleApiMonitor.onProxyApiEnter("osdk:impl:douyin_cloudgame", "com.bytedance.ttgame.module.osdk.api.IOSDKCloudGameService", "com.bytedance.ttgame.module.osdk.impl.cloudgame.OsdkCloudGameServiceImpl", "pay", new String[]{"android.app.Activity", "java.lang.String", "java.lang.String", "java.lang.String", "com.bytedance.ttgame.channelapi.IChannelCallback"}, "void");
        proxy.pay(activity, s, s1, s2, iChannelCallback);
        proxy.moduleApiMonitor.onProxyApiExit("osdk:impl:douyin_cloudgame", "com.bytedance.ttgame.module.osdk.api.IOSDKCloudGameService", "com.bytedance.ttgame.module.osdk.impl.cloudgame.OsdkCloudGameServiceImpl", "pay", new String[]{"android.app.Activity", "java.lang.String", "java.lang.String", "java.lang.String", "com.bytedance.ttgame.channelapi.IChannelCallback"}, "void");
    }

    @Override
    public void registerMessageHandler(IOSDKCloudGameService.OSDKMessageHandler OSDKMessageHandler) {
        // Registration is forwarded to the single wrapped implementation, so a handler registered
        // here can be removed later through unregisterMessageHandler on the same wrapper.
        if (PatchProxy.proxy(new Object[]{OSDKMessageHandler}, this, changeQuickRedirect, false, "4e6d1891a098ed49d39dc8056493da82") != null) {
            return;
        }
        proxy.moduleApiMonitor.onProxyApiEnter("osdk:impl:douyin_cloudgame", "com.bytedance.ttgame.module.osdk.api.IOSDKCloudGameService", "com.bytedance.ttgame.module.osdk.impl.cloudgame.OsdkCloudGameServiceImpl", "registerMessageHandler", new String[]{"com.bytedance.ttgame.module.osdk.api.IOSDKCloudGameService$OSDKMessageHandler"}, "void");
        proxy.registerMessageHandler(OSDKMessageHandler);
        proxy.moduleApiMonitor.onProxyApiExit("osdk:impl:douyin_cloudgame", "com.bytedance.ttgame.module.osdk.api.IOSDKCloudGameService", "com.bytedance.ttgame.module.osdk.impl.cloudgame.OsdkCloudGameServiceImpl", "registerMessageHandler", new String[]{"com.bytedance.ttgame.module.osdk.api.IOSDKCloudGameService$OSDKMessageHandler"}, "void");
    }

    @Override
    public void requestCloudGameToken(Activity activity, IAccountCallback iAccountCallback) {
        // As in the other void methods, the callback is only passed along. This wrapper never
        // invokes it, even on the early-return path.
        if (PatchProxy.proxy(new Object[]{activity, iAccountCallback}, this, changeQuickRedirect, false, "fbd49f7fdef6bace443a1ee1590c0036") != null) {
            return;
        }
        proxy.moduleApiMonitor.onProxyApiEnter("osdk:impl:douyin_cloudgame", "com.bytedance.ttgame.module.osdk.api.IOSDKCloudGameService", "com.bytedance.ttgame.module.osdk.impl.cloudgame.OsdkCloudGameServiceImpl", "requestCloudGameToken", new String[]{"android.app.Activity", "com.bytedance.ttgame.rocketapi.account.IAccountCallback"}, "void");
        proxy.requestCloudGameToken(activity, iAccountCallback);
        proxy.moduleApiMonitor.onProxyApiExit("osdk:impl:douyin_cloudgame", "com.bytedance.ttgame.module.osdk.api.IOSDKCloudGameService", "com.bytedance.ttgame.module.osdk.impl.cloudgame.OsdkCloudGameServiceImpl", "requestCloudGameToken", new String[]{"android.app.Activity", "com.bytedance.ttgame.rocketapi.account.IAccountCallback"}, "void");
    }

    @Override
    public void sendCloudGameMessage(String s, String s1, IOSDKCloudGameService.OSDKMessageCallback OSDKMessageCallback) {
        // The message strings and the callback go to the implementation untouched. Exit is
        // recorded as soon as sendCloudGameMessage returns, which may be before the callback
        // fires.
        if (PatchProxy.proxy(new Object[]{s, s1, OSDKMessageCallback}, this, changeQuickRedirect, false, "b425a06c346027425aaff9bc643df3c0") != null) {
            return;
        }
        proxy.moduleApiMonitor.onProxyApiEnter("osdk:impl:douyin_cloudgame", "com.bytedance.ttgame.module.osdk.api.IOSDKCloudGameService", "com.bytedance.ttgame.module.osdk.impl.cloudgame.OsdkCloudGameServiceImpl", "sendCloudGameMessage", new String[]{"java.lang.String", "java.lang.String", "com.bytedance.ttgame.module.osdk.api.IOSDKCloudGameService$OSDKMessageCallback"}, "void");
        proxy.sendCloudGameMessage(s, s1, OSDKMessageCallback);
        proxy.moduleApiMonitor.onProxyApiExit("osdk:impl:douyin_cloudgame", "com.bytedance.ttgame.module.osdk.api.IOSDKCloudGameService", "com.bytedance.ttgame.module.osdk.impl.cloudgame.OsdkCloudGameServiceImpl", "sendCloudGameMessage", new String[]{"java.lang.String", "java.lang.String", "com.bytedance.ttgame.module.osdk.api.IOSDKCloudGameService$OSDKMessageCallback"}, "void");
    }

    @Override
    public void unregisterMessageHandler(IOSDKCloudGameService.OSDKMessageHandler OSDKMessageHandler) {
        // Keyed separately from registerMessageHandler. A patch result here would leave the
        // handler registered in the implementation.
        if (PatchProxy.proxy(new Object[]{OSDKMessageHandler}, this, changeQuickRedirect, false, "0509cc9c00823de3a29a567a86057905") != null) {
            return;
        }
        proxy.moduleApiMonitor.onProxyApiEnter("osdk:impl:douyin_cloudgame", "com.bytedance.ttgame.module.osdk.api.IOSDKCloudGameService", "com.bytedance.ttgame.module.osdk.impl.cloudgame.OsdkCloudGameServiceImpl", "unregisterMessageHandler", new String[]{"com.bytedance.ttgame.module.osdk.api.IOSDKCloudGameService$OSDKMessageHandler"}, "void");
        proxy.unregisterMessageHandler(OSDKMessageHandler);
        // Written after the forward just like the other exit records. An exception from
        // unregisterMessageHandler propagates to the caller without any exit being logged.
        proxy.moduleApiMonitor.onProxyApiExit("osdk:impl:douyin_cloudgame", "com.bytedance.ttgame.module.osdk.api.IOSDKCloudGameService", "com.bytedance.ttgame.module.osdk.impl.cloudgame.OsdkCloudGameServiceImpl", "unregisterMessageHandler", new String[]{"com.bytedance.ttgame.module.osdk.api.IOSDKCloudGameService$OSDKMessageHandler"}, "void");
    }
}
