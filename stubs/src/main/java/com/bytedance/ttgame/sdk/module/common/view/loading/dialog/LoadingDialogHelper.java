// Stand-in for the host UI kit's loading dialog: one progress dialog at a time.
package com.bytedance.ttgame.sdk.module.common.view.loading.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;

public final class LoadingDialogHelper {
    private static Dialog dialog;

    private LoadingDialogHelper() {
    }

    public static void show(Activity activity) {
        dismiss();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dialog = new Dialog(activity);
        dialog.setContentView(new ProgressBar(activity));
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
