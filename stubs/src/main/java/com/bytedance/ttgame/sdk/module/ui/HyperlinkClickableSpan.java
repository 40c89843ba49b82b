// Stand-in for the host UI kit's link span: a coloured clickable span that hands the tap on.
package com.bytedance.ttgame.sdk.module.ui;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class HyperlinkClickableSpan extends ClickableSpan {
    private final View.OnClickListener listener;
    private final int color;

    public HyperlinkClickableSpan(View.OnClickListener listener, int color) {
        this.listener = listener;
        this.color = color;
    }

    @Override
    public void onClick(View widget) {
        listener.onClick(widget);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(color);
    }
}
