package gr.dravarex.client.android.oauth;

import gr.dravarex.client.android.api.DravaRex;

import org.springframework.social.connect.support.OAuth2ConnectionFactory;

public class DravaRexConnectionFactory extends OAuth2ConnectionFactory<DravaRex> {

	/**
	 * Create a new factory instance with your client id and client secret obtained when setting up your DravaRex app
	 *
	 * @param clientId the client id
	 * @param clientSecret the client secret
	 */
	public DravaRexConnectionFactory(String clientId, String clientSecret) {
		// "DravaRex" is the provider id; each factory builds its own service provider and adapter.
		super("DravaRex", new DravaRexServiceProvider(clientId, clientSecret), new DravaRexAdapter());
	}
}
