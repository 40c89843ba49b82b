// Stand-in for the hot-fix runtime: the value a patched method would return.
package com.meituan.robust;

/**
 * Lacks the isSupported flag that Robust's result carries.
 */
public class PatchProxyResult {
    public Object result;
}
