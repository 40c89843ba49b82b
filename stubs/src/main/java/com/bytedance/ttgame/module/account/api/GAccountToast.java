// Stand-in for the account UI's toast: newBuilder shows the text at once (its callers never call more on it).
package com.bytedance.ttgame.module.account.api;

import android.content.Context;
import android.widget.Toast;

public final class GAccountToast {
    private GAccountToast() {
    }

    public static void newBuilder(Context context, String text) {
        if (context != null && text != null) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }
}
