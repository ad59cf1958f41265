/*
 * Supplies the OAuth2 template for the DravaRex flow and turns each granted access token into a
 * DravaRexTemplate API client.
 */
package gr.dravarex.client.android.oauth;

import gr.dravarex.client.android.api.DravaRex;
import gr.dravarex.client.android.api.impl.DravaRexTemplate;

import org.springframework.social.oauth2.AbstractOAuth2ServiceProvider;

public class DravaRexServiceProvider extends AbstractOAuth2ServiceProvider<DravaRex>{

	public DravaRexServiceProvider(String clientId, String clientSecret) {
		super (new DravaRexOAuth2Template(clientId, clientSecret));
	}

	@Override
	public DravaRex getApi(String accessToken) {
		// Each call builds a new client bound to the given token.
		return new DravaRexTemplate(accessToken);
	}
}
