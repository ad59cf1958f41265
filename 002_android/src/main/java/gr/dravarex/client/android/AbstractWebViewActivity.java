/*
 * Builds a WebView in onCreate and makes it the whole content; getWebView returns null until
 * onCreate has run.
 */
package gr.dravarex.client.android;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * An activity whose content is a single {@link WebView}.
 */
public abstract class AbstractWebViewActivity extends Activity {

	private WebView webView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView = new WebView(this);
		setContentView(webView);
	}

	public WebView getWebView() {
		return webView;
	}
}
