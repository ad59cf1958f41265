/*
 * Points Spring Social's OAuth2 flow at fixed DravaRex authorize and token endpoints, and
 * overrides the token request to read the reply as a map of named fields.
 */
package gr.dravarex.client.android.oauth;

import org.springframework.social.oauth2.AccessGrant;
import org.springframework.social.oauth2.OAuth2Template;
import org.springframework.util.MultiValueMap;

public class DravaRexOAuth2Template extends OAuth2Template {

	private static final String authorizeUrl = "https://api.example/dravarex/oauth/authorize";
	private static final String accessTokenUrl = "https://api.example/dravarex/oauth/token";
	
	public DravaRexOAuth2Template(String clientId, String clientSecret) {
		super(clientId, clientSecret, authorizeUrl,accessTokenUrl);
	}
	
	@Override
	protected AccessGrant postForAccessGrant(String accessTokenUrl, MultiValueMap<String, String> parameters) {
		MultiValueMap<String,String> response = getRestTemplate().postForObject(accessTokenUrl, parameters, MultiValueMap.class);
		// The reply must carry an "expires" value; if it is missing or not an integer,
		// Integer.valueOf throws NumberFormatException.
		return new AccessGrant(response.getFirst("access_token"),response.getFirst("scope"),response.getFirst("refresh_token"),Integer.valueOf(response.getFirst("expires")));
	}
}
