/*
 * Shows the authorization URL in a web view and inspects every page load for the redirect that
 * carries the result. When a URL fragment starts with the access token, its key/value pairs are
 * parsed, and a small task puts the token and expiry into the result intent and finishes the
 * activity, so DravaRexActivity.onActivityResult receives them. An error query parameter instead
 * shows a toast and leaves the page open.
 */
package gr.dravarex.client.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

/**
 * The DravaRex OAuth Activity is responsible for the OAuth authorization to the Dravarex server.
 * During the OAuth authorization handshake activity lifecycle this activity will be suspended
 * by the parent activity and then resumed in its calling state afterwards.
 *
 */
public class DravaRexOAuthActivity extends AbstractWebViewActivity {
	
	private static final String TAG = DravaRexOAuthActivity.class.getSimpleName();
	
	public static final String AUTHORIZE_URL_EXTRA = "authorizeUrlExtra";
	public static final String ACCESS_TOKEN = "accessToken";
	public static final String EXPIRES = "expires";

	/**
	 * Runs for every page the web view starts loading, not only the redirect page, so both checks
	 * below are made for each URL.
	 */
	private class DravaRexOAuthWebViewClient extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			Uri uri = Uri.parse(url);
			// The fragment may carry the access token, so it is left out of the log.
			Log.d(TAG, uri.buildUpon().fragment(null).build().toString());
			
			// Null unless the fragment starts with the token key, so ordinary pages start no task.
			Map<String, String> connectionParams = getParamsFromUriFragment(uri.getFragment());
			if (connectionParams != null) {
				 // Hand the retrieved token back to the calling activity from a small async task.
				 new CreateConnectionTask().execute(
				 		connectionParams.get("access_token"),
				 		connectionParams.get(EXPIRES + "_in"));
			}
			
			if (uri.getQueryParameter("error") != null) {
				// error_description is optional; without it the error code is shown
				String errorDescription = uri.getQueryParameter("error_description");
				// '+' is turned into a space because form-encoded spaces arrive as '+'.
				CharSequence errorReason = (errorDescription != null ? errorDescription : uri.getQueryParameter("error")).replace("+", " ");
				Toast.makeText(getApplicationContext(), errorReason, Toast.LENGTH_LONG).show();
			}
		}

		private Map<String, String> getParamsFromUriFragment(String uriFragment) {
			Map<String, String> paramsMap = null;
			// Example: "access_token=abc&expires_in=3600" gives a map with access_token and
			// expires_in; a fragment that starts with any other key gives null.
			if (uriFragment != null && uriFragment.startsWith("access_token=")) {
				paramsMap = new HashMap<String, String>();
				Log.i(TAG, "Access Token retrieved.");
				try {
					String[] params = uriFragment.split("&");
					for (String param : params) {
						String[] paramParts = param.split("=");
						// A pair with no '=' or with more than one is skipped, so a value that
						// itself contains '=' is dropped entirely.
						if (paramParts.length == 2) {
							paramsMap.put(paramParts[0], paramParts[1]);
							Log.i(TAG, "Parameter: " + paramParts[0]);
						}
					}
				} catch (Exception e) {
					// Pairs added before the failure stay in the map, so a partial map can still
					// be returned.
					Log.d(TAG, e.getLocalizedMessage(), e);
				}
			}
			return paramsMap;
		}
	}

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWebView().getSettings().setJavaScriptEnabled(true);
		// Set in onCreate, before onStart loads the URL, so the first page load is already
		// inspected.
		getWebView().setWebViewClient(new DravaRexOAuthWebViewClient());
	}

	@Override
	public void onStart() {
		super.onStart();
		Log.i(TAG, "Loading DravaRex authorization page: " + getIntent().getStringExtra(AUTHORIZE_URL_EXTRA));
		// Runs on every start, so coming back to this activity reloads the login page from the
		// beginning.
		getWebView().loadUrl(getIntent().getStringExtra(AUTHORIZE_URL_EXTRA));
	}

	/**
	 * Clear all the cookies so the login page is always displayed.
	 */
	@Override
	protected void onResume(){
		super.onResume();
		CookieManager.getInstance().removeAllCookie();
	}
    
    /**
     * Task that returns the retrieved token to the calling activity and finishes this one.
     */
    private class CreateConnectionTask extends AsyncTask<String, Void, Void> {
		@Override
		protected Void doInBackground(String... params) {
			Intent intent = new Intent();
			// The execute call always passes two values; without a token no extras are added, yet
			// the result is still RESULT_OK, and the caller's check for the token extra then skips
			// the connection.
			if (params.length > 1 && params[0] != null) {
				intent.putExtra(ACCESS_TOKEN, params[0]);
				if (params.length > 1 && params[1] != null) {
					intent.putExtra(EXPIRES, params[1]);
				}
			}
			// DravaRexActivity reads only the token extra from this intent, not EXPIRES.
			DravaRexOAuthActivity.this.setResult(Activity.RESULT_OK, intent);
			DravaRexOAuthActivity.this.finish();
			return null;
        }

        @Override
        protected void onPostExecute(Void result) {
        }
    }
}
