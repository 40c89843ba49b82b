// Stand-in for the push SDK's red-badge handler contract.
package com.ss.android.message;

public interface b {
}
