// Stand-in for the push SDK's default red-badge handler.
package com.ss.android.newmedia.redbadge;

public class f implements com.ss.android.message.b {
}
