package com.bytedance.ttgame.module.rating.api;

import android.app.Activity;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

/** Asks the player to rate the game. */
public interface IRatingService extends IModuleApi {
    /** Shows the rating dialog over the activity; the callback hears what the player does. */
    void showRatingDialog(Activity activity, IRatingViewCallback callback);
}
