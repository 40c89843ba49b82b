/*
 * Plugin activity that shows one web page inside the app. onCreate inflates the layout, binds the
 * back button, title, WebView and progress bar, applies initWebSettings, then loads the URL passed
 * in the intent under KEY_URL. The WebViewClient keeps every followed link in the same WebView and
 * shows the bar while a page loads. The WebChromeClient feeds load progress to the bar and puts
 * each page's own title in the header, and tapping back finishes the activity.
 */
package com.bytedance.cloudplay.gamesdk.impl.dialog;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bytedance.cloudplay.gamesdk.impl.utils.LogUtils;
import com.volcengine.zeus.activity.GeneratePluginActivity;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.cloudgame.R;

/**
 * 加载网页的通用类(只需要用的时候，启动该Activity即可)
 */
public class WebViewActivity extends GeneratePluginActivity implements View.OnClickListener {

    //标题key
    public static final String KEY_TITLE = "key_title";
    //网页需要加载的地址
    public static final String KEY_URL = "key_url";

    public static final String TAG = "WebViewActivity";
    //中间的顶部标题
    TextView titleView;
    //webview的进度
    ProgressBar progressBar;

    private ImageView backButton;
    //要加载的网页
    WebView webView;
    //从intent中取出的标题和加载的网页地址
    private String title, mUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must run first, since the findViewById calls below only find views once
        // the layout is set; each resource ID passes through mapRes with its type and name.
        setContentView(ZeusTransformUtils.mapRes(R.layout.layout_webview, "layout", "layout_webview"));
        backButton = (ImageView) ZeusTransformUtils.preCheckCast(this.findViewById(ZeusTransformUtils.mapRes(R.id.iv_common_back, "id", "iv_common_back")), ImageView.class, "jaldalix.plugin.cloudgame");
        titleView = (TextView) ZeusTransformUtils.preCheckCast(this.findViewById(ZeusTransformUtils.mapRes(R.id.tv_common_head_title, "id", "tv_common_head_title")), TextView.class, "jaldalix.plugin.cloudgame");
        webView = (WebView) ZeusTransformUtils.preCheckCast(this.findViewById(ZeusTransformUtils.mapRes(R.id.web_view, "id", "web_view")), WebView.class, "jaldalix.plugin.cloudgame");
        progressBar = (ProgressBar) ZeusTransformUtils.preCheckCast(this.findViewById(ZeusTransformUtils.mapRes(R.id.progressbar, "id", "progressbar")), ProgressBar.class, "jaldalix.plugin.cloudgame");
        title = getIntent().getStringExtra(KEY_TITLE);
        mUrl = getIntent().getStringExtra(KEY_URL);
        backButton.setOnClickListener(this);
        // Settings are applied before the first loadUrl so they take effect for the initial page.
        initWebSettings();
        //设置是否为打开链接的方式
        this.webView.setWebViewClient(new WebViewClient() {
            // 所有链接跳转会走此方法
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true tells the WebView this call has handled the link, so the page is
                // loaded only by this explicit loadUrl.
                webView.loadUrl(url); // 在本webview中跳转
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The bar is shown whenever a page starts and hidden when it finishes;
                // onProgressChanged fills it in between.
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }
        });
        //这个是为了获取网页的title的
        this.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Each new page title overwrites the header text.
                titleView.setText(title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // newProgress runs from 0 to 100, matching the bar's default maximum.
                progressBar.setProgress(newProgress);
            }
        });
        //加载我们需要的网页
        LogUtils.d(TAG, " " + this.mUrl);
        this.webView.loadUrl(this.mUrl);
    }


    /**
     * 初始化webSettings设置
     */
    private void initWebSettings() {
        // 使页面获得焦点，防止点击无响应
        webView.requestFocus();
        webView.requestFocusFromTouch();
        webView.setFocusable(true);
        // 支持获取手势焦点，输入用户名、密码或其他
        webView.setFocusableInTouchMode(true);
        // 设置WebView滚动条的风格为SCROLLBARS_OUTSIDE_OVERLAY
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // 取消滚动条白边效果
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        //开启绘图缓存
        webView.setDrawingCacheEnabled(true);
        //不设置长按上下文菜单监听
        webView.setOnCreateContextMenuListener(null);
        WebSettings webSettings = webView.getSettings();
        // 支持js
        webSettings.setJavaScriptEnabled(true);
        // 支持访问内容提供者(Content Providers)的内容
        webSettings.setAllowContentAccess(true);
        //提高渲染的优先级
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        //设置缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        //设置缩放比例
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        /* 设置支持文件读写 */
        webSettings.setAllowFileAccess(true);
        //设置自动加载图片
        webSettings.setLoadsImagesAutomatically(true);
        //设置网页内容自适应屏幕大小
        webSettings.setUseWideViewPort(true);
        // Together with the wide viewport, the page is laid out at its declared width and zoomed
        // out to fit the screen.
        webSettings.setLoadWithOverviewMode(true);
        // 设置内置的缩放控件。若为false，则该WebView不可缩放
        webSettings.setBuiltInZoomControls(true);
        // 不支持缩放
        webSettings.setSupportZoom(false);
    }

    @Override
    public void onClick(View v) {
        // The ID is mapped the same way as in onCreate, so the comparison matches the bound back
        // button.
        if (v.getId() == ZeusTransformUtils.mapRes(R.id.iv_common_back, "id", "iv_common_back")) {
            finish();
        }
    }

    /**
     * Returns the same plugin package string that the mapping calls in this class pass.
     */
    public String getPluginPkgName() {
        return "jaldalix.plugin.cloudgame";
    }
}
