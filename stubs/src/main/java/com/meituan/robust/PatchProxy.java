// Stand-in for the hot-fix runtime: no patch is ever loaded, so every method runs its own body.
package com.meituan.robust;

public class PatchProxy {
    public static PatchProxyResult proxy(Object[] args, Object target, ChangeQuickRedirect redirect, boolean isStatic, String methodId) {
        // Always null, while Robust returns a result whose isSupported is false when no patch
        // applies.
        return null;
    }
}
