/*
 * Each call builds a fresh RatingDialog, attaches the caller's callback and shows it. The public
 * moduleApiMonitor field is what Proxy__RatingService reads for its enter and exit hooks.
 */
package com.bytedance.ttgame.module.rating;

import android.app.Activity;

import com.bytedance.ttgame.module.apimonitor.ModuleApiMonitor;
import com.bytedance.ttgame.module.rating.api.IRatingService;
import com.bytedance.ttgame.module.rating.api.IRatingViewCallback;

import gsdk.impl.rating.DEFAULT.RatingDialog;

/** Shows the default rating dialog. */
public class RatingService implements IRatingService {
    public final ModuleApiMonitor moduleApiMonitor = new ModuleApiMonitor();

    @Override
    public void showRatingDialog(Activity activity, IRatingViewCallback callback) {
        RatingDialog dialog = new RatingDialog(activity);
        dialog.setCallback(callback);
        dialog.show();
    }
}
