// Stand-in for the hot-fix runtime: the type of the per-class patch field, never set since no patch is loaded.
package com.meituan.robust;

/**
 * Declares no methods, unlike Robust's, which declares isSupport and accessDispatch.
 */
public interface ChangeQuickRedirect {
}
