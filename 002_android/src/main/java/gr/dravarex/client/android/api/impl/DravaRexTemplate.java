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
 *
 */
public class DravaRexTemplate extends AbstractOAuth2ApiBinding implements DravaRex {

	private MessageOperations messageOperations;
	private LocationOperations locationOperations;
	
	/**
	 * Create a new instance of DravarexTemplate for use by unauthenticated users.
	 */
	public DravaRexTemplate() {
		initialize();
	}

	/**
	 * Create a new instance of DravaRexTemplate, providing an access token for use by authenticated users. 
	 * @param accessToken an access token previously acquired through OAuth 2 authorization.
	 */
	public DravaRexTemplate(String accessToken) {
		super(accessToken);
		initialize();
	}
	
	@Override
	public void setRequestFactory(ClientHttpRequestFactory requestFactory) {
		super.setRequestFactory(ClientHttpRequestFactorySelector.bufferRequests(requestFactory));
	}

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
		return getRestTemplate();
	}

	@Override
	public <T> T[] fetchObjectArray(URI uri, final Class<T[]> type) {
		T [] objects = null;
		try {
			objects = getRestTemplate().getForObject(uri, type);
		} catch (RestClientException e) {
			Log.e(e.getClass().getCanonicalName(), e.getMessage());
		}
		return objects;
	}

	@Override
	protected OAuth2Version getOAuth2Version() {
		return OAuth2Version.BEARER;
	}

	@Override
	protected void configureRestTemplate(RestTemplate restTemplate) {
		restTemplate.setErrorHandler(new DravaRexErrorHandler());
	}
	
	// private helper
	
	private void initialize() {
		// Wrap the request factory with a BufferingClientHttpRequestFactory so that the error handler can do repeat reads on the response.getBody()
		super.setRequestFactory(ClientHttpRequestFactorySelector.bufferRequests(getRestTemplate().getRequestFactory()));
		initSubApis();
	}

	private void initSubApis() {
		messageOperations = new MessagesTemplate(this, isAuthorized());
		locationOperations = new LocationTemplate(this, isAuthorized());
	}

}
