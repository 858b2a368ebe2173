package com.obvifen.base_lib;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Shows the page in the "url" extra in a WebView, following its links in place. */
public class WebViewHelper extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView web = (WebView) getLayoutInflater().inflate(ResUtil.getResId(this, "x3dgame_webview", "layout"), null);
		setContentView(web);
		web.getSettings().setJavaScriptEnabled(true);
		web.setWebViewClient(new WebViewClient());
		web.loadUrl(getIntent().getStringExtra("url"));
	}
}
