/*
 * Wraps one OsdkCloudGameServiceImpl behind the IOSDKCloudGameService interface and sends every
 * interface call through the same three steps. A method first packs its arguments into an Object
 * array and asks PatchProxy whether the static changeQuickRedirect handler takes the call. A
 * non-null PatchProxyResult ends the method at once, and for the two String getters its result
 * field becomes the return value. Otherwise the wrapper reports entry to the moduleApiMonitor held
 * by the wrapped instance, forwards the unchanged arguments, and reports exit with an identical
 * descriptor. The only state is the one wrapped instance and the static hook.
 */
package com.bytedance.ttgame.module.osdk.impl.unionaccount;

import android.app.Activity;
import android.content.Context;

import com.bytedance.ttgame.channelapi.IChannelCallback;
import com.bytedance.ttgame.module.osdk.api.IOSDKCloudGameService;
import com.bytedance.ttgame.rocketapi.account.IAccountCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

// Generated proxy: each call gives a Robust patch the first chance to handle it,
// then reports enter/exit to the module API monitor around the real OsdkCloudGameServiceImpl.
public class Proxy__OsdkCloudGameServiceImpl implements IOSDKCloudGameService{
    /**
     * Static, so whatever handler is set here is consulted by every instance of this wrapper
     * alike.
     */
    public static ChangeQuickRedirect changeQuickRedirect; // robust patch handler hook field
    /**
     * The single wrapped implementation; besides receiving every forwarded call, its
     * moduleApiMonitor field supplies the monitor for the enter and exit reports, so that field
     * must be non-null before any method gets past the patch check.
     */
    private OsdkCloudGameServiceImpl proxy;
    /**
     * Each wrapper creates and owns its own OsdkCloudGameServiceImpl rather than receiving one
     * from outside.
     */
    public Proxy__OsdkCloudGameServiceImpl() {
        proxy = new OsdkCloudGameServiceImpl();
    }
    /**
     * Hands out the wrapped impl typed as the interface; calls made on it directly skip both the
     * patch check and the monitor reports.
     */
    public IOSDKCloudGameService getProxy() {
        return proxy;
    }
    @Override
    public void cloudAuthorize(android.app.Activity activity, String scope, IAccountCallback callback) {
        // Parameters go into the array in declaration order, and each method passes its own
        // distinct string literal alongside them; a new array is allocated on every call, patched
        // or not.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity , scope , callback}, this, changeQuickRedirect, false, "4bf726bda242cc84ec74c474570e5627");
        // For a void method any non-null result means the patch handled the call, so neither the
        // monitor nor the real impl is touched; only a null result falls through to the normal
        // path.
        if ( result != null ) {
            return;
        }

        // Descriptor arguments are the module tag, interface name, impl class name, method name,
        // parameter type names and return type name; the exit call repeats them exactly.
        this.proxy.moduleApiMonitor.onProxyApiEnter("osdk:impl:unionaccount", "com.bytedance.ttgame.module.osdk.api.IOSDKCloudGameService", "com.bytedance.ttgame.module.osdk.impl.unionaccount.OsdkCloudGameServiceImpl", "cloudAuthorize", new String[]{"android.app.Activity" , "java.lang.String" , "com.bytedance.ttgame.rocketapi.account.IAccountCallback" }, "void");
        proxy.cloudAuthorize(activity,scope,callback);
        // The exit report follows the forwarded call directly, not in a finally block, so it runs
        // only when cloudAuthorize returns normally; an exception leaves an entry report with no
        // matching exit.
        this.proxy.moduleApiMonitor.onProxyApiExit("osdk:impl:unionaccount", "com.bytedance.ttgame.module.osdk.api.IOSDKCloudGameService", "com.bytedance.ttgame.module.osdk.impl.unionaccount.OsdkCloudGameServiceImpl", "cloudAuthorize", new String[]{"android.app.Activity" , "java.lang.String" , "com.bytedance.ttgame.rocketapi.account.IAccountCallback" }, "void");
    }
    @Override
    public String getExtraParams() {
        // No parameters, so an empty array is passed with this method's own string literal.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "4acdf11cd19eaaed0986c2a791f8416e");
        if ( result != null ) {
            // The patched value is cast to String; a non-null PatchProxyResult whose result field
            // is null returns null to the caller instead of falling through to the impl.
            return (String)result.result;
        }

        this.proxy.moduleApiMonitor.onProxyApiEnter("osdk:impl:unionaccount", "com.bytedance.ttgame.module.osdk.api.IOSDKCloudGameService", "com.bytedance.ttgame.module.osdk.impl.unionaccount.OsdkCloudGameServiceImpl", "getExtraParams", new String[]{}, "java.lang.String");
        // The value is held in a local so the exit report can run after the call and before the
        // return.
        String extraParams = proxy.getExtraParams();
        this.proxy.moduleApiMonitor.onProxyApiExit("osdk:impl:unionaccount", "com.bytedance.ttgame.module.osdk.api.IOSDKCloudGameService", "com.bytedance.ttgame.module.osdk.impl.unionaccount.OsdkCloudGameServiceImpl", "getExtraParams", new String[]{}, "java.lang.String");
        return extraParams;
    }
    @Override
    public String getRiskControlInfo() {
        // Same dispatch as getExtraParams, distinguished only by its own string literal.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "c8e02668a62ce4cbc5c428941cc9ee79");
        if ( result != null ) {
            // A result object that is not a String would fail this cast with a ClassCastException
            // at the caller.
            return (String)result.result;
        }

        this.proxy.moduleApiMonitor.onProxyApiEnter("osdk:impl:unionaccount", "com.bytedance.ttgame.module.osdk.api.IOSDKCloudGameService", "com.bytedance.ttgame.module.osdk.impl.unionaccount.OsdkCloudGameServiceImpl", "getRiskControlInfo", new String[]{}, "java.lang.String");
        // Held in a local so the exit report comes between the call and the return.
        String riskControlInfo = proxy.getRiskControlInfo();
        this.proxy.moduleApiMonitor.onProxyApiExit("osdk:impl:unionaccount", "com.bytedance.ttgame.module.osdk.api.IOSDKCloudGameService", "com.bytedance.ttgame.module.osdk.impl.unionaccount.OsdkCloudGameServiceImpl", "getRiskControlInfo", new String[]{}, "java.lang.String");
        return riskControlInfo;
    }
    @Override
    public void init(Context context, boolean isMainProcess, String extra, IChannelCallback delegate) {
        // The primitive boolean is boxed as a Byte, so isMainProcess=true goes into the array as
        // Byte 1 and false as Byte 0; a patch reading this slot gets a Byte, not a Boolean.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context , new Byte( isMainProcess ? (byte)1 : (byte)0 ) , extra , delegate}, this, changeQuickRedirect, false, "71908b74bf3789f6420c544135ff7434");
        if ( result != null ) {
            return;
        }

        this.proxy.moduleApiMonitor.onProxyApiEnter("osdk:impl:unionaccount", "com.bytedance.ttgame.module.osdk.api.IOSDKCloudGameService", "com.bytedance.ttgame.module.osdk.impl.unionaccount.OsdkCloudGameServiceImpl", "init", new String[]{"android.content.Context" , "boolean" , "java.lang.String" , "com.bytedance.ttgame.channelapi.IChannelCallback" }, "void");
        // Forwards the original boolean, not the Byte built for the patch array.
        proxy.init(context,isMainProcess,extra,delegate);
        this.proxy.moduleApiMonitor.onProxyApiExit("osdk:impl:unionaccount", "com.bytedance.ttgame.module.osdk.api.IOSDKCloudGameService", "com.bytedance.ttgame.module.osdk.impl.unionaccount.OsdkCloudGameServiceImpl", "init", new String[]{"android.content.Context" , "boolean" , "java.lang.String" , "com.bytedance.ttgame.channelapi.IChannelCallback" }, "void");
    }
    @Override
    public void loginByGameAccount(android.app.Activity activity, String gameUserId, IOSDKCloudGameService.IOSDKGameLoginCodeGenDelegate genCodeDelegate, IOSDKCloudGameService.IOSDKLoginCallBack loginCallBack) {
        // Both callback objects go into the array as they are, so a patch handling this call
        // receives the same delegate and callback the caller passed.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity , gameUserId , genCodeDelegate , loginCallBack}, this, changeQuickRedirect, false, "d7643293ce04bf34e3820eb4428c8f7b");
        if ( result != null ) {
            return;
        }

        // Nested interface types are named in binary form with a dollar sign, as in
        // IOSDKCloudGameService$IOSDKLoginCallBack, the form Class.getName gives for member types.
        this.proxy.moduleApiMonitor.onProxyApiEnter("osdk:impl:unionaccount", "com.bytedance.ttgame.module.osdk.api.IOSDKCloudGameService", "com.bytedance.ttgame.module.osdk.impl.unionaccount.OsdkCloudGameServiceImpl", "loginByGameAccount", new String[]{"android.app.Activity" , "java.lang.String" , "com.bytedance.ttgame.module.osdk.api.IOSDKCloudGameService$IOSDKGameLoginCodeGenDelegate" , "com.bytedance.ttgame.module.osdk.api.IOSDKCloudGameService$IOSDKLoginCallBack" }, "void");
        // When the call is patched instead, nothing here invokes genCodeDelegate or loginCallBack,
        // so any callback then depends on the patch.
        proxy.loginByGameAccount(activity,gameUserId,genCodeDelegate,loginCallBack);
        this.proxy.moduleApiMonitor.onProxyApiExit("osdk:impl:unionaccount", "com.bytedance.ttgame.module.osdk.api.IOSDKCloudGameService", "com.bytedance.ttgame.module.osdk.impl.unionaccount.OsdkCloudGameServiceImpl", "loginByGameAccount", new String[]{"android.app.Activity" , "java.lang.String" , "com.bytedance.ttgame.module.osdk.api.IOSDKCloudGameService$IOSDKGameLoginCodeGenDelegate" , "com.bytedance.ttgame.module.osdk.api.IOSDKCloudGameService$IOSDKLoginCallBack" }, "void");
    }
    @Override
    public void logoutByGameAccount(android.app.Activity activity, IOSDKCloudGameService.IOSDKLogoutCallBack callback) {
        // Two arguments, the activity and the logout callback, in declaration order.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity , callback}, this, changeQuickRedirect, false, "56f6afba4d9b7a40c5b779385ce3de57");
        if ( result != null ) {
            return;
        }

        this.proxy.moduleApiMonitor.onProxyApiEnter("osdk:impl:unionaccount", "com.bytedance.ttgame.module.osdk.api.IOSDKCloudGameService", "com.bytedance.ttgame.module.osdk.impl.unionaccount.OsdkCloudGameServiceImpl", "logoutByGameAccount", new String[]{"android.app.Activity" , "com.bytedance.ttgame.module.osdk.api.IOSDKCloudGameService$IOSDKLogoutCallBack" }, "void");
        // Forwarded unchanged; when this returns normally the exit report follows.
        proxy.logoutByGameAccount(activity,callback);
        this.proxy.moduleApiMonitor.onProxyApiExit("osdk:impl:unionaccount", "com.bytedance.ttgame.module.osdk.api.IOSDKCloudGameService", "com.bytedance.ttgame.module.osdk.impl.unionaccount.OsdkCloudGameServiceImpl", "logoutByGameAccount", new String[]{"android.app.Activity" , "com.bytedance.ttgame.module.osdk.api.IOSDKCloudGameService$IOSDKLogoutCallBack" }, "void");
    }
    @Override
    public void pay(android.app.Activity activity, String payInfo, String productId, String extra, IChannelCallback delegate) {
        // All five parameters, including the three Strings, are passed as they are, nulls
        // included, since nothing here checks them.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity , payInfo , productId , extra , delegate}, this, changeQuickRedirect, false, "08f1a5b35df43cc71f088cb6c0770d54");
        if ( result != null ) {
            return;
        }

        this.proxy.moduleApiMonitor.onProxyApiEnter("osdk:impl:unionaccount", "com.bytedance.ttgame.module.osdk.api.IOSDKCloudGameService", "com.bytedance.ttgame.module.osdk.impl.unionaccount.OsdkCloudGameServiceImpl", "pay", new String[]{"android.app.Activity" , "java.lang.String" , "java.lang.String" , "java.lang.String" , "com.bytedance.ttgame.channelapi.IChannelCallback" }, "void");
        // The wrapper adds no checks on payInfo, productId or extra; whatever validation exists
        // happens inside the impl.
        proxy.pay(activity,payInfo,productId,extra,delegate);
        this.proxy.moduleApiMonitor.onProxyApiExit("osdk:impl:unionaccount", "com.bytedance.ttgame.module.osdk.api.IOSDKCloudGameService", "com.bytedance.ttgame.module.osdk.impl.unionaccount.OsdkCloudGameServiceImpl", "pay", new String[]{"android.app.Activity" , "java.lang.String" , "java.lang.String" , "java.lang.String" , "com.bytedance.ttgame.channelapi.IChannelCallback" }, "void");
    }
    @Override
    public void registerMessageHandler(IOSDKCloudGameService.OSDKMessageHandler handler) {
        // Same single-argument shape as unregisterMessageHandler, differing only in the string
        // literal.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{handler}, this, changeQuickRedirect, false, "4a58f65cad72571ba2c38ec5ae7c4367");
        if ( result != null ) {
            return;
        }

        this.proxy.moduleApiMonitor.onProxyApiEnter("osdk:impl:unionaccount", "com.bytedance.ttgame.module.osdk.api.IOSDKCloudGameService", "com.bytedance.ttgame.module.osdk.impl.unionaccount.OsdkCloudGameServiceImpl", "registerMessageHandler", new String[]{"com.bytedance.ttgame.module.osdk.api.IOSDKCloudGameService$OSDKMessageHandler" }, "void");
        // The handler object reaches the impl unchanged, so the same reference can later be passed
        // to unregisterMessageHandler.
        proxy.registerMessageHandler(handler);
        this.proxy.moduleApiMonitor.onProxyApiExit("osdk:impl:unionaccount", "com.bytedance.ttgame.module.osdk.api.IOSDKCloudGameService", "com.bytedance.ttgame.module.osdk.impl.unionaccount.OsdkCloudGameServiceImpl", "registerMessageHandler", new String[]{"com.bytedance.ttgame.module.osdk.api.IOSDKCloudGameService$OSDKMessageHandler" }, "void");
    }
    @Override
    public void requestCloudGameToken(android.app.Activity activity, IAccountCallback callback) {
        // Two arguments, the activity and the account callback, in declaration order.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity , callback}, this, changeQuickRedirect, false, "5e049a39363e5f33ec543986d9202aa1");
        if ( result != null ) {
            return;
        }

        this.proxy.moduleApiMonitor.onProxyApiEnter("osdk:impl:unionaccount", "com.bytedance.ttgame.module.osdk.api.IOSDKCloudGameService", "com.bytedance.ttgame.module.osdk.impl.unionaccount.OsdkCloudGameServiceImpl", "requestCloudGameToken", new String[]{"android.app.Activity" , "com.bytedance.ttgame.rocketapi.account.IAccountCallback" }, "void");
        // Forwarded unchanged; a patched call skips this and the callback is not invoked from
        // here.
        proxy.requestCloudGameToken(activity,callback);
        this.proxy.moduleApiMonitor.onProxyApiExit("osdk:impl:unionaccount", "com.bytedance.ttgame.module.osdk.api.IOSDKCloudGameService", "com.bytedance.ttgame.module.osdk.impl.unionaccount.OsdkCloudGameServiceImpl", "requestCloudGameToken", new String[]{"android.app.Activity" , "com.bytedance.ttgame.rocketapi.account.IAccountCallback" }, "void");
    }
    @Override
    public void sendCloudGameMessage(String cmd, String content, IOSDKCloudGameService.OSDKMessageCallback callback) {
        // cmd, content and callback go into the array in declaration order, so a patch sees the
        // command first.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{cmd , content , callback}, this, changeQuickRedirect, false, "963c1628b4a3c81209b33f8b63674e34");
        if ( result != null ) {
            return;
        }

        this.proxy.moduleApiMonitor.onProxyApiEnter("osdk:impl:unionaccount", "com.bytedance.ttgame.module.osdk.api.IOSDKCloudGameService", "com.bytedance.ttgame.module.osdk.impl.unionaccount.OsdkCloudGameServiceImpl", "sendCloudGameMessage", new String[]{"java.lang.String" , "java.lang.String" , "com.bytedance.ttgame.module.osdk.api.IOSDKCloudGameService$OSDKMessageCallback" }, "void");
        // The exit report follows only after sendCloudGameMessage returns, not after its callback
        // fires.
        proxy.sendCloudGameMessage(cmd,content,callback);
        this.proxy.moduleApiMonitor.onProxyApiExit("osdk:impl:unionaccount", "com.bytedance.ttgame.module.osdk.api.IOSDKCloudGameService", "com.bytedance.ttgame.module.osdk.impl.unionaccount.OsdkCloudGameServiceImpl", "sendCloudGameMessage", new String[]{"java.lang.String" , "java.lang.String" , "com.bytedance.ttgame.module.osdk.api.IOSDKCloudGameService$OSDKMessageCallback" }, "void");
    }
    @Override
    public void unregisterMessageHandler(IOSDKCloudGameService.OSDKMessageHandler handler) {
        // Uses its own string literal, so a patch can handle unregistering separately from
        // registering.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{handler}, this, changeQuickRedirect, false, "84f7acb642dcdbfc926302a47a466424");
        if ( result != null ) {
            return;
        }

        this.proxy.moduleApiMonitor.onProxyApiEnter("osdk:impl:unionaccount", "com.bytedance.ttgame.module.osdk.api.IOSDKCloudGameService", "com.bytedance.ttgame.module.osdk.impl.unionaccount.OsdkCloudGameServiceImpl", "unregisterMessageHandler", new String[]{"com.bytedance.ttgame.module.osdk.api.IOSDKCloudGameService$OSDKMessageHandler" }, "void");
        // Forwards the same handler reference the caller passed; removal depends on the impl
        // matching it.
        proxy.unregisterMessageHandler(handler);
        this.proxy.moduleApiMonitor.onProxyApiExit("osdk:impl:unionaccount", "com.bytedance.ttgame.module.osdk.api.IOSDKCloudGameService", "com.bytedance.ttgame.module.osdk.impl.unionaccount.OsdkCloudGameServiceImpl", "unregisterMessageHandler", new String[]{"com.bytedance.ttgame.module.osdk.api.IOSDKCloudGameService$OSDKMessageHandler" }, "void");
    }

}
