/*
 * The client API that app code sees. It combines the message and location operations and adds the
 * shared REST client and array fetch, which DravaRexTemplate implements and both sub-APIs call.
 */
package gr.dravarex.client.android.api;

import java.net.URI;

import org.springframework.web.client.RestOperations;

/**
 * The Interface DravaRex. Provide access to the DravaRex web api.
 * Not meant to be implemented, rather than this is implemented internally by the adapter.
 * Combines the message and location APIs; implementations also expose their REST client and a
 * generic array fetch.
 */
public interface DravaRex extends MessagesApi, LocationApi {

	/**
	 * Sent as the redirect URI in the authorization request; the server returns the token to this
	 * address.
	 */
	static final String LOGIN_SUCCESSFULL_URL = "http://portal.example/dravarex/login_success.html";

	@Override
	MessageOperations messageOperations();
	
	@Override
	LocationOperations locationOperations();

	RestOperations restOperations();

	<T> T[] fetchObjectArray(URI templateUri, final Class<T[]> type);

}
