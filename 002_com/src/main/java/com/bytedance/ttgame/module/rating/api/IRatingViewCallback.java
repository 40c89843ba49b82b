/*
 * Handed to RatingDialog through setCallback; every method returns void, so nothing flows back.
 */
package com.bytedance.ttgame.module.rating.api;

/** What the player does with the rating dialog. */
public interface IRatingViewCallback {
    void onShow();

    void onDismiss();

    void onCancelBtnClick();

    void onSubmitBtnClick();
}
