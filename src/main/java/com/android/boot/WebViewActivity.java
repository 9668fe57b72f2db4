/*
 * Shows one full-screen WebView, taking the window title from the launching intent's "title" extra
 * and the page address from its "url" extra.
 */
package com.android.boot;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/*
* 显示用户协议、隐私政策网页
* */
public class WebViewActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
