/*
 * Shows the page at privacyUrl in a WebView with JavaScript enabled and covers it with a spinner
 * dialog until loading reports full progress; tapping the privacyback layout finishes the
 * activity.
 */
package pnv.pnv2.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import pnv.pnv2.GlobalActivity;
import pnv.pnv2.client.R;

public class BPrivacyPolicyActivity extends GlobalActivity{
	private WebView wv_privacy_policy;
	private String privacyUrl = "http://www.privacy-site.example/Privacy.html";
	private ProgressDialog progressDialog = null;
	private RelativeLayout privacyback;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_privacy_policy);
		init();
		back();
	}
	
	
	public void init() {
		privacyback=(RelativeLayout) findViewById(R.id.privacyback);
		wv_privacy_policy = (WebView) findViewById(R.id.wv_privacy_policy);
		wv_privacy_policy.getSettings().setJavaScriptEnabled(true);
		wv_privacy_policy.loadUrl(privacyUrl);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// another app.
		wv_privacy_policy.setWebViewClient(new WebViewClient());
		// The dialog is created before the WebChromeClient is attached, because onProgressChanged
		// reads progressDialog and would fail on its initial null.
		showDiglog();
		
		WebChromeClient wvcc = new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Progress runs from 0 to 100. The isShowing check makes later reports of 100,
				// such as after following a link, do nothing.
				if (newProgress == 100
						&& progressDialog.isShowing())
					progressDialog.dismiss();
			}
		};
		wv_privacy_policy.setWebChromeClient(wvcc);
	}
	
	public void back(){
		privacyback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	private void showDiglog() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog
				.setMessage(getString(com.pay.library.R.string.loading));
		progressDialog.show();
	}
}
