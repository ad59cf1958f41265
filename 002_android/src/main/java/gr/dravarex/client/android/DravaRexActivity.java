/*
 * Starts an OAuth2 implicit-grant login by opening DravaRexOAuthActivity with an authorization
 * URL. When the login screen returns, the access token it sends back becomes a Spring Social
 * connection, and the subclass hook is called. The factory given to initDravaRexApi is kept in a
 * field because onActivityResult needs it later, so initDravaRexApi must run before the result
 * arrives. Subclasses read the connection through getDravaRexConnection once
 * onDravaRexConnectionSet fires.
 */
package gr.dravarex.client.android;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import gr.dravarex.client.android.api.DravaRex;
import gr.dravarex.client.android.oauth.DravaRexConnectionFactory;

import org.springframework.social.connect.Connection;
import org.springframework.social.oauth2.AccessGrant;
import org.springframework.social.oauth2.GrantType;
import org.springframework.social.oauth2.OAuth2Operations;
import org.springframework.social.oauth2.OAuth2Parameters;

/**
 * Base activity for the DravaRex android client.
 * 
 * Implementation of this class, should use the method {@link #initDravaRexApi(DravaRexConnectionFactory)} 
 * to initialize a connection with the {@link DravaRex} api, in a way transparent to the user, and
 * should ideally override the {@link #onDravaRexConnectionSet()} method to perform operations on
 * DravaRex api.
 *
 */
public abstract class DravaRexActivity extends Activity {
	
	private static final String TAG = DravaRexActivity.class.getSimpleName();
	
	/**
	 * Request code of the OAuth2 login activity.
	 */
	private static final int AUTHORIZE_REQUEST = 1111;
	
	/**
	 * DravaRexConnectionFactory which initialized this action.
	 */
	private DravaRexConnectionFactory dravaRexConnectionFactory;
	
	/**
	 * Connection to the DravaRex api, that can be used to perform operations.
	 */
	private Connection<DravaRex> dravaRexConnection;
	
	/**
	 * Initializes a new connection to the DravaRex api transparent to the user.
	 * 
	 * When a connection is established the abstract method {@link #onDravaRexConnectionSet()}
	 * will be invoked and the connection can be fetched using {@link #getDravaRexConnection()}.
	 */
	public void initDravaRexApi(DravaRexConnectionFactory connectionFactory) {
		try {
			// Kept for onActivityResult, which builds the connection from it after the login
			// screen returns; any exception below is only logged, so no login screen opens and the
			// hook is never called.
			this.dravaRexConnectionFactory = connectionFactory;
			OAuth2Parameters parameters = new OAuth2Parameters();
			parameters.setRedirectUri(DravaRex.LOGIN_SUCCESSFULL_URL);
			// The same scope string is passed again to the AccessGrant in onActivityResult, so the
			// two must change together.
			parameters.setScope("read,write");
			OAuth2Operations oauth = connectionFactory.getOAuthOperations();
			// With the implicit grant the server puts the token straight into the redirect URL's
			// fragment, which DravaRexOAuthActivity parses.
			String authorizeUrl = oauth.buildAuthorizeUrl(GrantType.IMPLICIT_GRANT, parameters);
			
			// Navigate the user to the login page.
			Intent intent = new Intent();
			intent.setClass(this, DravaRexOAuthActivity.class);
			intent.putExtra(DravaRexOAuthActivity.AUTHORIZE_URL_EXTRA, authorizeUrl);
			startActivityForResult(intent, AUTHORIZE_REQUEST);
		}
		catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}
	}
	
	/**
	 * Creates a new {@link DravaRex} connection, from the users access token, when it is returned
	 * after the activity for OAuth2 login completes.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled login, a result without the token extra or another request code leaves the
		// connection unchanged and skips the hook.
		if (requestCode == AUTHORIZE_REQUEST && resultCode == RESULT_OK && data != null
				&& data.hasExtra(DravaRexOAuthActivity.ACCESS_TOKEN)) {
			String accessToken = data.getStringExtra(DravaRexOAuthActivity.ACCESS_TOKEN);
			Log.i(TAG, "Access Token received.");
			// Refresh token and expiry are passed as null, so the grant has no expiry time even
			// when the login returned one.
			dravaRexConnection = dravaRexConnectionFactory.createConnection(new AccessGrant(accessToken, "read,write", null, null));
			onDravaRexConnectionSet();
		}
	}
	
	/**
	 * This callback action should be implemented by all {@code DravaRexActivity} subclasses and serve as
	 * the activity main entry point, similarly to the onCreate or onResume. When this method is
	 * called a new connection to the {@link DravaRex} api is initialized and can be fetched
	 * by calling {@link #getDravaRexConnection()}
	 */
	public abstract void onDravaRexConnectionSet();

	public Connection<DravaRex> getDravaRexConnection() {
		return dravaRexConnection;
	}

	/**
	 * Replaces the connection without the login flow; the hook is not called from here.
	 */
	public void setDravaRexConnection(Connection<DravaRex> dravaRexConnection) {
		this.dravaRexConnection = dravaRexConnection;
	}
}
