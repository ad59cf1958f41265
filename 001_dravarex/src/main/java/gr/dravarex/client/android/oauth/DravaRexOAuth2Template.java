package gr.dravarex.client.android.oauth;

import org.springframework.social.oauth2.AccessGrant;
import org.springframework.social.oauth2.OAuth2Template;
import org.springframework.util.MultiValueMap;

public class DravaRexOAuth2Template extends OAuth2Template {

    private static final String authorizeUrl = "https://api.example/dravarex/oauth/authorize";
    private static final String accessTokenUrl = "https://api.example/dravarex/oauth/token";

    public DravaRexOAuth2Template(String clientId, String clientSecret) {
        super(clientId, clientSecret, authorizeUrl, accessTokenUrl);
    }

    @Override
    protected AccessGrant postForAccessGrant(String accessTokenUrl, MultiValueMap<String, String> parameters) {
        // The token response is read as a map of strings, so each field is taken with getFirst.
        MultiValueMap<String, String> response = getRestTemplate().postForObject(accessTokenUrl, parameters, MultiValueMap.class);
        // Integer.valueOf throws NumberFormatException if expires is absent or not numeric.
        return new AccessGrant(response.getFirst("access_token"), response.getFirst("scope"), response.getFirst("refresh_token"), Integer.valueOf(response.getFirst("expires")));
    }
}
