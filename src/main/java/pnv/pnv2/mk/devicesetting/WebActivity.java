/*
 * Shows one page full screen in a WebView created in code, with no layout file.
 */
package pnv.pnv2.mk.devicesetting;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 打开广告链接的网页（extra "web_link_string"）
 */
public class WebActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        String link = getIntent().getStringExtra("web_link_string");
        // Without the extra the page stays blank.
        if (link != null) {
            webView.loadUrl(link);
        }
    }
}
