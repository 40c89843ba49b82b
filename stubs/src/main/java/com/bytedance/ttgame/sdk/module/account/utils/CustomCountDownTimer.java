// Stand-in for the account UI's resend countdown: the view shows the seconds left and is disabled until the end.
package com.bytedance.ttgame.sdk.module.account.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

public class CustomCountDownTimer extends CountDownTimer {
    private final TextView view;
    private final CharSequence text;

    public CustomCountDownTimer(long millisInFuture, long countDownInterval, TextView view) {
        super(millisInFuture, countDownInterval);
        this.view = view;
        this.text = view == null ? null : view.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (view != null) {
            view.setEnabled(false);
            view.setText((millisUntilFinished + 999) / 1000 + "s");
        }
    }

    @Override
    public void onFinish() {
        if (view != null) {
            view.setEnabled(true);
            view.setText(text);
        }
    }
}
