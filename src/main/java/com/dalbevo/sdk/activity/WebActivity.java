/*
 * Shows an ad's landing page in a WebView with JavaScript enabled, loading the "url" extra through
 * SdkConfig.serverUrl. Back steps through the page history before leaving.
 */
package com.dalbevo.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalbevo.sdk.SdkConfig;

/**
 * Shows the page an ad links to (extra "url"); the opener's cache entry for "adID" is let go.
 */
public class WebActivity extends Activity {
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Drops any nativeAdCache entry under the passed "adID"; the default 0 is used when the
        // extra is absent.
        SdkConfig.nativeAdCache.remove(getIntent().getIntExtra("adID", 0));

        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(SdkConfig.serverUrl(getIntent().getStringExtra("url")));
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
