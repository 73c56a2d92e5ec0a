/*
 * Loads the "url" extra into a WebView; the back icon closes the screen.
 */
package pnv.pnv2.activity.user;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import pnv.pnv2.client.R;

/**
 * 券/活动页: shows the page "url" that a scanned ticket code points to.
 */
public class TicketActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket);
        WebView webView = (WebView) findViewById(R.id.ticket_web);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
        findViewById(R.id.ticket_back).setOnClickListener(v -> finish());
    }
}
