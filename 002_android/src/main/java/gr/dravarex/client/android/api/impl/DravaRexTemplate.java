/*
 * Spring Social binding that owns the RestTemplate and shares it with the message and location
 * sub-APIs. Both constructors call initialize, which buffers the request factory and then builds
 * the sub-APIs with the authorization state known at that moment. The sub-APIs call back into
 * fetchObjectArray, so every request goes through one RestTemplate carrying the bearer token and
 * DravaRexErrorHandler set here.
 */
package gr.dravarex.client.android.api.impl;

import android.util.Log;

import gr.dravarex.client.android.api.LocationOperations;
import gr.dravarex.client.android.api.MessageOperations;
import gr.dravarex.client.android.api.DravaRex;

import java.net.URI;

import org.springframework.http.client.ClientHttpRequestFactory;
import org.springframework.social.oauth2.AbstractOAuth2ApiBinding;
import org.springframework.social.oauth2.OAuth2Version;
import org.springframework.social.support.ClientHttpRequestFactorySelector;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestOperations;
import org.springframework.web.client.RestTemplate;

/**
 * This class provides the access to the Dravarex api of the DravaRex web server. 
 * Spring Social binding for the DravaRex REST API; without an access token the sub-APIs are built
 * unauthorized.
 */
public class DravaRexTemplate extends AbstractOAuth2ApiBinding implements DravaRex {

	/**
	 * Built once in initSubApis and never replaced, so they keep the authorization state from
	 * construction time.
	 */
	private MessageOperations messageOperations;
	private LocationOperations locationOperations;
	
	/**
	 * Create a new instance of DravarexTemplate for use by unauthenticated users.
	 */
	public DravaRexTemplate() {
		// Without a token isAuthorized is false, so the sub-APIs are created in the unauthorized
		// state.
		initialize();
	}

	/**
	 * Create a new instance of DravaRexTemplate, providing an access token for use by authenticated users. 
	 * This constructor creates a new DravaRexTemplate able to perform authenticated operations
	 * against Dravarex's REST API on behalf of a user. The given access token will be used as the
	 * credentials for requests.
	 *
	 * @param accessToken an access token previously acquired through OAuth 2 authorization.
	 */
	public DravaRexTemplate(String accessToken) {
		// The token must reach the superclass before initialize, so that isAuthorized is already
		// true when the sub-APIs are built.
		super(accessToken);
		initialize();
	}
	
	/**
	 * Provide a {@link ClientHttpRequestFactory} to be used by {@link org.springframework.web.client.RestTemplate}
	 * to perform requests. The provided ClientHttpRequestFactory will be wrapped with a
	 * {@link org.springframework.http.client.BufferingClientHttpRequestFactory}.
	 *
	 * @param requestFactory the request factory to use
	 * @see org.springframework.social.ApiBinding#setRequestFactory(org.springframework.http.client.ClientHttpRequestFactory)
	 * @see org.springframework.http.client.BufferingClientHttpRequestFactory#BufferingClientHttpRequestFactory(org.springframework.http.client.ClientHttpRequestFactory)
	 */
	@Override
	public void setRequestFactory(ClientHttpRequestFactory requestFactory) {
		// A factory set later is wrapped too, so the error handler can still read a response body
		// more than once.
		super.setRequestFactory(ClientHttpRequestFactorySelector.bufferRequests(requestFactory));
		//insure the use of buffered request factory
	}

	/* Api sub Apis implementation */

	@Override
	public MessageOperations messageOperations() {
		return messageOperations;
	}
	
	@Override
	public LocationOperations locationOperations() {
		return locationOperations;
	}

	@Override
	public RestOperations restOperations() {
		// The same RestTemplate the sub-APIs use, so any change made to it affects all of them.
		return getRestTemplate();
	}

	@Override
	public <T> T[] fetchObjectArray(URI uri, final Class<T[]> type) {
		// Returns null after logging any RestClientException, so callers must check for null
		// instead of catching an exception.
		T [] objects = null;
		try {
			// The RestTemplate's message converters map the response body to the requested array
			// type, for example WzMessage[].class gives a WzMessage array.
			objects = getRestTemplate().getForObject(uri, type);
		} catch (RestClientException e) {
			// The exception's class name serves as the log tag.
			Log.e(e.getClass().getCanonicalName(), e.getMessage());
		}
		return objects;
	}

	/* protected template methods */

	@Override
	protected OAuth2Version getOAuth2Version() {
		// Sends the access token in an Authorization: Bearer header.
		return OAuth2Version.BEARER;
	}

	@Override
	protected void configureRestTemplate(RestTemplate restTemplate) {
		// Applies to every request made through this template, including those from the sub-APIs.
		restTemplate.setErrorHandler(new DravaRexErrorHandler());
	}
	
	// private helper
	
	private void initialize() {
		// Wrap the request factory with a BufferingClientHttpRequestFactory so that the error handler can do repeat reads on the response.getBody()
		// Calls the superclass directly so the overridden setRequestFactory does not wrap the
		// factory a second time; buffering lets a response body be read more than once.
		super.setRequestFactory(ClientHttpRequestFactorySelector.bufferRequests(getRestTemplate().getRequestFactory()));
		// Sub-APIs capture isAuthorized() when built, so this must run after the superclass has
		// received the token.
		initSubApis();
	}

	private void initSubApis() {
		// This object is handed over while its constructor is still running; the sub-APIs only
		// store it and call fetchObjectArray later.
		messageOperations = new MessagesTemplate(this, isAuthorized());
		locationOperations = new LocationTemplate(this, isAuthorized());
	}

}
