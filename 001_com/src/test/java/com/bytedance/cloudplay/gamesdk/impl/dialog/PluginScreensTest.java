/*
 * Runs plugin screens and widgets on their own after ExampleHost.start. A served page goes through
 * WebViewActivity, whose title and link handling are driven by hand because Robolectric's WebView
 * does not fetch. CustomToast's icon variants are checked through the toast view's top drawable,
 * and LinkTextView turns HTML anchors into click callbacks that carry the href.
 */
package com.bytedance.cloudplay.gamesdk.impl.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.bytedance.cloudplay.gamesdk.impl.dialog.view.LinkTextView;
import com.bytedance.cloudplay.gamesdk.impl.utils.CustomToast;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import example.ExampleHost;
import jaldalix.plugin.cloudgame.R;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.mockwebserver.MockResponse;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PluginScreensTest {

    @Before
    public void startPlugin() {
        ExampleHost.start();
    }

    @Test
    public void webViewActivityShowsTheServedPageTitleAndGoesBack() throws Exception {
        StandInServer server = StandInServer.get();
        // The route serves a page with a title and one relative link, which the test later
        // follows.
        server.route("/webview/page", request -> new MockResponse().setHeader("Content-Type", "text/html")
                .setBody("<html><head><title>Stand-in terms</title></head><body><a href=\"/webview/next\">next</a></body></html>"));
        String url = server.url("/webview/page");
        // The activity takes the page to load from the KEY_URL extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra(WebViewActivity.KEY_URL, url);
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();

        WebView webView = activity.findViewById(R.id.web_view);
        ShadowWebView shadow = shadowOf(webView);
        assertEquals(url, shadow.getLastLoadedUrl());
        // Robolectric's WebView does not fetch: hand the page title to the activity's client as the engine would.
        String html = new OkHttpClient().newCall(new Request.Builder().url(shadow.getLastLoadedUrl()).build()).execute().body().string();
        // The greedy group is enough because the page has a single title element.
        Matcher title = Pattern.compile("<title>(.*)</title>").matcher(html);
        assertTrue(title.find());
        // The activity's chrome client puts the received title into the common header.
        shadow.getWebChromeClient().onReceivedTitle(webView, title.group(1));
        assertEquals("Stand-in terms", ((TextView) activity.findViewById(R.id.tv_common_head_title)).getText().toString());

        // Links open inside the same view.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(webView, server.url("/webview/next")));
        assertEquals(server.url("/webview/next"), shadow.getLastLoadedUrl());

        // The header's back button finishes the activity.
        activity.findViewById(R.id.iv_common_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void customToastShowsTextWithTheIconOfItsType() {
        CustomToast.makeText(RuntimeEnvironment.getApplication(), "Order sent", Toast.LENGTH_SHORT).show();
        TextView text = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_msg);
        assertEquals("Order sent", text.getText().toString());
        // Index 1 of the compound drawables is the top one. A toast without an icon type has none
        // there, while ICON_ERROR puts one there.
        assertNull(text.getCompoundDrawables()[1]);

        CustomToast.makeText(RuntimeEnvironment.getApplication(), CustomToast.ICON_ERROR, "Pay failed", Toast.LENGTH_SHORT).show();
        text = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_msg);
        assertEquals("Pay failed", text.getText().toString());
        assertNotNull(text.getCompoundDrawables()[1]);

        CustomToast.makeText(RuntimeEnvironment.getApplication(), CustomToast.ICON_NONE, "Plain", Toast.LENGTH_SHORT).show();
        // The ICON_NONE toast is still shown, which makes three toasts in all.
        assertEquals(3, ShadowToast.shownToastCount());
    }

    @Test
    public void linkTextViewReportsTheClickedUrl() {
        LinkTextView view = new LinkTextView(RuntimeEnvironment.getApplication());
        AtomicReference<String> clicked = new AtomicReference<>();
        // The text contains one anchor, and the listener receives the view and the clicked URL.
        view.setLinkText("Read the <a href=\"https://terms.example/user\">terms</a>.", (v, url) -> clicked.set(url));

        Spanned text = (Spanned) view.getText();
        assertEquals("Read the terms.", text.toString());
        // The HTML link has no URLSpan left; it is carried by a ClickableSpan that covers the
        // anchor text alone.
        assertEquals(0, text.getSpans(0, text.length(), URLSpan.class).length);
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals("terms", text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());
        spans[0].onClick(view);
        assertEquals("https://terms.example/user", clicked.get());
    }
}
