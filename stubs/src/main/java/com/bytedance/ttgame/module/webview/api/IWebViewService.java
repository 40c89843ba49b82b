// Stand-in for the web-view module's service: shows a page with a title.
package com.bytedance.ttgame.module.webview.api;

import android.app.Activity;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

public interface IWebViewService extends IModuleApi {
    void showWebView(Activity activity, String title, String url);
}
