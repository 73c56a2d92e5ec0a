/*
 * Stand-in for JsBridge (com.github.lzyzsd.jsbridge), which no registry serves. See BridgeWebView.
 */
package com.github.lzyzsd.jsbridge;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Puts the page's bridge object in place when a page has loaded. A client set on a
 * BridgeWebView must extend this one and call super.onPageFinished.
 */
public class BridgeWebViewClient extends WebViewClient {

    private final BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        webView.injectBridge();
    }
}
