/*
 * TextView that renders an HTML string and routes its link taps to a callback instead of opening
 * them. setLinkText stores the listener, sets the text from buildLinkText and enables
 * LinkMovementMethod. buildLinkText parses the HTML and has replaceUrlSpan swap each URLSpan for a
 * ClickableSpan over the same range. That span is drawn without underline in a fixed color, and
 * its click passes the link's URL to the listener.
 */
package com.bytedance.cloudplay.gamesdk.impl.dialog.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.volcengine.zeus.transform.ZeusTransformUtils;

public class LinkTextView extends TextView {

    public LinkTextView(Context context) {
        super(
                ((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class,
                        "jaldalix.plugin.cloudgame")));
    }

    public LinkTextView(Context context, AttributeSet attrs) {
        super(
                ((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class,
                        "jaldalix.plugin.cloudgame")),
                ((AttributeSet) ZeusTransformUtils.wrapperContextForParams(attrs, AttributeSet.class,
                        "jaldalix.plugin.cloudgame")));
    }

    public LinkTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(
                ((Context)ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.cloudgame")),
                ((AttributeSet)ZeusTransformUtils.wrapperContextForParams(attrs, AttributeSet.class,
                        "jaldalix.plugin.cloudgame")),
                defStyleAttr);
    }

    /**
     * Read when a link is tapped, not when the spans are built.
     */
    private OnLinkClickListener listener;

    public void setLinkText(String str, OnLinkClickListener listener) {
        this.listener = (OnLinkClickListener) ZeusTransformUtils.wrapperContextForParams(
                listener,
                OnLinkClickListener.class,
                "jaldalix.plugin.cloudgame");
        setText(buildLinkText(str));
        // Without a movement method the ClickableSpans get no touch events; the transparent
        // highlight hides the tint on the tapped range.
        setMovementMethod(LinkMovementMethod.getInstance());
        setHighlightColor(Color.TRANSPARENT);
    }

    private CharSequence buildLinkText(String str) {
        Spanned spannedStr = Html.fromHtml(str);
        // Spanned offers no removeSpan or setSpan, so the text is copied into a builder that does.
        SpannableStringBuilder ssb = new SpannableStringBuilder(spannedStr);

        // getSpans returns an array snapshot, so removing spans inside the loop does not disturb
        // iteration; for "Read <a href=\"x\">terms</a>" the text is "Read terms" with one URLSpan
        // over 5 to 10.
        URLSpan[] urlSpans = ssb.getSpans(0, spannedStr.length(), URLSpan.class);
        for (URLSpan span : urlSpans) {
            replaceUrlSpan(ssb, span);
        }
        return ssb;
    }

    private void replaceUrlSpan(SpannableStringBuilder ssb, final URLSpan urlSpan) {
        // Start, end and flags are read before removeSpan, because afterwards the builder reports
        // -1 for the span; the new span reuses them, so in the example above it covers 5 to 10.
        int start = ssb.getSpanStart(urlSpan);
        int end = ssb.getSpanEnd(urlSpan);
        int flags = ssb.getSpanFlags(urlSpan);

        ClickableSpan clickableSpan = new ClickableSpan() {

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);//去掉下划线
                ds.setColor(Color.parseColor("#04498D"));//设置字体颜色
            }

            @Override
            public void onClick(View view) {
                String url = urlSpan.getURL();
                Log.i("URL-click:", url);
                // With no listener set, the tap is only logged.
                if (listener != null)
                    listener.onLinkClick(view, url);
            }

        };

        ssb.removeSpan(urlSpan);
        ssb.setSpan(clickableSpan, start, end, flags);
    }

    public interface OnLinkClickListener {
        void onLinkClick(View view, String url);
    }
}
