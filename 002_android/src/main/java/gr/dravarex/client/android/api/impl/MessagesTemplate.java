/*
 * Message operations, visible only inside this package: after the authorization check, builds the
 * fixed messages URI and fetches a WzMessage array through the shared binding.
 */
package gr.dravarex.client.android.api.impl;

import gr.dravarex.client.android.api.MessageOperations;
import gr.dravarex.client.android.api.MessagesApi;
import gr.dravarex.client.android.api.DravaRex;
import gr.dravarex.client.android.api.WzMessage;

import java.net.URI;

import org.springframework.social.support.URIBuilder;

/**
 * This class implements the {@link MessageOperations} interface to the {@link DravaRex}
 * api for message-related actions.
 *
 */
class MessagesTemplate extends AbstractDravaRexOperations implements MessageOperations {

	private final DravaRex dravaRexApi;
	
	public MessagesTemplate(DravaRex dravaRexApi, boolean isAuthorizedForUser) {
		super(isAuthorizedForUser);
		this.dravaRexApi = dravaRexApi;
	}

	@Override
	public WzMessage[] getMessages() {
		// Uses the authorization flag fixed when DravaRexTemplate built this object.
		requireAuthorization();
		URI templateUri = URIBuilder.fromUri(MessagesApi.API_URL).build();
		// A null result means the request failed and the error was only logged.
		return dravaRexApi.fetchObjectArray(templateUri, WzMessage [].class);
	}
	
}
