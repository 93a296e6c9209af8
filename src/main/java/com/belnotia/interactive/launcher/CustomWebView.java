/*
 * Full-screen activity that shows one web page: onCreate attaches a WebViewDownloadListener and a
 * WebViewUrlClient to the WebView, then loads the string from the launching intent's "url" extra.
 */
package com.belnotia.interactive.launcher;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.WebView;

public class CustomWebView extends Activity {

	WebView webView;
	ProgressDialog progressDialog;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.webview);
		webView = (WebView) findViewById(R.id.content);
		webView.setDownloadListener(new WebViewDownloadListener(this));
		WebViewUrlClient mViewClient = new WebViewUrlClient(this);
		webView.setWebViewClient(mViewClient);
		// The address comes only from the intent extra; no fallback is set here.
		String urls = getIntent().getStringExtra("url");
		webView.loadUrl(urls);
	}

	@Override
	public void onResume() {
		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		// Same full-screen window flags as the launcher's other screens, applied before
		// super.onResume.
		lp.flags |= 0x80000000 | WindowManager.LayoutParams.FLAG_FULLSCREEN;
		this.getWindow().setAttributes(lp);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		super.onResume();
	}
}
