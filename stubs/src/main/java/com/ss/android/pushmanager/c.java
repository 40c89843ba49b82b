// Stand-in for the push SDK's notification client contract.
package com.ss.android.pushmanager;

public interface c {
}
