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
 * Spring Social binding for the DravaRex REST API; without an access token the sub-APIs are built
 * unauthorized.
 */
public class DravaRexTemplate extends AbstractOAuth2ApiBinding implements DravaRex {

    private MessageOperations messageOperations;
    private LocationOperations locationOperations;

    public DravaRexTemplate() {
        initialize();
    }

    /**
     * Creates a new instance of DravaRexTemplate.
     * This constructor creates a new DravaRexTemplate able to perform authenticated operations
     * against Dravarex's REST API on behalf of a user. The given access token will be used as the
     * credentials for requests.
     *
     * @param accessToken The access token to authenticate with the Dravarex API
     */
    public DravaRexTemplate(String accessToken) {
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
        return getRestTemplate();
    }

    @Override
    public <T> T[] fetchObjectArray(URI uri, Class<T[]> typeArray) {
        // Returns null after logging any RestClientException, so callers must check for null
        // instead of catching an exception.
        T[] result = null;
        try {
            result = getRestTemplate().getForObject(uri, typeArray);
        } catch (RestClientException ce) {
            Log.e(ce.getClass().getCanonicalName(), ce.getMessage());
        }
        return result;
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

    /* private helper methods */

    private void initialize() {
        // Calls the superclass directly so the overridden setRequestFactory does not wrap the
        // factory a second time; buffering lets a response body be read more than once.
        super.setRequestFactory(ClientHttpRequestFactorySelector.bufferRequests(getRestTemplate().getRequestFactory()));
        // Sub-APIs capture isAuthorized() when built, so this must run after the superclass has
        // received the token.
        initSubApis();
    }

    private void initSubApis() {
        messageOperations = new MessagesTemplate(this, isAuthorized());
        locationOperations = new LocationTemplate(this, isAuthorized());
    }

}
