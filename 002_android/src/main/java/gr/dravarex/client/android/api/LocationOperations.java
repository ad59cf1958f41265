/*
 * Reads all locations; the implementation returns null when the request fails.
 */
package gr.dravarex.client.android.api;

import org.springframework.social.ApiException;
import org.springframework.social.MissingAuthorizationException;

public interface LocationOperations {
	
	WzLocation[] getLocations() throws ApiException, MissingAuthorizationException;

}
