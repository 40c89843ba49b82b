/*
 * Every method here follows one template. It packs its arguments into an Object array in parameter
 * order and passes that to PatchProxy.proxy, together with this instance, the static
 * changeQuickRedirect and a string constant of its own. Otherwise it reports the call to the
 * monitor under fixed names. Each wrapper owns the LinkService made in its constructor. Callers
 * that use getProxy talk to that LinkService directly and go through neither PatchProxy nor the
 * monitor.
 */
package com.bytedance.ttgame.module.account.link;

import android.app.Activity;
import android.content.Intent;

import com.bytedance.ttgame.module.account.link.pojo.LinkReleaseModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * Wraps one LinkService, as the service map names it. Each interface call is first offered to
 * PatchProxy; only if that returns null is it bracketed by the wrapped object's moduleApiMonitor
 * enter and exit hooks and passed on with the same arguments.
 */
public class Proxy__LinkService implements ILinkService {
    /**
     * Static, so one value serves every wrapper instance. This class never assigns it; it only
     * hands it to each PatchProxy.proxy call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The one LinkService behind this wrapper. It is set once in the constructor and never
     * replaced.
     */
    private LinkService proxy;

    /**
     * Takes no arguments: the LinkService is built here rather than passed in, so each wrapper
     * starts with its own.
     */
    public Proxy__LinkService() {
        proxy = new LinkService();
    }

    /**
     * Returns the bare LinkService typed as ILinkService. Calls made through it skip the
     * PatchProxy check and the enter and exit hooks.
     */
    public ILinkService getProxy() {
        return proxy;
    }

    @Override
    public void queryLinkInfo(boolean b, ICallback iCallback) {
        // The boolean goes into the array as a Byte, 1 for true and 0 for false, so
        // queryLinkInfo(true, cb) offers {Byte 1, cb}. A non-null answer ends this void call with
        // no hooks and no LinkService call, and its content is ignored.
        if (PatchProxy.proxy(new Object[]{new Byte(b ? (byte) 1 : (byte) 0), iCallback}, this, changeQuickRedirect, false, "2056b1b26e76d8966f6f661482e78c9b") != null) {
            return;
        }
        // The hook receives the module key, interface, implementation, method name, parameter type
        // names and return type. Overloads that share a name are told apart only by their type
        // lists.
        proxy.moduleApiMonitor.onProxyApiEnter("account:impl:DEFAULT", "com.bytedance.ttgame.module.account.link.ILinkService", "com.bytedance.ttgame.module.account.link.LinkService", "queryLinkInfo", new String[]{"boolean", "com.bytedance.ttgame.module.account.link.ICallback"}, "void");
        proxy.queryLinkInfo(b, iCallback);
        // Runs only when the forwarded call returns normally; if LinkService throws, the enter
        // hook gets no matching exit. A callback that LinkService invokes after returning also
        // falls outside the pair.
        proxy.moduleApiMonitor.onProxyApiExit("account:impl:DEFAULT", "com.bytedance.ttgame.module.account.link.ILinkService", "com.bytedance.ttgame.module.account.link.LinkService", "queryLinkInfo", new String[]{"boolean", "com.bytedance.ttgame.module.account.link.ICallback"}, "void");
    }

    @Override
    public void queryLinkInfo(boolean b, ICallback iCallback, boolean b2) {
        // Both booleans become Bytes in their own positions, so (false, cb, true) gives {Byte 0,
        // cb, Byte 1}. The string constant differs from the one used by the two-argument overload.
        if (PatchProxy.proxy(new Object[]{new Byte(b ? (byte) 1 : (byte) 0), iCallback, new Byte(b2 ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "a1eca4484d75bd825c6067b292a0bd8e") != null) {
            return;
        }
        // The trailing "boolean" in the type list is what separates this overload from the
        // two-argument queryLinkInfo in the monitor.
        proxy.moduleApiMonitor.onProxyApiEnter("account:impl:DEFAULT", "com.bytedance.ttgame.module.account.link.ILinkService", "com.bytedance.ttgame.module.account.link.LinkService", "queryLinkInfo", new String[]{"boolean", "com.bytedance.ttgame.module.account.link.ICallback", "boolean"}, "void");
        proxy.queryLinkInfo(b, iCallback, b2);
        proxy.moduleApiMonitor.onProxyApiExit("account:impl:DEFAULT", "com.bytedance.ttgame.module.account.link.ILinkService", "com.bytedance.ttgame.module.account.link.LinkService", "queryLinkInfo", new String[]{"boolean", "com.bytedance.ttgame.module.account.link.ICallback", "boolean"}, "void");
    }

    @Override
    public void linkAuth(Activity activity, ScopeInfo scopeInfo, ICallback iCallback) {
        // Object arguments, including a null activity or scopeInfo, go into the array unchanged;
        // the wrapper checks none of them.
        if (PatchProxy.proxy(new Object[]{activity, scopeInfo, iCallback}, this, changeQuickRedirect, false, "8a3f4b109b960f452cd4b02d2e554280") != null) {
            return;
        }
        proxy.moduleApiMonitor.onProxyApiEnter("account:impl:DEFAULT", "com.bytedance.ttgame.module.account.link.ILinkService", "com.bytedance.ttgame.module.account.link.LinkService", "linkAuth", new String[]{"android.app.Activity", "com.bytedance.ttgame.module.account.link.ScopeInfo", "com.bytedance.ttgame.module.account.link.ICallback"}, "void");
        proxy.linkAuth(activity, scopeInfo, iCallback);
        proxy.moduleApiMonitor.onProxyApiExit("account:impl:DEFAULT", "com.bytedance.ttgame.module.account.link.ILinkService", "com.bytedance.ttgame.module.account.link.LinkService", "linkAuth", new String[]{"android.app.Activity", "com.bytedance.ttgame.module.account.link.ScopeInfo", "com.bytedance.ttgame.module.account.link.ICallback"}, "void");
    }

    @Override
    public void linkAuth(Activity activity, ScopeInfo scopeInfo, ICallback iCallback, boolean b) {
        // Same array as the three-argument linkAuth, with the final boolean appended as a Byte.
        if (PatchProxy.proxy(new Object[]{activity, scopeInfo, iCallback, new Byte(b ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "c129cf0cf58a35c46bc53da0244614f4") != null) {
            return;
        }
        proxy.moduleApiMonitor.onProxyApiEnter("account:impl:DEFAULT", "com.bytedance.ttgame.module.account.link.ILinkService", "com.bytedance.ttgame.module.account.link.LinkService", "linkAuth", new String[]{"android.app.Activity", "com.bytedance.ttgame.module.account.link.ScopeInfo", "com.bytedance.ttgame.module.account.link.ICallback", "boolean"}, "void");
        proxy.linkAuth(activity, scopeInfo, iCallback, b);
        proxy.moduleApiMonitor.onProxyApiExit("account:impl:DEFAULT", "com.bytedance.ttgame.module.account.link.ILinkService", "com.bytedance.ttgame.module.account.link.LinkService", "linkAuth", new String[]{"android.app.Activity", "com.bytedance.ttgame.module.account.link.ScopeInfo", "com.bytedance.ttgame.module.account.link.ICallback", "boolean"}, "void");
    }

    @Override
    public void linkAuthCloudGame(Activity activity, ScopeInfo scopeInfo, ICallback iCallback) {
        if (PatchProxy.proxy(new Object[]{activity, scopeInfo, iCallback}, this, changeQuickRedirect, false, "d071d2fae2515429864e7b4b1520decb") != null) {
            return;
        }
        // Traced under its own method name, with the same parameter types as the three-argument
        // linkAuth.
        proxy.moduleApiMonitor.onProxyApiEnter("account:impl:DEFAULT", "com.bytedance.ttgame.module.account.link.ILinkService", "com.bytedance.ttgame.module.account.link.LinkService", "linkAuthCloudGame", new String[]{"android.app.Activity", "com.bytedance.ttgame.module.account.link.ScopeInfo", "com.bytedance.ttgame.module.account.link.ICallback"}, "void");
        proxy.linkAuthCloudGame(activity, scopeInfo, iCallback);
        proxy.moduleApiMonitor.onProxyApiExit("account:impl:DEFAULT", "com.bytedance.ttgame.module.account.link.ILinkService", "com.bytedance.ttgame.module.account.link.LinkService", "linkAuthCloudGame", new String[]{"android.app.Activity", "com.bytedance.ttgame.module.account.link.ScopeInfo", "com.bytedance.ttgame.module.account.link.ICallback"}, "void");
    }

    @Override
    public void linkRelease(boolean b, ICallback iCallback) {
        if (PatchProxy.proxy(new Object[]{new Byte(b ? (byte) 1 : (byte) 0), iCallback}, this, changeQuickRedirect, false, "e3ca5e62a6c2618fc3e1b4c55213d59f") != null) {
            return;
        }
        // This type list starts with "boolean", while the other two linkRelease overloads start
        // with LinkReleaseModel. That difference is how the monitor keeps the three apart.
        proxy.moduleApiMonitor.onProxyApiEnter("account:impl:DEFAULT", "com.bytedance.ttgame.module.account.link.ILinkService", "com.bytedance.ttgame.module.account.link.LinkService", "linkRelease", new String[]{"boolean", "com.bytedance.ttgame.module.account.link.ICallback"}, "void");
        proxy.linkRelease(b, iCallback);
        proxy.moduleApiMonitor.onProxyApiExit("account:impl:DEFAULT", "com.bytedance.ttgame.module.account.link.ILinkService", "com.bytedance.ttgame.module.account.link.LinkService", "linkRelease", new String[]{"boolean", "com.bytedance.ttgame.module.account.link.ICallback"}, "void");
    }

    @Override
    public void linkRelease(LinkReleaseModel linkReleaseModel, ICallback iCallback) {
        if (PatchProxy.proxy(new Object[]{linkReleaseModel, iCallback}, this, changeQuickRedirect, false, "9dba70bbcab9184a265acdca59082121") != null) {
            return;
        }
        proxy.moduleApiMonitor.onProxyApiEnter("account:impl:DEFAULT", "com.bytedance.ttgame.module.account.link.ILinkService", "com.bytedance.ttgame.module.account.link.LinkService", "linkRelease", new String[]{"com.bytedance.ttgame.module.account.link.pojo.LinkReleaseModel", "com.bytedance.ttgame.module.account.link.ICallback"}, "void");
        proxy.linkRelease(linkReleaseModel, iCallback);
        proxy.moduleApiMonitor.onProxyApiExit("account:impl:DEFAULT", "com.bytedance.ttgame.module.account.link.ILinkService", "com.bytedance.ttgame.module.account.link.LinkService", "linkRelease", new String[]{"com.bytedance.ttgame.module.account.link.pojo.LinkReleaseModel", "com.bytedance.ttgame.module.account.link.ICallback"}, "void");
    }

    @Override
    public void linkRelease(LinkReleaseModel linkReleaseModel, ICallback iCallback, boolean b) {
        // The model is passed as is; only the trailing boolean is boxed as a Byte.
        if (PatchProxy.proxy(new Object[]{linkReleaseModel, iCallback, new Byte(b ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "ba98f48f0359114b78cc02efb08e5249") != null) {
            return;
        }
        proxy.moduleApiMonitor.onProxyApiEnter("account:impl:DEFAULT", "com.bytedance.ttgame.module.account.link.ILinkService", "com.bytedance.ttgame.module.account.link.LinkService", "linkRelease", new String[]{"com.bytedance.ttgame.module.account.link.pojo.LinkReleaseModel", "com.bytedance.ttgame.module.account.link.ICallback", "boolean"}, "void");
        proxy.linkRelease(linkReleaseModel, iCallback, b);
        proxy.moduleApiMonitor.onProxyApiExit("account:impl:DEFAULT", "com.bytedance.ttgame.module.account.link.ILinkService", "com.bytedance.ttgame.module.account.link.LinkService", "linkRelease", new String[]{"com.bytedance.ttgame.module.account.link.pojo.LinkReleaseModel", "com.bytedance.ttgame.module.account.link.ICallback", "boolean"}, "void");
    }

    @Override
    public ScopeInfo getDefaultScopeInfo() {
        // Here the PatchProxyResult is kept rather than only tested, because a taken-over call has
        // to supply the return value.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "42930909ae6eb6ec59844fb3353517f8");
        if (proxyResult != null) {
            // The result field is cast to ScopeInfo. A value of another type throws
            // ClassCastException here, and null is returned as null.
            return (ScopeInfo) proxyResult.result;
        }
        proxy.moduleApiMonitor.onProxyApiEnter("account:impl:DEFAULT", "com.bytedance.ttgame.module.account.link.ILinkService", "com.bytedance.ttgame.module.account.link.LinkService", "getDefaultScopeInfo", new String[]{}, "com.bytedance.ttgame.module.account.link.ScopeInfo");
        // The value is held until after the exit hook, so the hook pair closes before the caller
        // sees the ScopeInfo.
        ScopeInfo result = proxy.getDefaultScopeInfo();
        proxy.moduleApiMonitor.onProxyApiExit("account:impl:DEFAULT", "com.bytedance.ttgame.module.account.link.ILinkService", "com.bytedance.ttgame.module.account.link.LinkService", "getDefaultScopeInfo", new String[]{}, "com.bytedance.ttgame.module.account.link.ScopeInfo");
        return result;
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        // The two ints are boxed with Integer.valueOf, whereas the booleans elsewhere in this
        // class go in as Byte.
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(i), Integer.valueOf(i2), intent}, this, changeQuickRedirect, false, "03ed500a432fab69ce5f42d4aceb54da") != null) {
            return;
        }
        proxy.moduleApiMonitor.onProxyApiEnter("account:impl:DEFAULT", "com.bytedance.ttgame.module.account.link.ILinkService", "com.bytedance.ttgame.module.account.link.LinkService", "onActivityResult", new String[]{"int", "int", "android.content.Intent"}, "void");
        proxy.onActivityResult(i, i2, intent);
        proxy.moduleApiMonitor.onProxyApiExit("account:impl:DEFAULT", "com.bytedance.ttgame.module.account.link.ILinkService", "com.bytedance.ttgame.module.account.link.LinkService", "onActivityResult", new String[]{"int", "int", "android.content.Intent"}, "void");
    }
}
