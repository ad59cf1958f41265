/*
 * Location operations: after the authorization check, builds the fixed location endpoint URI and
 * asks the shared DravaRex binding to fetch a WzLocation array.
 */
package gr.dravarex.client.android.api.impl;

import gr.dravarex.client.android.api.LocationApi;
import gr.dravarex.client.android.api.LocationOperations;
import gr.dravarex.client.android.api.DravaRex;
import gr.dravarex.client.android.api.WzLocation;

import java.net.URI;

import org.springframework.social.support.URIBuilder;

/**
 * This class implements the {@link LocationOperations} interface to the {@link DravaRex}
 * api for location-related actions.
 *
 */
public class LocationTemplate extends AbstractDravaRexOperations implements LocationOperations {

	private final DravaRex dravaRexApi;
	
	public LocationTemplate(DravaRex dravaRexApi, boolean isAuthorizedForUser) {
		super(isAuthorizedForUser);
		this.dravaRexApi = dravaRexApi;
	}

	@Override
	public WzLocation[] getLocations() {
		// Runs before any request, using the flag given to the constructor.
		requireAuthorization();
		URI templateUri = URIBuilder.fromUri(LocationApi.API_URL).build();
		// Returns null rather than throwing when the request fails, because fetchObjectArray logs
		// the error and swallows it.
		return dravaRexApi.fetchObjectArray(templateUri, WzLocation [].class);
	}
	
}
